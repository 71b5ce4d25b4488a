/*
 * Runs PayManager through two registered handlers and turns each callback into a "success|failure
 * TYPE message" string in one list, so the assertions compare text in arrival order. The Alipay
 * result is posted to the main looper, so that test has to poll for it. The UnionPay result
 * arrives only when the test calls onActivityResult itself.
 */
package com.draleno.pay.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.draleno.pay.sdk.alipay.AlipayHandler;
import com.draleno.pay.uppay.UpPayHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    /**
     * JUnit makes a new instance for each test, so this list always starts empty; entries are kept
     * in the order the callbacks fired.
     */
    private final List<String> results = new ArrayList<>();
    private final PayCallback callback = new PayCallback() {
        @Override
        public void onSuccess(PayType payType, String msg) {
            results.add("success " + payType + " " + msg);
        }

        @Override
        public void onFailure(PayType payType, String msg) {
            results.add("failure " + payType + " " + msg);
        }
    };

    @Test
    public void alipayWithoutTheAlipayAppComesBackCancelled() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayManager manager = new PayManager(activity, true);
        manager.registerHandler(new AlipayHandler());

        manager.pay(activity, PayType.PAY_TYPE_ALIPAY, "app_id=1&biz_content=order", callback);
        // Polls at most 100 rounds of 20 ms (about 2 s) and idles the main looper each round so
        // that a result posted there runs; the loop stops as soon as the first entry appears.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[failure PAY_TYPE_ALIPAY 用户取消]", results.toString());

        // Checked at index 1 right after pay, with no idling, so an empty order string must fail
        // before pay returns.
        manager.pay(activity, PayType.PAY_TYPE_ALIPAY, "", callback);
        assertEquals("failure PAY_TYPE_ALIPAY 支付参数不能为空!", results.get(1));
    }

    @Test
    public void unionPayResultArrivesThroughOnActivityResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayManager manager = new PayManager(activity, false);
        manager.registerHandler(new UpPayHandler());

        manager.pay(activity, PayType.PAY_TYPE_UPPAY, "tn-201", callback);
        assertEquals(0, results.size());
        // An unrelated result without extras is ignored.
        manager.onActivityResult(7, Activity.RESULT_OK, new Intent());
        assertEquals(0, results.size());
        // An intent that carries a pay_result extra of "cancel" becomes a failure, while the
        // extra-less intent with code 7 produced no callback at all.
        manager.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        assertEquals("[failure PAY_TYPE_UPPAY 支付取消！]", results.toString());
    }
}
