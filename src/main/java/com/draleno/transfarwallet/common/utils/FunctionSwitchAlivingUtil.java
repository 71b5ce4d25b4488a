/*
 * Routes a home-screen action label to its destination after running the account checks that label
 * requires. switchFunction stores the passed URL in a static field and matches actionName against
 * fixed Chinese labels. For most labels it then calls checkState and
 * DialogUtil.verifyAccountLevel, stopping at the first false. Depending on the label it opens a
 * native screen through startActivity or ActivityLauncher, or opens CommonWebViewActivity with a
 * URL built from UserPrefs values, in some cases only after runtime permissions are granted
 * through AndPermission. Some labels also read StaticPrefs flags for a bound card or a pending
 * certificate prompt, which decide between a dialog, a toast and the target screen.
 */
package com.draleno.transfarwallet.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.CommonWebViewActivity;
import com.draleno.transfarwallet.ui.bill.TFWBillListFragment;
import com.draleno.transfarwallet.ui.cash.TFWCashFragment;
import com.draleno.transfarwallet.ui.credit.CreditListActivity;
import com.draleno.transfarwallet.ui.deposit.DepositActivity;
import com.draleno.transfarwallet.ui.qrscan.TFWScanFragment;
import com.draleno.transfarwallet.ui.recharge.TFWRechargeMobileFragment;
import com.draleno.transfarwallet.ui.transfer.TransferActivity;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.common.DigestUtil;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.common.config.TFEnvironment;
import com.bradeno.wallet.library.h5.H5Urls;
import com.bradeno.wallet.library.loading.ActivityLauncher;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 跳转工具类(判断身份证和手机号)
 */
public class FunctionSwitchAlivingUtil {
    /**
     * Holds the last URL given to switchFunction and is overwritten on every call, including calls
     * whose label matches no case. The 商圈消费 permission callback reads this field only when
     * permission is granted, so it uses the value from the most recent call at that moment, which
     * may not be the URL passed with the call that asked for the permission.
     */
    private static String commonUrl;
    /**
     * Minute-precision pattern that yields a twelve-digit string; it is used only in the 货款无忧
     * token, and one shared instance serves every call.
     */
    private static DateFormat df = new SimpleDateFormat("yyyyMMddHHmm");

    /**
     * Runs the phone-binding, ID, account-status and payment-password checks in that order and
     * returns false at the first one that fails, so later checks are never reached; it returns
     * true only when all four pass.
     */
    private static boolean checkState(Activity context) {
        if (!DialogUtil.verifyPhoneBindAlertDialog(context)) {
            return false;
        }
        if (!DialogUtil.verifyID(context)) {
            return false;
        }
        if (!DialogUtil.verifyAccountStatus(context)) {
            return false;
        }
        if (!DialogUtil.verifyPayPassword(context)) {
            return false;
        }
        return true;
    }

    /**
     * Concatenates party id, party name and TFEnvironment.shopSignKey with no separator and hashes
     * the result with DigestUtil.hashString; the result becomes the sign parameter of the 传化商城
     * URL.
     */
    private static String getSignForShop() {
        String str = UserPrefs.getPartyId() + UserPrefs.getPartyName() + TFEnvironment.shopSignKey;
        return DigestUtil.hashString(str);
    }

