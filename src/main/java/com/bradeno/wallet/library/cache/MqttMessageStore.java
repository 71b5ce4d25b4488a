/*
 * Caches MQTT-delivered messages and bill records in SQLite tables through one shared store
 * object, and both queries filter rows by the party id held in UserPrefs. Callers must run init
 * first so the DatabaseHelper exists, and every public method is synchronized on the instance, so
 * calls through INSTANCE run one at a time. On writes, the caller's title picks one of two column
 * layouts. On recent-list reads, each row's stored business type picks one of two row readers.
 * Five account and name fields pass through EncodeUtil.decryptString on the way in and
 * EncodeUtil.encryptString on the way out.
 */
package com.bradeno.wallet.library.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bradeno.wallet.library.common.EncodeUtil;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.model.MqttInfo;

import java.util.ArrayList;
import java.util.List;

public class MqttMessageStore {


    /**
     * Eagerly created shared instance handed out by getInstance; its dbHelper stays null until
     * init runs.
     */
    private static MqttMessageStore INSTANCE = new MqttMessageStore();

    /**
     * Set once by init and reused by every database method, so init must run before any insert,
     * query or delete.
     */
    private DatabaseHelper dbHelper;

    public MqttMessageStore() {

    }

    /**
     * Package-private and idempotent: only the first call takes the helper from
     * DatabaseHelper.getInstance, and later contexts are ignored. The lock keeps two concurrent
     * first calls from both assigning.
     */
    synchronized void init(Context context) {
        if (null == dbHelper) {
            dbHelper = DatabaseHelper.getInstance(context);
        }
    }


    /**
     * Returns the same eagerly built instance on every call.
     */
    public synchronized static MqttMessageStore getInstance() {
        return INSTANCE;
    }


    /**
     * Stores one record and reports whether SQLite gave back a positive row id. A null message or
     * an empty table name skips the write and returns false. Either of the two literal titles
     * tested below writes the short message columns, and any other title writes the full bill
     * columns. title is dereferenced with equals, so it must not be null once the first check
     * passes.
     */
    public synchronized boolean insert(MqttInfo message, String tableName, String title) {

        if (null != message && !TextUtils.isEmpty(tableName)) {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            if (title.equals("园区通") || title.equals("钱包车险")) {
                putMessageValues(values, message);
            } else {
                putBillValues(values, message);
            }
            // SQLiteDatabase.insert returns -1 on failure, so only a real row id counts as
            // success.
            if (database.insert(tableName, null, values) > 0) {
                return true;
            }
        }
        return false;
    }


    //读取最近的消息
    public synchronized List<MqttInfo> queryRecent(String tabName) {
        // Returns up to 50 rows for the current party id, newest transactiondate first.
        // Message-layout rows keep their createdate in that same column, so both kinds sort
        // together. Rows whose business type is one of the five listed values are read with the
        // short summary reader, and every other value, including null, goes to the full bill
        // reader. If the database is not open, the result is an empty list.
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        List<MqttInfo> list = new ArrayList<>();
        if (database.isOpen()) {
            // The table name is spliced into the SQL text while the party id is bound as a ?
            // argument, so tabName must name an existing table that has these columns.
            Cursor cursor = database.rawQuery("select * from " +
                    tabName + " where " + MqttRepository.USER_ID + " = ?"
                    + " order by " + MqttRepository.TRANSACTION_DATE + " desc" + " limit 50",
                    new String[]{String.valueOf(UserPrefs.getPartyId())});
            while (cursor.moveToNext()) {
                //将账单信息和消息信息过滤
                String businesstype = cursor.getString(cursor.getColumnIndex(MqttRepository.BUSINESS_TYPE));
                // A null businesstype fails every equals test here and falls through to
                // readFullRecord.
                if ("水电缴费".equals(businesstype) || "钱包车险".equals(businesstype) || "车感知".equals(businesstype) || "仓感知".equals(businesstype) || "开票服务".equals(businesstype)) {
                    MqttInfo message = readSummaryRecord(cursor);
                    list.add(message);

                } else {
                    MqttInfo message = readFullRecord(cursor);
                    list.add(message);

                }

            }
            cursor.close();
        }
        return list;
    }


