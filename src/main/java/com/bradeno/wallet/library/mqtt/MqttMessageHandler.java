/*
 * Receives batches of push messages, parses each entry's JSON body and routes it by its fields to
 * local broadcasts, a persistent message repository, registered listeners and system
 * notifications. postMessage hands a batch to a Handler, so showNotifications runs on the looper
 * of the thread that first created the singleton. Each entry is checked against the last processed
 * message id kept in preferences and then classified. Scan errors and pay results become local
 * broadcasts. Utility and insurance messages are saved, dispatched to listeners and notified.
 * Pending-payment messages open a tokenised web order page. clearListeners drops both the listener
 * list and the singleton.
 */
package com.bradeno.wallet.library.mqtt;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import basic.ProtbufClient;

import com.business.model.MessageStore;
import com.draleno.android.utils.FileLogger;
import com.draleno.android.utils.StaticPrefs;
import com.bradeno.library.BradenoApplication;
import com.bradeno.wallet.library.R;
import com.bradeno.wallet.library.cache.MqttRepository;
import com.bradeno.wallet.library.common.DigestUtil;
import com.draleno.android.utils.JsonUtils;
import com.bradeno.wallet.library.common.RandomUtil;
import com.bradeno.wallet.library.h5.H5Urls;
import com.bradeno.wallet.library.loading.AccountState;
import com.bradeno.wallet.library.model.MqttInfo;
import com.bradeno.wallet.library.model.PayResultInfo;
import com.bradeno.wallet.library.model.ScanErrorMsg;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import static com.draleno.android.utils.JsonUtils.getString;

public class MqttMessageHandler implements MessageStore {
    /**
     * Created lazily by getInstance and reset to null by clearListeners, after which a fresh
     * instance with its own handler and list is built.
     */
    private static MqttMessageHandler instance;
    /**
     * One shared generator serves every randomHex call.
     */
    private static final SecureRandom secureRandom = new SecureRandom();
    /**
     * Subscribers in insertion order, kept free of duplicates by addListener; becomes null after
     * clearListeners, which turns add and remove into no-ops.
     */
    private                List<MessageListener> listeners;
    private                Handler               handler;
    private                Context               context;
    /**
     * Reassigned at the start of every showNotifications call before it is used.
     */
    private NotificationManager notificationManager;
    private final String finishedStatus = "完成";
    private final String successStatus  = "成功";
    /**
     * Persists utility and insurance messages under a category label passed with each save.
     */
    private MqttRepository messageStore;
    /**
     * Starting id for showLocalNotification, incremented per post so each local notification stays
     * separate instead of replacing the previous one.
     */
    private int     notificationId = 100;

