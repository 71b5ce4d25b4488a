/*
 * Stores account-center state from the account info response into shared preferences and
 * AccountState, and reads login and security state back. saveAccountInfor passes the response
 * fields to the individual save methods, each of which ignores empty input, so a previously stored
 * value stays in place.
 */
package com.draleno.transfarwallet.common;

import android.text.TextUtils;

import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.model.response.TFWAccountInofrResponseModel;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.common.NumberUtil;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.loading.AccountState;

/**
 * Description:账户中心配置信息
 */
public class TFWAccountInforCofing {

    /**
     * Login is judged only by whether a non-empty token is stored.
     */
    public static boolean isLogin() {
        if (TextUtils.isEmpty(UserPrefs.getToken())) {
            return false;
        }
        return true;

    }

    public static void saveAccountInfor(TFWAccountInofrResponseModel.AccountInofrResult result) {
        if (result == null) {
            return;
        }
        //账户状态
        saveAccountStatus(result.getAccountstatus());
        //账户安全状态
        saveAccsecuritystatus(result.getAccsecuritystatus());

        //是否设置支付密码
        saveIsSetPayPwd(result.getIssettradepwd());

        //是否绑定银行卡
        saveIsBindBankcard(result.getBankcardnumber());
        // The business permission flag is true only for the exact text true; null or any other
        // value stores false.
        String isbusinesspermission = result.getIsbusinesspermission();
        if (isbusinesspermission != null && "true".equals(isbusinesspermission)) {
            StaticPrefs.putBoolean("alertValidate", true);
        } else {
            StaticPrefs.putBoolean("alertValidate", false);
        }

        // The usable and food amounts are formatted before being placed in the shared AccountState
        // fields.
        AccountState.balance = BalanceMasker.formatAmount(result.getUsableamount());
        AccountState.message = BalanceMasker.formatAmount(result.getFoodamount());

    }

    public static void saveAccountStatus(String accountstatus) {
        if (TextUtils.isEmpty(accountstatus)) {
            return;
        }
        StaticPrefs.putString("accountstatus", accountstatus);
    }

    /**
     * Returns 0 when nothing has been stored; the key must match the spelling used in
     * saveAccsecuritystatus.
     */
    public static String getAccsecuritystatus() {
        return StaticPrefs.getString("acseacuritystatus", "0");
    }

    public static void saveAccsecuritystatus(String accsecuritystatus) {
        if (TextUtils.isEmpty(accsecuritystatus)) {
            return;
        }
        StaticPrefs.putString("acseacuritystatus", accsecuritystatus);
    }

    public static void saveIsBindBankcard(String bankcardnumber) {
        if (TextUtils.isEmpty(bankcardnumber)) {
            return;
        }
        // The flag is true when the value parses to a number above zero, and false otherwise.
        if (NumberUtil.parseAmount(bankcardnumber) > 0) {
            StaticPrefs.putBoolean("isbindbankcard", true);
        } else {
            StaticPrefs.putBoolean("isbindbankcard", false);
        }
    }

    public static void saveIsSetPayPwd(String issettradepwd) {
        if (TextUtils.isEmpty(issettradepwd)) {
            return;
        }
        // Only the exact text true sets the flag; any other non-empty value clears it.
        if ("true".equals(issettradepwd)) {
            StaticPrefs.putBoolean("alertSetPayPassword", true);
        } else {
            StaticPrefs.putBoolean("alertSetPayPassword", false);
        }
    }

    /**
     * A non-empty number sets alertBindPhone and stores the number; an empty one changes nothing.
     */
    public static void saveMobileNumber(String mobilenumber) {
        if (TextUtils.isEmpty(mobilenumber)) {
            return;
        }
        StaticPrefs.putBoolean("alertBindPhone", true);
        StaticPrefs.putString("mobileNumber", mobilenumber);
    }
}