    /**
     * Fills the short message layout: the owner column plus twelve message fields. The message's
     * createdate goes into the transactiondate column, which queryRecent orders by and
     * readSummaryRecord reads back into createdate.
     */
    private void putMessageValues(ContentValues values, MqttInfo message) {
        // The owner column comes from UserPrefs, not from the message, so a row is filed under
        // whichever party id is current at insert time.
        values.put(MqttRepository.USER_ID, UserPrefs.getPartyId());
        values.put(MqttRepository.SITE, message.getSite());
        values.put(MqttRepository.BILL_TYPE, message.getBilltype());
        values.put(MqttRepository.TRANSACTION_DATE, message.getCreatedate());
        values.put(MqttRepository.METER_TYPE, message.getMetertype());
        values.put(MqttRepository.MESSAGE_TYPE, message.getMessageType());
        values.put(MqttRepository.MSG, message.getMsg());
        values.put(MqttRepository.METER_CODE, message.getMetercode());
        values.put(MqttRepository.PARTY_ID, message.getPartyid());
        values.put(MqttRepository.BUSINESS_TYPE, message.getBusinesstype());
        values.put(MqttRepository.CASH_FLOW, message.getCashflow());
        values.put(MqttRepository.MSG_ID, message.getMsgid());
        values.put(MqttRepository.URL, message.getLinkUrl());

    }


    /**
     * Fills the full bill layout, also tagged with the current party id. The from-account number,
     * from-real name, merchant account number, merchant name and bank card number go through
     * EncodeUtil.decryptString before storing. readFullRecord applies encryptString to the same
     * five columns when reading them back.
     */
    private void putBillValues(ContentValues values, MqttInfo message) {
        values.put(MqttRepository.USER_ID, UserPrefs.getPartyId());
        values.put(MqttRepository.BUSINESS_NUMBER, message.getBusinessnumber());
        values.put(MqttRepository.BILL_ID, message.getBillid());
        values.put(MqttRepository.BUSINESS_RECORD_NUMBER, message.getBusinessrecordnumber());
        values.put(MqttRepository.BUSINESS_TYPE, message.getBusinesstype());
        values.put(MqttRepository.BILL_AMOUNT, message.getBillamount());
        values.put(MqttRepository.FACILITY_NAME, message.getFacilityname());
        values.put(MqttRepository.FROM_ACCOUNT_NUMBER, EncodeUtil.decryptString(message.getFromaccountnumber()));
        values.put(MqttRepository.FROM_PARTY_ID, message.getFrompartyid());
        values.put(MqttRepository.INPUT_DATE, message.getInputdate());
        values.put(MqttRepository.INPUT_MAN, message.getInputman());


        values.put(MqttRepository.FROM_REAL_NAME, EncodeUtil.decryptString(message.getFromrealname()));
        values.put(MqttRepository.KIND, message.getKind());
        values.put(MqttRepository.TO_REAL_NAME, message.getTorealname());
        values.put(MqttRepository.TO_ACCOUNT_NUMBER, message.getToaccountnumber());
        values.put(MqttRepository.TO_PARTY_ID, message.getTopartyid());
        values.put(MqttRepository.UPDATE_DATE, message.getUpdatedate());
        values.put(MqttRepository.MERCHANT_ACCOUNT_NUMBER, EncodeUtil.decryptString(message.getMerchantaccountnumber()));
        values.put(MqttRepository.MERCHANT_NAME, EncodeUtil.decryptString(message.getMerchantname()));
        values.put(MqttRepository.STATUS, message.getStatus());
        values.put(MqttRepository.TRANSACTION_AMOUNT, message.getTransactionamount());
        values.put(MqttRepository.TRANSACTION_DATE, message.getTransactiondate());
        values.put(MqttRepository.TRANSACTION_NUMBER, message.getTransactionnumber());
        values.put(MqttRepository.TRANSACTION_TYPE, message.getTransactiontype());
        values.put(MqttRepository.TRANSACTION_SITE, message.getTransactionsite());
        values.put(MqttRepository.DESCRIPTION, message.getDescription());
        values.put(MqttRepository.CUSTOMER_IP, message.getCustomerip());
        values.put(MqttRepository.BANK_CARD_NUMBER, EncodeUtil.decryptString(message.getBankcardnumber()));
        values.put(MqttRepository.NOTIFY_CONTENT, message.getNotifyContent());
        values.put(MqttRepository.NOTIFY_TITLE, message.getNotifyTitle());
        values.put(MqttRepository.REMARK, message.getRemark());
        values.put(MqttRepository.CASH_FLOW, message.getCashflow());
        values.put(MqttRepository.FLAG, message.getFlag());
        values.put(MqttRepository.MSG_ID, message.getMsgid());
        values.put(MqttRepository.BANK_NAME, message.getBankname());
        values.put(MqttRepository.PAY_METHOD, message.getPaymethod());
        values.put(MqttRepository.TASK_TIME, message.getTasktime());
        values.put(MqttRepository.FEE, message.getFee());

    }


