package com.draleno.transfarwallet.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.bradeno.wallet.library.h5.H5Urls;
import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.transfarwallet.ui.MainScreen;
import com.draleno.transfarwallet.ui.RealTabHost;
import com.draleno.transfarwallet.ui.main.TFWMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** An H5 page in TFWWebFragment (through WebLauncher): the withdrawal's instructions, and the tf56 bridge the page calls. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class TFWWebFragmentTest {

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void theWithdrawalInstructionsOpenWithTheirTitleAndThePageCallsTheBridge() throws Exception {
        StubState.Account account = LoggedIn.login();
        account.tradePassword = "123456";
        LoggedIn.bindCard(account, false);
        TFWMainActivity main = MainScreen.open();
        // Waits until the home page has stored that a deposit card is bound, before the withdrawal
        // key is tapped.
        LoggedIn.await(() -> StaticPrefs.getBoolean("isBindDepositCard", false));
        Activity withdraw = MainScreen.next(MainScreen.tapFunction(main, "提现"));
        shadowOf(withdraw).clickMenuItem(R.id.menu_cash_instruction);
        Activity host = MainScreen.next(withdraw);
        WebView web = host.findViewById(R.id.webView);
        // The bridge object is taken from the shadow by its JavaScript name, so its methods can be
        // called as the page would call them.
        TFWWebFragment.JsBridge bridge = (TFWWebFragment.JsBridge) shadowOf(web).getJavascriptInterface("tf56");

        // The page's URL is the H5 address with the session token appended.
        assertEquals(H5Urls.depositLimitedUrl + StaticPrefs.getString("token"), shadowOf(web).getLastLoadedUrl());
        // the page starts loading, as the WebView reports it (Robolectric's loads nothing)
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        // Once the page reports that it has started, the title is set to the page's own.
        assertEquals("提现说明", ((TextView) host.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(StaticPrefs.getString("token"), bridge.getAppStoken());
        assertEquals(account.partyid, bridge.htmlGetPartyid());
        bridge.htmlSetTitle("提现规则");
        assertEquals("提现规则", ((TextView) host.findViewById(R.id.tvTitle)).getText().toString());
        // supportPayType answers with a JSON string, not a boolean.
        assertEquals("{\"result\":\"true\"}", bridge.supportPayType("wxpay"));
        // true means the client took the URL itself: the action picks UnionPay, the callback id
        // names the answer, and data carries the URL-encoded order JSON with its tn.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tf56://pay?action=doUnionPay&callback=cb1&data="
                + Uri.encode("{\"tn\":\"201912190001\"}")));
        // The answer goes back to the page as a javascript: URL calling JSBridgeCB with the
        // callback id cb1.
        assertEquals("javascript:JSBridgeCB('cb1','{\"result\":\"true\"}')", shadowOf(web).getLastLoadedUrl());
        // The order's tn is what the UnionPay stub was started with.
        assertEquals("201912190001", com.unionpay.UPPayAssistEx.lastOrderInfo);
        bridge.finishPage();
        assertTrue(host.isFinishing());
    }
}
