/*
 * Handles the app's push broadcasts, with each intent's action choosing a branch. For single-user
 * pushes, the serialized protobuf batch is unpacked one message at a time, and each UTF-8 body is
 * parsed as JSON and dispatched by its type fields. Payment and scan-error messages are forwarded
 * as in-process local broadcasts. Bill, service and transaction messages fill an MqttInfo, call
 * the registered callback and post a system notification that opens a web order page or the
 * message list. Connection changes are only logged, and a kick-out either shows a blocking logout
 * dialog or records a flag.
 */
package com.draleno.transfarwallet.common;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import basic.ProtbufClient;

import com.business.api.MqttManager;
import com.draleno.android.utils.FileLogger;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.CommonWebViewActivity;
import com.draleno.transfarwallet.common.application.WalletApplication;
import com.draleno.transfarwallet.ui.home.MessageActivity;
import com.draleno.transfarwallet.ui.login.LoginActivity;
import com.bradeno.library.BradenoApplication;
import com.bradeno.wallet.library.cache.MqttRepository;
import com.bradeno.wallet.library.cache.UserRepository;
import com.bradeno.wallet.library.common.AppContextHolder;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.common.DigestUtil;
import com.draleno.android.utils.JsonUtils;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.h5.H5Urls;
import com.bradeno.wallet.library.loading.AccountState;
import com.bradeno.wallet.library.model.MqttInfo;
import com.bradeno.wallet.library.model.PayResultInfo;
import com.bradeno.wallet.library.model.ScanErrorMsg;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

/**
 * description:关于MQTT接收到的广播处理
 */
public class MqttBrocast extends BroadcastReceiver {