    /**
     * Mirrors putMessageValues, reading transactiondate back into createdate. It does not set mid
     * or any bill-only field.
     */
    private MqttInfo readSummaryRecord(Cursor cursor) {
        MqttInfo message = new MqttInfo();
        message.setBusinesstype(cursor.getString(cursor.getColumnIndex(MqttRepository.BUSINESS_TYPE)));
        message.setSite(cursor.getString(cursor.getColumnIndex(MqttRepository.SITE)));
        message.setBilltype(cursor.getString(cursor.getColumnIndex(MqttRepository.BILL_TYPE)));
        message.setCreatedate(cursor.getString(cursor.getColumnIndex(MqttRepository.TRANSACTION_DATE)));
        message.setMetertype(cursor.getString(cursor.getColumnIndex(MqttRepository.METER_TYPE)));
        message.setMessageType(cursor.getString(cursor.getColumnIndex(MqttRepository.MESSAGE_TYPE)));
        message.setMsg(cursor.getString(cursor.getColumnIndex(MqttRepository.MSG)));
        message.setMetercode(cursor.getString(cursor.getColumnIndex(MqttRepository.METER_CODE)));
        message.setPartyid(cursor.getString(cursor.getColumnIndex(MqttRepository.PARTY_ID)));
        message.setCashflow(cursor.getString(cursor.getColumnIndex(MqttRepository.CASH_FLOW)));
        message.setMsgid(cursor.getString(cursor.getColumnIndex(MqttRepository.MSG_ID)));
        message.setLinkUrl(cursor.getString(cursor.getColumnIndex(MqttRepository.URL)));


        return message;
    }


    /**
     * Looks up the current party's row with the given message id and always returns it through the
     * full reader, whatever its business type. Returns null when nothing matches or the database
     * is not open. If several rows share the msgid, the first one the cursor yields wins.
     * String.valueOf makes a null msgid bind as the text "null".
     */
    public synchronized MqttInfo findByMsgId(String tabName, String msgid) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        MqttInfo message = null;
        if (database.isOpen()) {
            Cursor cursor = database.rawQuery("select * from " +
                    tabName + " where " + MqttRepository.USER_ID + " = ?"
                    + " and " + MqttRepository.MSG_ID + " = ?",
                    new String[]{String.valueOf(UserPrefs.getPartyId()), String.valueOf(msgid)});
            if (cursor.moveToNext()) {
                message = readFullRecord(cursor);
            }
            cursor.close();
        }