    private MqttMessageHandler() {
        // Handler() with no Looper binds to the calling thread's looper, so batches are processed
        // on whichever thread first calls getInstance, and that thread must already have a
        // prepared looper.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // What code 100 matches the one postMessage uses; messages with any other code
                // only reach the superclass.
                if (msg.what == 100) {
                    ProtbufClient.Msgs msg1 = (ProtbufClient.Msgs) msg.obj;
                    // Any exception thrown while processing is logged here and abandons the
                    // remaining entries of that batch.
                    try {
                        showNotifications(msg1);
                    } catch (Exception e) {
                        FileLogger.error("消息处理错误", e);
                    }
                }
                super.handleMessage(msg);
            }
        };
        context = BradenoApplication.getApplication();
        listeners = new ArrayList<>();
        this.messageStore = new MqttRepository(context);
    }

    /**
     * Double-checked creation under the class lock; repeated calls return the same instance until
     * clearListeners resets it.
     */
    public static MqttMessageHandler getInstance() {
        if (instance == null) {
            synchronized (MqttMessageHandler.class) {
                if (instance == null) {
                    instance = new MqttMessageHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean postMessage(ProtbufClient.Msgs msg) {
        try {
            return handler.sendMessage(handler.obtainMessage(100, msg));
        } catch (Exception e) {
            // TODO: 异常处理
        }
        return false;
    }

    private void notifyListeners(Bundle bundle) {
        // Returns quietly when no subscriber is registered or after clearListeners has nulled the
        // list.
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        // Iterates the live list, so a listener must not add or remove listeners from inside
        // onReceive.
        for (MessageListener listener : listeners) {
            if (listener != null) {
                listener.onReceive(bundle);
            }
        }
    }

    /**
     * Duplicates are detected with equals, so registering the same listener twice keeps one entry;
     * the call is ignored after clearListeners.
     */
    public void addListener(MessageListener listener) {
        if (listeners != null) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Removing an unregistered listener, or calling after clearListeners, has no effect.
     */
    public void removeListener(MessageListener listener) {
        if (listeners != null && !listeners.isEmpty()) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Besides emptying the list, nulls the singleton so the next getInstance builds a new handler
     * and list; code still holding the old instance keeps its handler but can no longer register
     * listeners.
     */
    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
        if (instance != null) {
            instance = null;
        }
    }

    private void broadcastPayResult(JSONObject jo) {
        // While an account refresh is in progress the pay result is dropped entirely; otherwise
        // the account is marked loaded before broadcasting.
        if (AccountState.refreshing) {
            return;
        } else {
            AccountState.loaded = true;
        }
        PayResultInfo payResultInfo = new PayResultInfo();
        payResultInfo.setBusinessnumber(getString(jo, "businessnumber"));
        payResultInfo.setTransactionamount(getString(jo, "transactionamount"));
        payResultInfo.setTransactiondate(getString(jo, "transactiondate"));
        // Optional amounts and fields are copied only when present, so absent keys leave the
        // PayResultInfo defaults.
        if (jo.has("mealamount")) {
            payResultInfo.setMealamount(getString(jo, "mealamount"));
        }
        if (jo.has("billamount")) {
            payResultInfo.setBillamount(getString(jo, "billamount"));
        }
        if (jo.has("discountamount")) {
            payResultInfo.setDiscount(getString(jo, "discountamount"));
        }
        if (jo.has("randomamount")) {
            payResultInfo.setRandomamount(getString(jo, "randomamount"));
        }
        if (jo.has("ecardamount")) {
            payResultInfo.setEcardamount(getString(jo, "ecardamount"));
        }
        if (jo.has("authtype")) {
            payResultInfo.setAuthtype(getString(jo, "authtype"));
        }
        if (jo.has("mobilenumber")) {
            payResultInfo.setMobilenumber(getString(jo, "mobilenumber"));
        }
        String status = getString(jo, "status");
        Intent payResultIntent;
        // A non-empty authtype selects the password action and leaves the flag unset; otherwise
        // the flag is true only for status 成功 or 完成, and any other status gives false.
        if (!TextUtils.isEmpty(payResultInfo.getAuthtype())) {
            payResultIntent = new Intent("com.draleno.ACTION_OPEN_PAYPASSWORD");
        } else {
            payResultIntent = new Intent("com.draleno.ACTION_CONSUME_SUCCESS");
            if ("成功".equals(status) || "完成".equals(status)) {
                payResultInfo.setFlag(true);
            } else {
                payResultInfo.setFlag(false);
            }
        }
        Bundle payResultBundle = new Bundle();
        // Receivers read the info back under the key PayResultInfo.
        payResultBundle.putSerializable("PayResultInfo",
                payResultInfo);
        payResultIntent.putExtras(payResultBundle);
        // Sent as a local broadcast, so only receivers registered in this app process get it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(payResultIntent);
    }

    /**
     * Copies only the error fields present in the JSON into a ScanErrorMsg and broadcasts it
     * locally under the key ScanErrorMsg.
     */
    private void broadcastScanError(JSONObject jo) {
        Intent scanErrorIntent = new Intent("com.draleno.ACTION_SCANNER_ERROR_MSG");
        Bundle scanErrorBundle = new Bundle();
        ScanErrorMsg scanErrorMsg = new ScanErrorMsg();
        if (jo.has("errorcode")) {
            scanErrorMsg.setErrorcode(getString(jo, "errorcode"));
        }
        if (jo.has("messageType")) {
            scanErrorMsg.setMessageType(getString(jo, "messageType"));
        }
        if (jo.has("errordes")) {
            scanErrorMsg.setErrordes(getString(jo, "errordes"));
        }
        scanErrorBundle.putSerializable("ScanErrorMsg", scanErrorMsg);
        scanErrorIntent.putExtras(scanErrorBundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(scanErrorIntent);
    }

    /**
     * Walks the batch in order; an unparseable body ends the whole batch, while the other early
     * exits below skip only the current entry.
     */
    private void showNotifications(ProtbufClient.Msgs msg) throws ClassNotFoundException {
        // The single builder is reused across the batch; every branch that reaches the posting
        // code sets its title and text first, so earlier content is always overwritten.
        notificationManager = (NotificationManager) context.getSystemService(Context
                .NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.ic_launcher).setTicker("您有一条新的消息");
        for (ProtbufClient.ClientMsg msgInfo : msg.getMsgListList()) {
            String recordNumber = "";
            // The body bytes are decoded as UTF-8 before parsing, and a null parse result is
            // handled only after the duplicate test.
            String body = msgInfo.getBody().toStringUtf8();
            String msgid = msgInfo.getMsgid();
            MqttInfo mqttInfo = new MqttInfo();
            mqttInfo.setMsgid(msgid);
            JSONObject jo = JsonUtils.parse(body);
            // The last handled msgid is persisted, so a redelivered message is skipped; only
            // the most recent id is kept, not a history.
            if (StaticPrefs.getString("msgid", "").equals(msgid)) {
                continue;
            }
            // Because the duplicate test runs first, a repeat of the last id is skipped even when
            // its body would not parse.
            if (jo == null) {
                break;
            }
            // The id is stored only after a successful parse and before routing, so entries
            // skipped below as logistics or as broadcasts also count as handled.
            StaticPrefs.putString("msgid", msgid);
            // Wallet payment messages carry scan errors and never produce a notification or a
            // stored record.
            if (jo.has("messageType") && getString(jo, "messageType").equals("payWalletMessage")) {
                broadcastScanError(jo);
                continue;
            }
            // Meal-subsidy transactions and anything carrying authtype go straight to the pay
            // result broadcast, with no notification or storage.
            if (jo.has("transactiontype") && getString(jo, "transactiontype").equals("员工餐补")) {
                broadcastPayResult(jo);
                continue;
            }
            if (jo.has("authtype")) {
                broadcastPayResult(jo);
                continue;
            }

            // Logistics messages are skipped silently.
            if (jo.has("businesstype") && getString(jo, "businesstype").equals("物流")) {
                continue;
            } else if (jo.has("businesstype") && getString(jo, "businesstype").equals
                    ("水电缴费")) {
                // Utility-payment messages are saved under a category label, sent to listeners,
                // and then fall through to post a notification titled with the business type.
                mqttInfo.setBusinesstype(getString(jo, "businesstype"));
                mqttInfo.setSite(getString(jo, "site"));
                mqttInfo.setBilltype(getString(jo, "billtype"));
                mqttInfo.setCreatedate(getString(jo, "createdate"));
                mqttInfo.setMetertype(getString(jo, "metertype"));
                mqttInfo.setMessageType(getString(jo, "messageType"));
                mqttInfo.setMsg(getString(jo, "msg"));
                mqttInfo.setMetercode(getString(jo, "metercode"));
                mqttInfo.setPartyid(getString(jo, "partyid"));
                // Saving comes before dispatch, so the repository write has been issued before any
                // listener runs.
                messageStore.save(mqttInfo, "园区通");

                dispatchInfo(mqttInfo);
                builder.setContentTitle(getString(jo, "businesstype")).setContentText
                        (getString(jo, "msg")).setDefaults(Notification.DEFAULT_ALL);
            } else if (jo.has("businesstype") && getString(jo, "businesstype").equals
                    ("钱包车险")) {
                mqttInfo.setBusinesstype(getString(jo, "businesstype"));
                mqttInfo.setBilltype(getString(jo, "billtype"));
                mqttInfo.setCreatedate(getString(jo, "createdate"));
                // The insurance message's notify URL is carried in the meter type field of
                // MqttInfo.
                mqttInfo.setMetertype(getString(jo, "mqttnotifyurl"));
                mqttInfo.setMessageType(getString(jo, "messageType"));
                mqttInfo.setMsg(getString(jo, "msg"));
                mqttInfo.setPartyid(getString(jo, "partyid"));
                messageStore.save(mqttInfo, "钱包车险");

                dispatchInfo(mqttInfo);
                builder.setContentTitle(getString(jo, "businesstype")).setContentText
                        (getString(jo, "msg")).setDefaults(Notification.DEFAULT_ALL);
            } else {
                // A consumption push both broadcasts the pay result and then falls into the record
                // branch below, which skips the notification.
                if (jo.has("transactiontype") && getString(jo, "transactiontype").equals("消费")) {
                    broadcastPayResult(jo);
                }
                // Pending-payment entries remember their record number, which selects the web
                // order page as the tap target below.
                if (jo.has("transactiontype") && getString(jo, "transactiontype").equals("待付款")) {
                    recordNumber = getString(jo, "businessrecordnumber");
                    builder.setContentTitle(getString(jo, "notifyTitle")).setContentText
                            (getString(jo, "notifyContent")).setDefaults(Notification.DEFAULT_ALL);
                } else {
                    // Every other transaction type, including 消费, is copied field by field into
                    // MqttInfo here.
                    mqttInfo.setBusinessnumber(getString(jo, "businessnumber"));
                    mqttInfo.setBusinessrecordnumber(getString(jo, "businessrecordnumber"));
                    mqttInfo.setTransactionamount(getString(jo, "transactionamount"));
                    mqttInfo.setStatus(getString(jo, "status"));
                    mqttInfo.setTransactiondate(getString(jo, "transactiondate"));
                    mqttInfo.setBackurl(getString(jo, "backurl"));
                    mqttInfo.setBusinesstype(getString(jo, "businesstype"));
                    mqttInfo.setBillid(getString(jo, "billid"));
                    mqttInfo.setFrompartyid(getString(jo, "frompartyid"));
                    mqttInfo.setFromaccountnumber(getString(jo, "fromaccountnumber"));
                    mqttInfo.setFromrealname(getString(jo, "fromrealname"));
                    mqttInfo.setTorealname(getString(jo, "torealname"));
                    mqttInfo.setTopartyid(getString(jo, "topartyid"));
                    mqttInfo.setToaccountnumber(getString(jo, "toaccountnumber"));
                    mqttInfo.setTransactiontype(getString(jo, "transactiontype"));
                    mqttInfo.setTransactionsite(getString(jo, "transactionsite"));
                    mqttInfo.setKind(getString(jo, "kind"));
                    mqttInfo.setFacilityname(getString(jo, "facilityname"));
                    mqttInfo.setInputman(getString(jo, "inputman"));
                    mqttInfo.setInputdate(getString(jo, "inputdate"));
                    mqttInfo.setTransactionnumber(getString(jo, "transactionnumber"));
                    mqttInfo.setAppid(getString(jo, "appid"));
                    mqttInfo.setUpdatedate(getString(jo, "updatedate"));
                    mqttInfo.setMerchantaccountnumber(getString(jo, "merchantaccountnumber"));
                    mqttInfo.setBillamount(getString(jo, "billamount"));
                    mqttInfo.setFlag(getString(jo, "flag"));
                    mqttInfo.setMerchantname(getString(jo, "merchantname"));
                    mqttInfo.setDescription(getString(jo, "description"));
                    mqttInfo.setBankcardnumber(getString(jo, "bankcardnumber"));
                    mqttInfo.setCustomerip(getString(jo, "customerip"));
                    mqttInfo.setNotifyContent(getString(jo, "notifyContent"));
                    mqttInfo.setNotifyTitle(getString(jo, "notifyTitle"));
                    mqttInfo.setRemark(getString(jo, "remark"));
                    mqttInfo.setCashflow(getString(jo, "cashflow"));
                    mqttInfo.setBankname(getString(jo, "bankname"));
                    mqttInfo.setPaymethod(getString(jo, "paymethod"));
                    // tasktime and fee are set only when non-empty, leaving the MqttInfo defaults
                    // otherwise.
                    if (!TextUtils.isEmpty(getString(jo, "tasktime"))) {
                        mqttInfo.setTasktime(getString(jo, "tasktime"));
                    }
                    if (!TextUtils.isEmpty(getString(jo, "fee"))) {
                        mqttInfo.setFee(getString(jo, "fee"));
                    }
                    // Every type reaching here skips the notification; the cases have no
                    // effect.
                    String recordType = getString(jo, "transactiontype");
                    switch (recordType) {
                        case "充值":
                            break;
                        case "消费":
                            break;
                        case "转账":
                            break;
                        case "提现":
                            break;
                    }
                    // No notification is posted for these transaction types
                    continue;
                }
            }
            // Only utility, insurance and pending-payment entries reach this point.
            Intent intent = null;
            if (!TextUtils.isEmpty(recordNumber)) {
                // The token is a digest of a fixed prefix, the current minute as yyyyMMddHHmm and
                // 32 random hex characters, so two tokens made in the same minute still differ.
                String token = DigestUtil.hashString("TOKEN_SALT" +
                                new SimpleDateFormat("yyyyMMddHHmm").format(new Date()) +
                                randomHex(16));
                String url = H5Urls.orderItemUrl + "?orderNo=" + recordNumber + "&token=" + token;
                if (!TextUtils.isEmpty(url)) {
                    Bundle args = new Bundle();
                    args.putString("url", url);
                    // The activity is resolved by name at runtime; a missing class throws
                    // ClassNotFoundException out of this method, which the handler logs, ending
                    // the batch.
                    intent = new Intent(context, Class.forName("com.draleno.transfarwallet.base.CommonWebViewActivity"))
                            .putExtras(args).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            } else {

                // Without a record number the tap opens the message list, marked as coming from a
                // push, and CLEAR_TOP brings an existing instance to the front instead of stacking
                // another.
                intent = new Intent(context, Class.forName("com.draleno" +
                        ".transfarwallet.ui.home.MessageActivity"));
                intent.putExtra("isFromMqtt", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                        .FLAG_ACTIVITY_CLEAR_TOP);
            }


            // A random request code keeps each pending intent distinct, so FLAG_UPDATE_CURRENT
            // does not rewrite the extras of an earlier notification's intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, UUID.randomUUID()
                    .hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);

            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // With the fixed id 10000, each notification posted here replaces the previous one
            // instead of stacking.
            notificationManager.notify(10000, notification);
        }

    }

    /**
     * Builds a notification from a stored MqttInfo's business type and message that always opens
     * the message list; a failed class lookup only prints the stack trace and posts nothing.
     */
    private void showLocalNotification(MqttInfo info) {
        try {
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.mipmap.ic_launcher).setTicker("您有一条新的消息");
            builder.setContentTitle(info.getBusinesstype()).setContentText(info.getMsg())
                    .setDefaults(Notification.DEFAULT_ALL);
            Intent intent = new Intent(context, Class.forName(
                    "com.draleno.transfarwallet.ui.home.MessageActivity"));
            intent.putExtra("isFromMqtt", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                    .FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, UUID.randomUUID()
                    .hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // Post-increment: the first notification uses id 100, the next 101, and so on.
            notificationManager.notify(notificationId++, notification);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 2 * byteCount lowercase hex characters; masking with 0xff turns a negative byte such
     * as -1 into 255, printed as ff rather than sign-extended.
     */
    private static String randomHex(int byteCount) {
        byte[] bytes = new byte[byteCount];
        secureRandom.nextBytes(bytes);
        StringBuilder sb = new StringBuilder(byteCount * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Listeners read the record from the bundle using the MqttInfo class name as the key, and they
     * run synchronously on the handler thread.
     */
    private void dispatchInfo(MqttInfo mqttInfo) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable(MqttInfo.class.getName(), mqttInfo);
        notifyListeners(bundle);
    }
}
