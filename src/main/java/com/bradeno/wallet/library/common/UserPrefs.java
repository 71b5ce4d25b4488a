/*
 * Gives read access to the logged-in user's session values in StaticPrefs and handles logout. Each
 * getter is a single StaticPrefs.getString lookup with its own literal key. clearUserSession
 * removes exactly the keys in SESSION_KEYS and resets the in-memory balance. The two must stay in
 * step: a key read by a getter but missing from SESSION_KEYS survives logout.
 */
package com.bradeno.wallet.library.common;

import android.content.Context;

import com.bradeno.wallet.library.loading.AccountState;
import com.draleno.android.utils.StaticPrefs;

/**
 * 当前登录用户的会话信息. 登录成功时各登录页把返回的用户信息逐项写入 StaticPrefs
 * (token、partyId、partyName……), 这里按同样的键读出; 每次都读存储, 因此重启后会话仍在.
 * 未登录时各项为 null.
 */
public class UserPrefs {

    /** 本次登录的会话各项, 退出登录时一并清除 */
    private static final String[] SESSION_KEYS = {
            "token", "partyId", "partyName", "partyType", "operatorId", "operator",
            "realName", "accountNumber", "mobileNumber", "userPassword", "identifyid"
    };

    /** 登录令牌(app_stoken) */
    public static String getToken() {
        return StaticPrefs.getString("token");
    }

    public static String getPartyId() {
        return StaticPrefs.getString("partyId");
    }

    public static String getPartyName() {
        return StaticPrefs.getString("partyName");
    }

    /** 用户类型, 如"个人" */
    public static String getPartyType() {
        return StaticPrefs.getString("partyType");
    }

    public static String getOperatorId() {
        return StaticPrefs.getString("operatorId");
    }

    /** 操作者身份, 如"个人" */
    public static String getOperator() {
        return StaticPrefs.getString("operator");
    }

    public static String getRealName() {
        return StaticPrefs.getString("realName");
    }

    public static String getAccountNumber() {
        return StaticPrefs.getString("accountNumber");
    }

    /** 登录账户绑定的手机号 */
    public static String getMobileNumber() {
        return StaticPrefs.getString("mobileNumber");
    }

    /** 同 {@link #getMobileNumber()} */
    public static String getPhoneNumber() {
        return getMobileNumber();
    }

    /** 登录时保存的登录密码(密文) */
    public static String getUserPassword() {
        return StaticPrefs.getString("userPassword");
    }

    /** 首页信息中的证件号 */
    public static String getIdentifyId() {
        return StaticPrefs.getString("identifyid");
    }

    /** 按用户区分的缓存键后缀, 即 partyId */
    public static String getUserKey() {
        // Per-user cache keys therefore change with the account and are null after logout.
        return getPartyId();
    }

    /**
     * 退出登录: 清除会话各项与内存中的账户余额, 之后 {@link #getToken()} 等为 null.
     */
    public static void clearUserSession(Context context) {
        // Each key is removed individually through StaticPrefs, so only the keys listed in
        // SESSION_KEYS are cleared.
        for (String key : SESSION_KEYS) {
            StaticPrefs.remove(key);
        }
        // The balance lives only in memory, not in StaticPrefs, so it is reset here alongside the
        // stored keys.
        AccountState.balance = null;
    }
}
