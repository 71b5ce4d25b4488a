/*
 * Writes a session through StaticPrefs the way login does and checks that UserPrefs reads it back.
 * It also checks that the data lands in the tf_prefs preferences file, and that clearUserSession
 * removes the session keys but keeps the device uuid.
 */
package com.bradeno.wallet.library.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.draleno.android.utils.PrefsStore;
import com.draleno.android.utils.StaticPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class UserPrefsTest {

    /** 与登录页保存会话的方式相同 */
    public static void login(String token, String partyId) {
        // Public and static so other tests, such as the kickout handler test, can start from a
        // logged-in state. It writes the token, partyId, mobile number and operator.
        StaticPrefs.putString("token", token);
        StaticPrefs.putString("partyId", partyId);
        StaticPrefs.putString("mobileNumber", "13812345678");
        StaticPrefs.putString("operator", "个人");
    }

    @Test
    public void storedSessionIsReadBackAndLogoutClearsIt() {
        Application app = RuntimeEnvironment.getApplication();
        login("t-1", "P100");
        StaticPrefs.putString("uuid", "device-1");

        assertEquals("t-1", UserPrefs.getToken());
        // getUserKey returns the stored partyId.
        assertEquals("P100", UserPrefs.getUserKey());
        assertEquals("13812345678", UserPrefs.getPhoneNumber());
        // 写入的是偏好文件, 另一次读取(新的存储对象)仍能读到
        assertEquals("t-1", new PrefsStore(app.getPackageName(), "tf_prefs").get("token", (String) null));

        // Logging in again overwrites the earlier values instead of keeping the first session.
        login("t-2", "P200");
        assertEquals("t-2", UserPrefs.getToken());

        UserPrefs.clearUserSession(app);
        assertNull(UserPrefs.getToken());
        assertNull(UserPrefs.getPartyId());
        assertNull(UserPrefs.getOperator());
        assertNull(new PrefsStore(app.getPackageName(), "tf_prefs").get("token", (String) null));
        // 设备号不属于会话
        assertEquals("device-1", StaticPrefs.getString("uuid"));
    }
}
