/*
 * Exposes the message store bound to the mqtt_tab table and defines the SQLite column names that
 * MqttMessageStore reads and writes. Constructing a repository initializes the shared
 * MqttMessageStore, which every later call goes through. So at least one repository must exist
 * before its methods, or the store's queries, are used. Each method passes MQTT_TAB as the table
 * name.
 */
package com.bradeno.wallet.library.cache;

import android.content.Context;

import com.bradeno.wallet.library.model.MqttInfo;

import java.util.List;

/**
 * 向外界提供简单的接口，数据来源于MqttMessageStore
 */

public class MqttRepository {
    /**
     * Table that every method of this repository targets.
     */
    public static final String MQTT_TAB = "mqtt_tab";
    public static final String MQTT_TAB_TEMP = "mqtt_tab_temp";
    public static final String MID = "mid";
    public static final String USER_ID = "userid";
    public static final String BUSINESS_NUMBER = "businessnumber";
    public static final String BUSINESS_RECORD_NUMBER = "businessrecordnumber";
    public static final String TRANSACTION_AMOUNT = "transactionamount";
    public static final String STATUS = "status";
    public static final String TRANSACTION_DATE = "transactiondate";
    public static final String BACK_URL = "backurl";
    public static final String BILL_ID = "billid";
    public static final String FROM_PARTY_ID = "frompartyid";
    public static final String FROM_ACCOUNT_NUMBER = "fromaccountnumber";
    public static final String FROM_REAL_NAME = "fromrealname";
    public static final String TO_REAL_NAME = "torealname";
    public static final String TO_PARTY_ID = "topartyid";
    public static final String TO_ACCOUNT_NUMBER = "toaccountnumber";
    public static final String TRANSACTION_TYPE = "transactiontype";
    public static final String TRANSACTION_SITE = "transactionsite";
    public static final String KIND = "kind";
    public static final String FACILITY_NAME = "facilityname";
    public static final String INPUT_MAN = "inputman";
    public static final String INPUT_DATE = "inputdate";
    public static final String TRANSACTION_NUMBER = "transactionnumber";
    public static final String APP_ID = "appid";
    public static final String UPDATE_DATE = "updatedate";

    public static final String MERCHANT_ACCOUNT_NUMBER = "merchantaccountnumber";
    public static final String BILL_AMOUNT = "billamount";
    public static final String FLAG = "flag";
    public static final String MERCHANT_NAME = "merchantname";
    public static final String DESCRIPTION = "description";
    public static final String BANK_CARD_NUMBER = "bankcardnumber";
    public static final String CUSTOMER_IP = "customerip";
    public static final String NOTIFY_TITLE = "notifyTitle";
    public static final String NOTIFY_CONTENT = "notifyContent";
    public static final String REMARK = "remark";
    public static final String BUSINESS_TYPE = "businesstype";
    public static final String SITE = "site";
    public static final String BILL_TYPE = "billtype";
    public static final String CREATE_DATE = "createdate";
    public static final String METER_TYPE = "metertype";
    public static final String MESSAGE_TYPE = "messageType";
    public static final String MSG = "msg";
    public static final String METER_CODE = "metercode";
    public static final String PARTY_ID = "partyid";
    public static final String URL = "url";
    public static final String CASH_FLOW = "cashflow";
    public static final String MSG_ID = "msgid";

    public static final String BANK_NAME = "bankname";
    public static final String PAY_METHOD = "paymethod";
    public static final String FEE = "fee";
    public static final String TASK_TIME = "tasktime";


    /**
     * Runs init on the shared store. Only the first construction's context supplies the database
     * helper; later constructions leave it unchanged.
     */
    public MqttRepository(Context context) {
        MqttMessageStore.getInstance().init(context);
    }

    /**
     * Writes into mqtt_tab and drops the store's boolean result, so a failed or skipped insert
     * gives the caller no sign. The title decides whether the message or the bill layout is
     * stored.
     */
    public void save(MqttInfo message, String title) {
        MqttMessageStore.getInstance().insert(message, MQTT_TAB, title);
    }


    /**
     * Gives at most 50 of the current party's newest rows.
     */
    public List<MqttInfo> listAll() {
        return MqttMessageStore.getInstance().queryRecent(MQTT_TAB);
    }

    /**
     * Returns null when the current party has no row with that message id.
     */
    public MqttInfo findByMsgId(String msgId) {
        return MqttMessageStore.getInstance().findByMsgId(MQTT_TAB, msgId);
    }

    /**
     * Removes by mid for any party; mid is set only on records read through the full reader.
     */
    public void deleteById(int mid) {
        MqttMessageStore.getInstance().deleteById(MQTT_TAB, mid);
    }

    /**
     * Empties mqtt_tab for every party, not only the one currently logged in.
     */
    public void clear() {
        MqttMessageStore.getInstance().clearTable(MQTT_TAB);

    }
}
