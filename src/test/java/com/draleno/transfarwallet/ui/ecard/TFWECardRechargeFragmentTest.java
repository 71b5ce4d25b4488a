/*
 * Runs the e-card recharge screen against the stub server without the shared login helper. setUp
 * starts the server, logs in through WalletApi and stores the token in StaticPrefs for the
 * screen's later requests. Each test registers a recharge card on the server, launches the
 * fragment from a bare activity, builds its CommonActivity host with openHost, and checks the
 * remaining limit, the help link and the demo account's e-card balance. The local await keeps
 * running the main looper's queued work while it polls, and tearDown destroys the host so none is
 * left on the shared activity stack.
 */
package com.draleno.transfarwallet.ui.ecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bradeno.library.app.CommonActivity;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.common.config.TFEnvironment;
import com.bradeno.wallet.library.h5.H5Urls;
import com.bradeno.wallet.library.loading.ActivityLauncher;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.CommonWebViewActivity;
import com.draleno.transfarwallet.model.response.TFWLoginAppResponseModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The e-card recharge screen asks the server for the remaining limit, opens its help page in the app and recharges with a card. */
@RunWith(RobolectricTestRunner.class)
public class TFWECardRechargeFragmentTest {

    private Activity from;
    /**
     * Kept so tearDown can destroy the host; it stays null when a test never opens one.
     */
    private ActivityController<CommonActivity> hostController;

    @Before
    public void setUp() throws Exception {
        // Points the API base url at the freshly started stub server before any request is made.
        TFEnvironment.baseApiUrl = StubServer.start();
        from = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-slot array lets the callback write the token. Null means no answer yet, and an
        // empty string means the login failed.
        final String[] token = new String[1];
        WalletApi.getInstance().loginApp("", StubState.DEMO_PASSWORD, "", "", "", StubState.DEMO_MOBILE, () -> from,
                new SimpleCallback() {
                    @Override
                    public void onSuccess(int code, BaseResponseModel model) {
                        token[0] = ((TFWLoginAppResponseModel) model).getData().getApp_stoken();
                    }

                    @Override
                    public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
                        // An empty token ends the wait below on failure too, instead of running to
                        // the timeout.
                        token[0] = "";
                    }
                });
        await(() -> token[0] != null);
        // Stored under the key token, where requests made after this read it.
        StaticPrefs.putString("token", token[0]);
    }

    @After
    public void tearDown() {
        // The activity stack is one per process: leave no host on it for the next test.
        if (hostController != null) {
            // Takes the host through pause, stop and destroy in that order.
            hostController.pause().stop().destroy();
        }
        StubServer.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Runs up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds,
        // and stops as soon as done holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            TimeUnit.MILLISECONDS.sleep(10);
        }
        // Checked once more, so a timeout fails with the message no answer.
        assertTrue("no answer", done.getAsBoolean());
    }

    private CommonActivity openHost() {
        // Consumes the intent that ActivityLauncher started from the bare activity, so each launch
        // supports one openHost call.
        Intent started = shadowOf(from).getNextStartedActivity();
        hostController = Robolectric.buildActivity(CommonActivity.class, started).setup();
        return hostController.get();
    }

    @Test
    public void showsTheRemainingLimitAndRechargesWithACard() throws Exception {
        // Registers card 8800001 with password 654321, which the test then uses to recharge 100.
        StubServer.state().rechargeCards.put("8800001", new String[]{"654321", "100"});
        ActivityLauncher.launch(from, TFWECardRechargeFragment.class);
        CommonActivity host = openHost();

        TextView remain = host.findViewById(R.id.scr1_tv_ecard_remain);
        await(() -> remain.getText().length() > 0);
        // The stub's remaining limit of 5000 is shown with two decimals.
        assertEquals("剩余可充值额度：5000.00元", remain.getText().toString());
        host.findViewById(R.id.scr1_tv_ecard_recharge_help).performClick();
        Intent help = shadowOf(host).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(H5Urls.explainUrl, help.getStringExtra("url"));

        ((EditText) host.findViewById(R.id.scr1_edit_ecard_no)).setText("8800001");
        ((EditText) host.findViewById(R.id.scr1_edit_ecard_password)).setText("654321");
        host.findViewById(R.id.scr1_btn_ecard_do_recharge).performClick();

        // The demo account's e-card balance starts at zero, as the failing test confirms, so after
        // the recharge it should equal the card's 100.
        StubState.Account account = StubServer.state().account(StubState.DEMO_MOBILE);
        await(host::isFinishing);
        assertEquals(0, new BigDecimal("100").compareTo(account.ecardBalance));
    }

    @Test
    public void aWrongCardPasswordLeavesTheBalanceAndTheScreen() throws Exception {
        StubServer.state().rechargeCards.put("8800002", new String[]{"654321", "100"});
        ActivityLauncher.launch(from, TFWECardRechargeFragment.class);
        CommonActivity host = openHost();
        TextView remain = host.findViewById(R.id.scr1_tv_ecard_remain);
        await(() -> remain.getText().length() > 0);

        ((EditText) host.findViewById(R.id.scr1_edit_ecard_no)).setText("8800002");
        ((EditText) host.findViewById(R.id.scr1_edit_ecard_password)).setText("000000");
        host.findViewById(R.id.scr1_btn_ecard_do_recharge).performClick();
        // Waits for the recharge request to reach the server, then idles the looper 30 more times
        // so the failure answer is handled before the checks.
        await(() -> StubServer.calls().stream().anyMatch(c -> "recharge".equals(c.name)));
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            TimeUnit.MILLISECONDS.sleep(10);
        }

        // The screen stays open and the balance stays at zero.
        assertTrue(!host.isFinishing());
        assertEquals(0, BigDecimal.ZERO.compareTo(StubServer.state().account(StubState.DEMO_MOBILE).ecardBalance));
    }
}