        return message;

    }


    /**
     * Reads mid plus every bill column. Callers can then pass mid to deleteById to remove that
     * row. The five columns that putBillValues decrypted are passed back through
     * EncodeUtil.encryptString here, so callers get the same form they stored.
     */
    private MqttInfo readFullRecord(Cursor cursor) {
        MqttInfo message = new MqttInfo();
        message.setMid(cursor.getInt(cursor.getColumnIndex(MqttRepository.MID)));
        message.setUpdatedate(cursor.getString(cursor.getColumnIndex(MqttRepository.UPDATE_DATE)));
        message.setBackurl(cursor.getString(cursor.getColumnIndex(MqttRepository.BACK_URL)));
        message.setBillamount(cursor.getString(cursor.getColumnIndex(MqttRepository.BILL_AMOUNT)));
        message.setBillid(cursor.getString(cursor.getColumnIndex(MqttRepository.BILL_ID)));
        message.setBusinessnumber(cursor.getString(cursor.getColumnIndex(MqttRepository.BUSINESS_NUMBER)));
        message.setBusinessrecordnumber(cursor.getString(cursor.getColumnIndex(MqttRepository.BUSINESS_RECORD_NUMBER)));
        message.setBusinesstype(cursor.getString(cursor.getColumnIndex(MqttRepository.BUSINESS_TYPE)));
        message.setFlag(cursor.getString(cursor.getColumnIndex(MqttRepository.FLAG)));
        message.setFromaccountnumber(EncodeUtil.encryptString(cursor.getString(cursor.getColumnIndex(MqttRepository.FROM_ACCOUNT_NUMBER))));
        message.setFrompartyid(cursor.getString(cursor.getColumnIndex(MqttRepository.FROM_PARTY_ID)));
        message.setFromrealname(EncodeUtil.encryptString(cursor.getString(cursor.getColumnIndex(MqttRepository.FROM_REAL_NAME))));
        message.setInputman(cursor.getString(cursor.getColumnIndex(MqttRepository.INPUT_MAN)));
        message.setInputdate(cursor.getString(cursor.getColumnIndex(MqttRepository.INPUT_DATE)));
        message.setKind(cursor.getString(cursor.getColumnIndex(MqttRepository.KIND)));
        message.setMerchantaccountnumber(EncodeUtil.encryptString(cursor.getString(cursor.getColumnIndex(MqttRepository.MERCHANT_ACCOUNT_NUMBER))));
        message.setMerchantname(EncodeUtil.encryptString(cursor.getString(cursor.getColumnIndex(MqttRepository.MERCHANT_NAME))));
        message.setStatus(cursor.getString(cursor.getColumnIndex(MqttRepository.STATUS)));
        message.setTorealname(cursor.getString(cursor.getColumnIndex(MqttRepository.TO_REAL_NAME)));
        message.setToaccountnumber(cursor.getString(cursor.getColumnIndex(MqttRepository.TO_ACCOUNT_NUMBER)));
        message.setTopartyid(cursor.getString(cursor.getColumnIndex(MqttRepository.TO_PARTY_ID)));
        message.setTransactionamount(cursor.getString(cursor.getColumnIndex(MqttRepository.TRANSACTION_AMOUNT)));
        message.setTransactiondate(cursor.getString(cursor.getColumnIndex(MqttRepository.TRANSACTION_DATE)));
        message.setTransactionnumber(cursor.getString(cursor.getColumnIndex(MqttRepository.TRANSACTION_NUMBER)));
        message.setTransactionsite(cursor.getString(cursor.getColumnIndex(MqttRepository.TRANSACTION_SITE)));
        message.setTransactiontype(cursor.getString(cursor.getColumnIndex(MqttRepository.TRANSACTION_TYPE)));
        message.setFacilityname(cursor.getString(cursor.getColumnIndex(MqttRepository.FACILITY_NAME)));
        message.setCustomerip(cursor.getString(cursor.getColumnIndex(MqttRepository.CUSTOMER_IP)));
        message.setBankcardnumber(EncodeUtil.encryptString(cursor.getString(cursor.getColumnIndex(MqttRepository.BANK_CARD_NUMBER))));
        message.setDescription(cursor.getString(cursor.getColumnIndex(MqttRepository.DESCRIPTION)));
        message.setNotifyTitle(cursor.getString(cursor.getColumnIndex(MqttRepository.NOTIFY_TITLE)));
        message.setNotifyContent(cursor.getString(cursor.getColumnIndex(MqttRepository.NOTIFY_CONTENT)));
        message.setRemark(cursor.getString(cursor.getColumnIndex(MqttRepository.REMARK)));
        message.setCashflow(cursor.getString(cursor.getColumnIndex(MqttRepository.CASH_FLOW)));
        message.setMsgid(cursor.getString(cursor.getColumnIndex(MqttRepository.MSG_ID)));
        message.setBankname(cursor.getString(cursor.getColumnIndex(MqttRepository.BANK_NAME)));
        message.setPaymethod(cursor.getString(cursor.getColumnIndex(MqttRepository.PAY_METHOD)));
        message.setFee(cursor.getString(cursor.getColumnIndex(MqttRepository.FEE)));
        message.setTasktime(cursor.getString(cursor.getColumnIndex(MqttRepository.TASK_TIME)));
        return message;
    }

    /**
     * Deletes rows whose mid equals the given value, with no party-id filter, and returns true
     * only if at least one row went. Example: mid 7 is bound as the string "7". Returns false
     * without touching anything when the database is not open.
     */
    public synchronized boolean deleteById(String tabName, int mid) {

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            return database.delete(tabName, MqttRepository.MID + " = ?", new String[]{mid + ""}) > 0;
        } else {
            return false;
        }
    }

    /**
     * Removes every row in the table for all party ids, and does nothing when the database is not
     * open.
     */
    public synchronized void clearTable(String tabName) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            database.delete(tabName, null, null);
        }
    }


}
