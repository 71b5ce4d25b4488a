/*
 * Response handler that turns session-expiry result codes into a local logout. On every failure,
 * handleKickout checks the code against ResultCodes. If it matches, it clears the UserPrefs
 * session and balance and posts ACTION_KICKOUT through LocalBroadcastManager. The failure then
 * reaches the callback unchanged, and KickoutNetCallback reuses the same static method.
 */
package com.bradeno.wallet.library.h5;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.ResponseHandler2;
import com.bradeno.library.net.ResultCodes;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.common.AppContextHolder;
import com.bradeno.wallet.library.common.UserPrefs;

import java.io.Serializable;

/**
 * 处理被踢下线的 {@link ResponseHandler2}: 服务端返回需要重新登录(449)或被踢下线(450)时,
 * 清除本地会话并发出下线广播 "tf_push_kickout_action"(由 MqttBrocast 提示并回到登录页),
 * 再照常把失败交给回调.
 */
public class KickoutNetHandler<T extends BaseResponseModel, E extends Serializable> extends ResponseHandler2<T, E> {

    /** 下线广播, 与推送的下线通知相同 */
    public static final String ACTION_KICKOUT = "tf_push_kickout_action";

    public KickoutNetHandler() {
        super();
    }

    public KickoutNetHandler(SimpleCallback listener) {
        super(listener);
    }

    @Override
    protected void notifyFail(int requestId, String code, String msg, BaseResponseModel responseModel) {
        // The order matters: by the time the callback runs, the session is already cleared.
        handleKickout(code);
        super.notifyFail(requestId, code, msg, responseModel);
    }

    /** 是会话失效/被踢下线的返回码 */
    public static boolean isKickoutCode(String code) {
        // The int constants are compared as decimal strings; a null or non-numeric code matches
        // neither, so the result is false.
        return String.valueOf(ResultCodes.CODE_RELOGIN).equals(code)
                || String.valueOf(ResultCodes.CODE_KICKED).equals(code);
    }

    /** 返回码表示会话失效时, 清除会话并发出下线广播; 返回是否处理 */
    static boolean handleKickout(String code) {
        if (!isKickoutCode(code)) {
            return false;
        }
        // Uses the application context, so it works without an activity; the broadcast reaches
        // only receivers registered with LocalBroadcastManager in this process.
        Context context = AppContextHolder.getApplication();
        UserPrefs.clearUserSession(context);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_KICKOUT));
        return true;
    }
}