    /**
     * Recreated on every onReceive from the current context, so no repository or manager is
     * carried over between broadcasts.
     */
    private MqttRepository mqttdao;
    private NotificationManager nm;
    /**
     * Called without a null check in the park-service, car-insurance and transaction branches, so
     * it has to be set on this same receiver instance before such a push arrives.
     */
    private ReceiveBroadCastCallBack receiveBroadCastCallBack;
    /**
     * Compared with the payload's status in sendQRPayBroadcast; a status equal to 成功 or 完成 marks
     * the consumption result as successful.
     */
    private final String STATUS_COMPLETE = "完成";
    private final String STATUS_SUCCESS = "成功";
    private final String STATUS_FAILE = "已申请";
    /**
     * Shared by the nonce length draw and by randomDigits.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        FileLogger.error("收到的action" + action);
        mqttdao = new MqttRepository(context);
        nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // One builder per broadcast; each message handled in the batch sets title, text and
        // defaults on it, so a later message overwrites what an earlier one set.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("您有一条新的消息");

        if ("tf_push_broadcast_action" == action) {
            ProtbufClient.Msgs msgs = (ProtbufClient.Msgs) intent.getSerializableExtra("data");
            for (ProtbufClient.ClientMsg msg : msgs.getMsgListList()) {
            }
        } else if ("tf_push_personal_action" == action) {
            ProtbufClient.Msgs msgs = (ProtbufClient.Msgs) intent.getSerializableExtra("data");
            for (ProtbufClient.ClientMsg msg : msgs.getMsgListList()) {
                msg.getMtype(); //消息分类
            }
        } else if ("tf_push_single_action" == action) {
            ProtbufClient.Msgs msgs = (ProtbufClient.Msgs) intent.getSerializableExtra("data");
            // Declared outside the loop, so once a 待付款 message sets it, later messages in the same
            // batch also get the order-page intent.
            String orderNo = "";
            for (ProtbufClient.ClientMsg msg : msgs.getMsgListList()) {
                // The raw body bytes are decoded as UTF-8 text and expected to hold one JSON
                // object.
                String payloadValue = msg.getBody().toStringUtf8();
                MqttInfo mqttinfo = new MqttInfo();
                mqttinfo.setMsgid(msg.getMsgid());
                JSONObject object = JsonUtils.parse(payloadValue);
                // 重复的消息或无法解析的消息结束处理
                if (!StaticPrefs.getString("msgid", "").equals(msg.getMsgid()) && object != null) {
                    // The id is stored before dispatch, so even messages that end the loop early
                    // count as seen; only the latest id is kept, so the check above catches a
                    // repeat of the last message, not of older ones.
                    StaticPrefs.putString("msgid", msg.getMsgid());
                    // Scan or payment failures send an error broadcast and end the batch without
                    // posting a notification.
                    if (object.has("messageType") && JsonUtils.getString(object, "messageType").equals("payWalletMessage")) {
                        sendQRErrorBroadcast(object);
                        break;
                    } else if ((object.has("transactiontype") && JsonUtils.getString(object, "transactiontype").equals("员工餐补")) && !object.has("authtype")) {
                        sendQRPayBroadcast(object);
                        break;
                    } else if (object.has("authtype")) {
                        sendQRPayBroadcast(object);
                        break;
                    } else if ((object.has("businesstype") && JsonUtils.getString(object, "businesstype").equals("物流"))) {
                        break;
                    }
                    // Utility bills, vehicle, warehouse and invoicing messages are stored under
                    // the 园区通 category with their meter and site fields.
                    if ((object.has("businesstype") && (JsonUtils.getString(object,
                            "businesstype").equals("水电缴费") || JsonUtils.getString(
                            object, "businesstype").equals("车感知") || JsonUtils.getString(object, "businesstype").equals("仓感知")
                            || JsonUtils.getString(object, "businesstype").equals("开票服务")))) {
                        mqttinfo.setBusinesstype(JsonUtils.getString(object,
                                "businesstype"));
                        mqttinfo.setSite(JsonUtils.getString(object, "site"));
                        mqttinfo.setBilltype(JsonUtils.getString(object,
                                "billtype"));
                        mqttinfo.setCreatedate(JsonUtils.getString(object,
                                "createdate"));
                        mqttinfo.setMetertype(JsonUtils.getString(object,
                                "metertype"));
                        mqttinfo.setMessageType(JsonUtils.getString(object,
                                "messageType"));
                        mqttinfo.setMsg(JsonUtils.getString(object, "msg"));
                        mqttinfo.setMetercode(JsonUtils.getString(object, "metercode"));
                        mqttinfo.setPartyid(JsonUtils.getString(object, "partyid"));
                        // linkUrl is optional; when absent the record's link stays unset.
                        if (object.has("linkUrl")) {
                            mqttinfo.setLinkUrl(JsonUtils.getString(object, "linkUrl"));
                        }
                        mqttdao.save(mqttinfo, "园区通");
                        receiveBroadCastCallBack.onReceiveBroadCast();
                        builder.setContentTitle(JsonUtils
                                .getString(object, "businesstype"));
                        builder.setContentText(JsonUtils.getString(object,
                                "msg"));
                        // -1 is Notification.DEFAULT_ALL, so the notification uses the default
                        // sound, vibration and lights.
                        builder.setDefaults(-1);

                    } else if ((object.has("businesstype") && JsonUtils
                            .getString(object, "businesstype").equals("钱包车险"))) {
                        mqttinfo.setBusinesstype(JsonUtils.getString(object,
                                "businesstype"));
                        mqttinfo.setBilltype(JsonUtils.getString(object,
                                "billtype"));
                        mqttinfo.setCreatedate(JsonUtils.getString(object,
                                "createdate"));
                        mqttinfo.setMetertype(JsonUtils.getString(object,
                                "mqttnotifyurl"));
                        mqttinfo.setMessageType(JsonUtils.getString(object,
                                "messageType"));
                        mqttinfo.setMsg(JsonUtils.getString(object, "msg"));
                        mqttinfo.setPartyid(JsonUtils.getString(object, "partyid"));

                        mqttdao.save(mqttinfo, "钱包车险");
                        receiveBroadCastCallBack.onReceiveBroadCast();
                        builder.setContentTitle(
                                JsonUtils.getString(object, "businesstype"));
                        builder.setContentText(JsonUtils.getString(object,
                                "msg"));
                        builder.setDefaults(-1);
                    } else {
                        // Consumption messages also send the payment-result broadcast, but unlike
                        // the earlier cases they go on to build a notification.
                        if (object.has("transactiontype") && JsonUtils.getString(object, "transactiontype").equals("消费")) {//消费
                            sendQRPayBroadcast(object);
                        }

                        // Pending-payment messages only supply an order number for the
                        // notification intent; they fill no record fields and do not call the
                        // callback.
                        if (object.has("transactiontype") && JsonUtils.getString(object, "transactiontype").equals("待付款")) {
                            orderNo = JsonUtils.getString(object, "businessrecordnumber");
                        } else {
                            mqttinfo.setBusinessnumber(JsonUtils.getString(
                                    object, "businessnumber"));
                            mqttinfo.setBusinessrecordnumber(JsonUtils
                                    .getString(object, "businessrecordnumber"));
                            mqttinfo.setTransactionamount(JsonUtils.getString(
                                    object, "transactionamount"));
                            mqttinfo.setStatus(JsonUtils.getString(object,
                                    "status"));
                            mqttinfo.setTransactiondate(JsonUtils.getString(
                                    object, "transactiondate"));
                            mqttinfo.setBackurl(JsonUtils.getString(object,
                                    "backurl"));
                            mqttinfo.setBusinesstype(JsonUtils.getString(
                                    object, "businesstype"));
                            mqttinfo.setBillid(JsonUtils.getString(object,
                                    "billid"));
                            mqttinfo.setFrompartyid(JsonUtils.getString(object, "frompartyid"));
                            mqttinfo.setFromaccountnumber(JsonUtils.getString(
                                    object, "fromaccountnumber"));
                            mqttinfo.setFromrealname(JsonUtils.getString(object,
                                    "fromrealname"));
                            mqttinfo.setTorealname(JsonUtils.getString(object,
                                    "torealname"));
                            mqttinfo.setTopartyid(JsonUtils.getString(object, "topartyid"));
                            mqttinfo.setToaccountnumber(JsonUtils.getString(
                                    object, "toaccountnumber"));
                            mqttinfo.setTransactiontype(JsonUtils.getString(
                                    object, "transactiontype"));
                            mqttinfo.setTransactionsite(JsonUtils.getString(
                                    object, "transactionsite"));
                            mqttinfo.setKind(JsonUtils.getString(object, "kind"));
                            mqttinfo.setFacilityname(JsonUtils.getString(object,
                                    "facilityname"));
                            mqttinfo.setInputman(JsonUtils.getString(object,
                                    "inputman"));
                            mqttinfo.setInputdate(JsonUtils.getString(object,
                                    "inputdate"));
                            mqttinfo.setTransactionnumber(JsonUtils.getString(
                                    object, "transactionnumber"));
                            mqttinfo.setAppid(JsonUtils.getString(object, "appid"));
                            mqttinfo.setUpdatedate(JsonUtils.getString(object,
                                    "updatedate"));
                            mqttinfo.setMerchantaccountnumber(JsonUtils.getString(object, "merchantaccountnumber"));
                            mqttinfo.setBillamount(JsonUtils.getString(object,
                                    "billamount"));
                            mqttinfo.setFlag(JsonUtils.getString(object, "flag"));
                            mqttinfo.setMerchantname(JsonUtils.getString(object,
                                    "merchantname"));
                            mqttinfo.setDescription(JsonUtils.getString(object,
                                    "description"));
                            mqttinfo.setBankcardnumber(JsonUtils.getString(
                                    object, "bankcardnumber"));
                            mqttinfo.setCustomerip(JsonUtils.getString(object,
                                    "customerip"));
                            mqttinfo.setNotifyContent(JsonUtils.getString(
                                    object, "notifyContent"));
                            mqttinfo.setNotifyTitle(JsonUtils.getString(object,
                                    "notifyTitle"));
                            mqttinfo.setRemark(JsonUtils.getString(object,
                                    "remark"));
                            mqttinfo.setCashflow(JsonUtils.getString(object,
                                    "cashflow"));
                            mqttinfo.setBankname(JsonUtils.getString(object, "bankname"));
                            mqttinfo.setPaymethod(JsonUtils.getString(object, "paymethod"));

                            // tasktime and fee are set only when non-empty, so a missing or blank
                            // value leaves the record's default in place.
                            if (!TextUtils.isEmpty(JsonUtils.getString(object,
                                    "tasktime"))) {
                                mqttinfo
                                        .setTasktime(JsonUtils.getString(object,
                                                "tasktime"));
                            }
                            if (!TextUtils.isEmpty(JsonUtils.getString(object,
                                    "fee"))) {
                                mqttinfo.setFee(JsonUtils.getString(object,
                                        "fee"));
                            }
                            receiveBroadCastCallBack.onReceiveBroadCast();
                        }
                        // In this branch the notification shows the payload's notifyTitle and
                        // notifyContent rather than the business type.
                        builder.setContentTitle(JsonUtils.getString(object,
                                "notifyTitle"));
                        builder.setContentText(JsonUtils.getString(object,
                                "notifyContent"));
                        builder.setDefaults(-1);
                    }
                    Intent mqttIntent = null;
                    // With an order number the notification opens a web page for that order;
                    // otherwise it opens the message list marked as coming from MQTT.
                    if (!TextUtils.isEmpty(orderNo)) {
                        String privateKey = "SIGN_KEY_PLACEHOLDER";
                        // The timestamp uses the yyyyMMddHHmm pattern, so it only changes once a
                        // minute.
                        String timeStamp = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
                        // nextInt(9) yields 0 to 8, so the nonce has 1 to 9 digits; a draw of 3
                        // gives a four-digit string such as 0417, with leading zeros kept.
                        String nonce = randomDigits(RANDOM.nextInt(9) + 1);
                        String signStr = privateKey + timeStamp + nonce;
                        // The token is the digest of the key, timestamp and nonce joined in that
                        // order.
                        String token = DigestUtil.hashString(signStr);
                        // orderNo and token are appended to the order URL as query parameters
                        // without encoding.
                        String url = H5Urls.orderItemUrl + "?orderNo=" + orderNo + "&token=" + token;
                        if (!TextUtils.isEmpty(url)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            // NEW_TASK is needed because the activity is launched from a
                            // notification, outside any existing activity.
                            mqttIntent = new Intent(context, CommonWebViewActivity.class).putExtras(bundle).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                    } else {
                        mqttIntent = new Intent(context,
                                MessageActivity.class);
                        mqttIntent.putExtra("isFromMqtt", true);
                        // CLEAR_TOP removes activities above an existing MessageActivity in the
                        // task, and NEW_TASK allows the launch from outside an activity.
                        mqttIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // A random request code keeps each PendingIntent distinct, so
                    // FLAG_UPDATE_CURRENT never rewrites the extras of an earlier notification's
                    // intent.
                    PendingIntent pendingIntent = PendingIntent
                            .getActivity(context, UUID.randomUUID().hashCode(),
                                    mqttIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.setContentIntent(pendingIntent);
                    Notification notification = builder.build();
                    // Auto-cancel removes the notification once the user taps it.
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    // The fixed id 10000 makes each new notification replace the previous one
                    // instead of stacking.
                    nm.notify(10000, notification);

                } else {
                    // A repeated id or an unparsable body ends the whole batch, so later messages
                    // in it are skipped.
                    break;
                }
            }
        } else if ("tf_push_offline_action" == action) {
            // Connection state changes are only logged; nothing else reacts to them here.
            FileLogger.error("receiver|system: disconnected");
        } else if ("tf_push_online_action" == action) {
            FileLogger.error("receiver|system: connected");
        } else if ("tf_push_kickout_action" == action) {
            FileLogger.error("receiver|system: kickOut");
            //下线通知
            if (BalanceMasker.isAppInForeground(context)) {
                showKickoutDialog(AppContextHolder.getApplication());
            } else {
                StaticPrefs.putBoolean("isKickout", true);
            }
        }
    }

    /**
     * 账号冲突（下线通知）
     */
    private void showKickoutDialog(final Context context) {
        // Session teardown runs before the dialog is built: the user record is updated, the
        // session cleared and MQTT disconnected, so logout happens even if showing the dialog
        // throws; any exception is only logged.
        try {
            UserRepository userRepo = new UserRepository(context);
            userRepo.updateUser(UserPrefs.getPartyId(), "myaccount");
            UserPrefs.clearUserSession(context);
            MqttManager.getInstance().disconnect();
            // The dialog is attached to the current top activity because a dialog window needs an
            // activity, while the passed application context serves the repository and the login
            // launch.
            final Dialog dialog = new Dialog(BradenoApplication.getApplication().getTopActivity(), R.style.AlertDialogStyle);
            dialog.setCanceledOnTouchOutside(false); // 触摸dialog以外的屏幕不消失
            dialog.setContentView(R.layout.dialog_base2);
            dialog.show();
            // Together with the outside-touch setting above, swallowing Back leaves the button as
            // the only way to close the dialog.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // 回退按钮不消失
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false; // 默认返回 false
                    }
                }
            });
            TextView tv = (TextView) dialog.findViewById(R.id.dialog_title);
            TextView content = (TextView) dialog.findViewById(R.id.dialog_content);
            Button btn = (Button) dialog.findViewById(R.id.btn_known);
            tv.setText("下线通知");
            content.setText("账号已在其他设备登录。");
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All activities are finished first; NEW_TASK with CLEAR_TASK is required to
                    // start from the application context and leaves the login screen alone in its
                    // task.
                    BradenoApplication.getApplication().getActivityStackManager().finishAllActivities();
                    context.startActivity(new Intent(context, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("isLogout", true));
                    dialog.cancel();
                }
            });
        } catch (Exception e) {
            FileLogger.error("被踢错误", e);
        }
    }

    /**
     * Returns without sending anything while AccountState.refreshing is set; otherwise marks the
     * account state as loaded and fills a PayResultInfo from the payload.
     */
    private void sendQRPayBroadcast(JSONObject object) {
        if (AccountState.refreshing) {
            return;
        }
        AccountState.loaded = true;
        //消费
        Intent messageIntent = null;
        PayResultInfo info = new PayResultInfo();
        info.setBusinessnumber(JsonUtils.getString(object,
                "businessnumber"));
        info.setTransactionamount(JsonUtils.getString(object,
                "transactionamount"));
        info.setTransactiondate(JsonUtils.getString(object,
                "transactiondate"));
        // Each optional amount is copied only when its key is present, otherwise the info keeps
        // its default.
        if (object.has("mealamount")) {
            info.setMealamount(JsonUtils.getString(object,
                    "mealamount"));
        }
        if (object.has("billamount")) {
            info.setBillamount(JsonUtils.getString(object,
                    "billamount"));
        }

        if (object.has("discountamount")) {
            info.setDiscount(JsonUtils.getString(object,
                    "discountamount"));
        }
        if (object.has("randomamount")) {
            info.setRandomamount(JsonUtils.getString(object,
                    "randomamount"));
        }
        if (object.has("ecardamount")) {
            info.setEcardamount(JsonUtils.getString(object,
                    "ecardamount"));
        }

        if (object.has("authtype")) {
            info.setAuthtype(JsonUtils
                    .getString(object, "authtype"));
        }

        if (object.has("mobilenumber")) {
            info.setMobilenumber(JsonUtils.getString(object,
                    "mobilenumber"));
        }
        String status = JsonUtils
                .getString(object, "status");

        // A non-empty authtype asks listeners to open the pay-password screen and leaves the flag
        // unset; otherwise the consumption result is sent with the flag true only for 成功 or 完成, so
        // 已申请 gives false.
        if (!TextUtils.isEmpty(info
                .getAuthtype())) {

            messageIntent = new Intent("com.draleno.ACTION_OPEN_PAYPASSWORD");
        } else {
            messageIntent = new Intent(
                    "com.draleno.ACTION_CONSUME_SUCCESS");
            if (STATUS_SUCCESS.equals(status) || STATUS_COMPLETE.equals(status)) {
                info.setFlag(true);
            } else {
                info.setFlag(false);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("PayResultInfo", info);
        messageIntent.putExtras(bundle);
        // LocalBroadcastManager delivers only to receivers registered inside this process.
        LocalBroadcastManager.getInstance(WalletApplication.instance()).sendBroadcast(messageIntent);

    }

    /**
     * Sends the scan error to in-process listeners, with the error code, message type and
     * description each copied only when present.
     */
    private void sendQRErrorBroadcast(JSONObject object) {
        Intent intent = new Intent("com.draleno.ACTION_SCANNER_ERROR_MSG");
        Bundle bundle = new Bundle();
        ScanErrorMsg scanErrorMsg = new ScanErrorMsg();
        if (object.has("errorcode")) {
            scanErrorMsg.setErrorcode(JsonUtils.getString(object, "errorcode"));
        }
        if (object.has("messageType")) {
            scanErrorMsg.setMessageType(JsonUtils.getString(object, "messageType"));
        }
        if (object.has("errordes")) {
            scanErrorMsg.setErrordes(JsonUtils.getString(object, "errordes"));
        }
        bundle.putSerializable("ScanErrorMsg", scanErrorMsg);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(WalletApplication.instance()).sendBroadcast(intent);

    }

    /**
     * Builds a string of the given number of decimal digits, each 0 to 9 drawn from the shared
     * SecureRandom.
     */
    private static String randomDigits(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * Called after a stored or parsed push so the listener can refresh its view.
     */
    public interface ReceiveBroadCastCallBack {
        public void onReceiveBroadCast();
    }

    /**
     * Replaces any earlier listener; the receiver holds only one.
     */
    public void setOnReceiveBroadCastCallBack(
            ReceiveBroadCastCallBack receiveBroadCastCallBack) {
        this.receiveBroadCastCallBack = receiveBroadCastCallBack;
    }

}