    /**
     * actionName must not be null, because a Java switch on a null String throws
     * NullPointerException; a label that matches no case does nothing except update commonUrl.
     * When a check fails, the case returns early, so nothing opens and the caller gets no return
     * value to tell.
     */
    public static void switchFunction(Activity context, String actionName, String commonUrl) {
        FunctionSwitchAlivingUtil.commonUrl = commonUrl;
        switch (actionName) {
            case "余额转出":
                if (!checkState(context)) {
                    return;
                }
                if (!DialogUtil.verifyAccountLevel(context)) {
                    return;
                }


                // Without a bound deposit card, the cash-out screen is replaced by the bank-card
                // prompt in "cash" mode, and the certificate flag is read only once a card is
                // bound. Both flags default to false when absent, meaning no card is bound and no
                // certificate prompt is pending.
                if (!StaticPrefs.getBoolean("isBindDepositCard", false)) {
                    DialogUtil.verifyCashBankCardAlertDialog(context, "cash");
                } else {
                    if (StaticPrefs.getBoolean("ISNEEDALERTCERTDIALOG", false)) {
                        // A party type of 个人 gets the certificate-install dialog that leads to
                        // CertificateInstallActivity; any other party type, including null, gets
                        // only a toast, because "个人".equals(null) is false.
                        if ("个人".equals(UserPrefs.getPartyType())) {
                            ErrorUtil.showApplyCertDialog(context, context.getString(R.string.certificate_install_tip));
                        } else {
                            ToastUtil.show(R.string.certificate_install_tip2);
                        }
                    } else {
                        ActivityLauncher.launchForResult(0, context, TFWCashFragment.class);
                    }
                }
                break;
            case "充值":
                if (!checkState(context)) {
                    return;
                }
                if (!DialogUtil.verifyAccountLevel(context)) {
                    return;
                }
                /**判断是否下载个人证书**/
                if (StaticPrefs.getBoolean("ISNEEDALERTCERTDIALOG", false)) {
                    if ("个人".equals(UserPrefs.getPartyType())) {
                        ErrorUtil.showApplyCertDialog(context, context.getString(R.string.certificate_install_tip));
                    } else {
                        ToastUtil.show(R.string.certificate_install_tip2);
                    }
                } else {
                    context.startActivity(new Intent(context, DepositActivity.class));
                }
                break;
            case "转账":
                if (!checkState(context)) {
                    return;
                }
                if (!DialogUtil.verifyAccountLevel(context)) {
                    return;
                }
                /**判断是否下载个人证书**/
                if (StaticPrefs.getBoolean("ISNEEDALERTCERTDIALOG", false)) {
                    if ("个人".equals(UserPrefs.getPartyType())) {
                        ErrorUtil.showApplyCertDialog(context, context.getString(R.string.certificate_install_tip));
                    } else {
                        ToastUtil.show(R.string.certificate_install_tip2);
                    }
                } else {
                    context.startActivity(new Intent(context, TransferActivity.class));
                }

                break;
            // Opens the commonUrl parameter with an extra boolean set to true, while 恒8汽车旅馆 opens
            // the same parameter through a different show overload.
            case "园区服务":
                if (!checkState(context)) {
                    return;
                }
                if (!DialogUtil.verifyAccountLevel(context)) {
                    return;
                }
                CommonWebViewActivity.show(context, commonUrl, true);
                break;
            case "车生活":
                if (!checkState(context)) {
                    return;
                }
                if (!DialogUtil.verifyAccountLevel(context)) {
                    return;
                }

                CommonWebViewActivity.show(context, false, commonUrl, "车生活");
                break;
            case "加油服务":
                if (!checkState(context)) {
                    return;
                }
                if (!DialogUtil.verifyAccountLevel(context)) {
                    return;
                }


                // Mobile number and real name each pass through AESOperator.encrypt before being
                // appended as query values, and no URL encoding is applied here.
                CommonWebViewActivity.show(context, false, "https://fuel.example/oil_weixin_driver/chh?mobilenumber=" + AESOperator.encrypt(UserPrefs.getMobileNumber()) + "&realname=" + AESOperator.encrypt(UserPrefs.getRealName()));
                break;
            case "手机充值":
                if (!checkState(context)) {
                    return;
                }
                if (!DialogUtil.verifyAccountLevel(context)) {
                    return;
                }
                ActivityLauncher.launch(context, TFWRechargeMobileFragment.class);
                break;
            // Unlike most labels, 预付卡充值, 信用卡还款 and 银联二维码 skip verifyAccountLevel and run only
            // checkState.
            case "预付卡充值":
                if (!checkState(context)) {
                    return;
                }
                CommonWebViewActivity.show(context, false, H5Urls.prepayIndexUrl);
                break;
            case "信用卡还款":
                if (!checkState(context)) {
                    return;
                }
                context.startActivity(new Intent(context, CreditListActivity.class));
                break;
            // 账单明细 runs no checks at all and always opens the bill list.
            case "账单明细":
                ActivityLauncher.launch(context, TFWBillListFragment.class);
                break;
            case "商圈消费":
                if (!checkState(context)) {
                    return;
                }
                if (!DialogUtil.verifyAccountLevel(context)) {
                    return;
                }
                // Location and phone permissions are requested first; the page opens only in
                // onGranted, which reads the static commonUrl, and denial goes to DeniedAction.
                AndPermission.with(context)
                        .runtime()
                        .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE)
                        .rationale(new TFWRuntimeRationale())
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                CommonWebViewActivity.show(context, FunctionSwitchAlivingUtil.commonUrl, true, true);
                            }
                        })
                        .onDenied(new DeniedAction(context))
                        .start();
                break;
            case "银联二维码":
                if (!checkState(context)) {
                    return;
                }


                AndPermission.with(context)
                        .runtime()
                        .permission(Manifest.permission.CAMERA)
                        .rationale(new TFWRuntimeRationale())
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                TFWScanFragment.open(context, false, true);
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(@NonNull List<String> permissions) {
                                // Camera denial shows a toast instead of using DeniedAction, and
                                // the scanner is never opened.
                                ToastUtil.show(context.getString(R.string.refuse_permission));
                            }
                        })
                        .start();


                break;
            case "阔鱼保险":
                if (!checkState(context)) {
                    return;
                }
                if (!DialogUtil.verifyAccountLevel(context)) {
                    return;
                }
                CommonWebViewActivity.show(context, false, H5Urls.insureWebUrl);
                break;
            case "恒8汽车旅馆":
                if (!checkState(context)) {
                    return;
                }
                if (!DialogUtil.verifyAccountLevel(context)) {
                    return;
                }
                CommonWebViewActivity.show(context, false, commonUrl);
                break;
            // Checks only phone binding, ID and account level; account status and payment password
            // are never checked here, so this page opens even without a payment password set.
            case "违章查询":
                if (!DialogUtil.verifyPhoneBindAlertDialog(context)) {
                    return;
                }
                if (!DialogUtil.verifyID(context)) {
                    return;
                }
                if (!DialogUtil.verifyAccountLevel(context)) {
                    return;
                }
                // The session token from UserPrefs.getToken() and a fixed resource code are
                // appended as query parameters.
                CommonWebViewActivity.show(context, false, H5Urls.trafficViolationUrl + "?app_stoken=" + UserPrefs.getToken() + "&resource=1011010101");
                break;
            case "货款无忧":
                if (!checkState(context)) {
                    return;
                }
                if (!DialogUtil.verifyAccountLevel(context)) {
                    return;
                }
                // Hashes a fixed string, the current time to the minute and the result of
                // BalanceMasker.randomString called with an int from 1 to 9; Math.random() lies in
                // [0,1), so times 9 truncates to 0..8 and then 1 is added, e.g. 0.5 gives (int)4.5
                // + 1 = 5.
                String app_stoken = DigestUtil.hashString("YOUR_PARTNER_CODE" + df.format(new Date()) + BalanceMasker.randomString((int) (Math.random() * 9) + 1));

                String url = H5Urls.orderListUrl + "?userId=" + UserPrefs.getMobileNumber() + "&token=" + app_stoken;

                if (!TextUtils.isEmpty(url)) {
                    CommonWebViewActivity.show(context, false, url);
                }
                break;
            case "传化商城":
                if (!checkState(context)) {
                    return;
                }
                if (!DialogUtil.verifyAccountLevel(context)) {
                    return;
                }
                // Party id and name are appended unencoded next to the sign from getSignForShop,
                // which hashes those same two values.
                CommonWebViewActivity.show(context, false, H5Urls.otherBaseUrl + "?uid=" + UserPrefs.getPartyId() + "&username=" + UserPrefs.getPartyName() + "&sign=" + getSignForShop());
                break;
            // 口令红包 and 红包 share one branch through fall-through. The page needs either a bound
            // deposit card or a bound credit card; otherwise the bank-card binding prompt is shown
            // with the 红包-specific message and an empty second argument.
            case "口令红包":
            case "红包":
                if (!checkState(context)) {
                    return;
                }
                if (!DialogUtil.verifyAccountLevel(context)) {
                    return;
                }
                if (StaticPrefs.getBoolean("isBindDepositCard", false) || StaticPrefs.getBoolean("isBindCredit", false)) {
                    CommonWebViewActivity.show(context, H5Urls.passwordPacketsUrl, false);
                } else {
                    DialogUtil.verifyBankCardBindAlertDialog(context, context.getString(R.string.alert_bind_bankcard_hb), "");
                }
                break;
            case "我要发货":
                if (!checkState(context)) {
                    return;
                }
                if (!DialogUtil.verifyAccountLevel(context)) {
                    return;
                }
                // Runs the same checks as most labels; this branch and the 红包 branch use the show
                // overload that takes the URL first.
                CommonWebViewActivity.show(context, H5Urls.logisticsHistoryUrl, false);
                break;
        }
    }
}
