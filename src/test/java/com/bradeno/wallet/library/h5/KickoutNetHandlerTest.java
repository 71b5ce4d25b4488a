/*
 * Passes KickoutNetHandler a response model with a chosen code and checks which callback runs and
 * whether the user is logged out. A logout shows up as a local broadcast on tf_push_kickout_action
 * together with a cleared token.
 */
package com.bradeno.wallet.library.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.common.UserPrefsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KickoutNetHandlerTest {

    private String outcome;

    private int kickouts;

    /**
     * Builds a model with the given code and passes it straight to onSuccess, as if the network
     * call had returned. It then drains the main looper so anything posted there has run before
     * outcome is read.
     */
    private String reply(String code) {
        BaseResponseModel model = new BaseResponseModel();
        model.setCode(code);
        model.setMsg("m");
        // An empty anonymous subclass wrapping a SimpleCallback that records either ok or fail
        // with the error code.
        new KickoutNetHandler<BaseResponseModel, BaseResponseModel>(new SimpleCallback() {
            @Override
            public void onSuccess(int resultCode, BaseResponseModel result) {
                outcome = "ok";
            }

            @Override
            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel response) {
                outcome = "fail " + errorCode;
            }
        }) {
        }.onSuccess(1, null, model);
        shadowOf(Looper.getMainLooper()).idle();
        return outcome;
    }

    @Test
    public void onlySessionCodesLogTheUserOut() throws Exception {
        UserPrefsTest.login("t-1", "P100");
        Context app = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                kickouts++;
            }
        }, new IntentFilter("tf_push_kickout_action"));

        // 0000 reaches onSuccess, and the other business code reaches onFail, with the session
        // left untouched.
        assertEquals("ok", reply("0000"));
        assertEquals("fail W51002", reply("W51002"));
        assertEquals("t-1", UserPrefs.getToken());
        assertEquals(0, kickouts);

        // 450 also reaches onFail. It additionally clears the stored token and sends exactly one
        // kickout broadcast.
        assertEquals("fail 450", reply("450"));
        assertNull(UserPrefs.getToken());
        assertEquals(1, kickouts);
    }
}
