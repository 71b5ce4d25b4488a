/*
 * Helpers for tests that need a logged-in user. login points the app's API base URL at a newly
 * started StubServer, logs the demo account in through WalletApi, and writes the session fields
 * into StaticPrefs. bindCard adds a card to an account in the server's state. await pumps the main
 * looper until a condition holds. token and every test step depend on await, because WalletApi
 * answers through callbacks while the looper under Robolectric only runs when driven by hand.
 */
package com.draleno.transfarwallet.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.common.config.TFEnvironment;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.model.response.TFWLoginAppResponseModel;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Starts the stand-in server and logs the demo user in through the real login call, keeping the session as the login screens do. */
public final class LoggedIn {

    private LoggedIn() {
    }

    public static StubState.Account login() throws InterruptedException {
        // The base URL is set before any API call so that the login below reaches the server just
        // started.
        TFEnvironment.baseApiUrl = StubServer.start();
        String token = token(StubState.DEMO_MOBILE, StubState.DEMO_PASSWORD);
        // This is the server's own state entry, which callers change to alter what the server
        // answers.
        StubState.Account account = StubServer.state().account(StubState.DEMO_MOBILE);
        // The token is the one this server issued, so later requests carry a session it knows.
        StaticPrefs.putString("token", token);
        StaticPrefs.putString("partyId", account.partyid);
        StaticPrefs.putString("partyType", account.partytype);
        // the login reply's operator, which is the party type
        StaticPrefs.putString("operator", account.partytype);
        // operatorId takes the party id, just as operator takes the party type.
        StaticPrefs.putString("operatorId", account.partyid);
        StaticPrefs.putString("realName", account.realname);
        StaticPrefs.putString("accountNumber", account.accountnumber);
        StaticPrefs.putString("mobileNumber", account.mobile);
        return account;
    }

    /** The session token of a real login call with the number and password, "" when the server refuses them. */
    public static String token(String mobile, String password) throws InterruptedException {
        // loginApp gets this throwaway activity through a supplier lambda.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the callbacks write the result; null means no answer has come
        // yet.
        final String[] token = new String[1];
        WalletApi.getInstance().loginApp("", password, "", "", "", mobile, () -> from,
                new SimpleCallback() {
                    @Override
                    public void onSuccess(int code, BaseResponseModel model) {
                        // The cast holds only when loginApp answers with a
                        // TFWLoginAppResponseModel.
                        token[0] = ((TFWLoginAppResponseModel) model).getData().getApp_stoken();
                    }

                    @Override
                    public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
                        // An empty string rather than null, so the wait below also ends on a
                        // refusal.
                        token[0] = "";
                    }
                });
        // token never returns null, because await fails the test when 30 s pass with no answer.
        await(() -> token[0] != null);
        return token[0];
    }

    /**
     * Binds the account a debit card of 招商银行 (uuid C1) in the stand-in's state, as a binding
     * leaves it: certified and offered for quick pay when quickPay is set.
     */
    public static Map<String, Object> bindCard(StubState.Account account, boolean quickPay) {
        // A LinkedHashMap keeps the fields in the order they are put.
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("bankcarduuid", "C1");
        card.put("bankname", "招商银行");
        card.put("bankaccountnumber", "6225880100006789");
        card.put("cardtype", "储蓄卡");
        card.put("bankaccountcertcode", "CERT1");
        card.put("phonenum", account.mobile);
        // The flags are stored as the text "true" or "false", not as booleans.
        card.put("iscert", String.valueOf(quickPay));
        card.put("isfastcard", String.valueOf(quickPay));
        // Each call appends, so a second call adds a second card with the same uuid C1.
        account.cards.add(card);
        return card;
    }

    /**
     * Runs the main looper (frames included) until done, while requests finish on pool threads;
     * gives up after 30 s of wall time, which a loaded machine may need.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline uses nanoTime, which only moves forward, unlike the wall clock.
        long deadline = System.nanoTime() + Duration.ofSeconds(30).toNanos();
        while (!done.getAsBoolean() && System.nanoTime() < deadline) {
            // Each pass moves the looper's clock 20 ms ahead, running due posted and delayed work,
            // then sleeps 10 ms so pool threads can post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Checks once more after the loop, so a condition met right at the deadline passes;
        // otherwise the test fails with "no answer".
        assertTrue("no answer", done.getAsBoolean());
    }
}
