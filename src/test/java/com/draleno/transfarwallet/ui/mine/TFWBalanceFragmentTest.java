/*
 * Tests the wallet balance shown from the mine page. The test first waits until the mine tab shows
 * the masked balance. It then changes the server balance and opens the balance screen, where the
 * eye button unmasks it. Switching tabs away and back shows that the mine page now follows the
 * unmasked state. Finally it opens a bank-card web page with this fragment's name as the "from"
 * value, calls the page's script bridge as the page would, and checks that the page finishes with
 * the success toast.
 */
package com.draleno.transfarwallet.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.CommonWebViewActivity;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.transfarwallet.ui.MainScreen;
import com.draleno.transfarwallet.ui.RealTabHost;
import com.draleno.transfarwallet.ui.main.TFWMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/**
 * The wallet balance from the mine page: fetched, shown masked, the eye toggles it (the mine page
 * follows); a bank card page that verified a card returns to it with its message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class TFWBalanceFragmentTest {

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void showsTheBalanceMaskedUntilTheEyeIsTapped() throws Exception {
        StubState.Account account = LoggedIn.login();
        account.tradePassword = "123456";
        TFWMainActivity main = MainScreen.open();
        // Tab 1 is the mine tab, the one holding tvWalletBalance.
        MainScreen.tab(main, 1);
        TextView mine = main.findViewById(R.id.tvWalletBalance);
        // Only after this wait is the balance changed, so the mine page's first fetch cannot be
        // the one the later checks see.
        LoggedIn.await(() -> "****".equals(mine.getText().toString()) && StaticPrefs.getBoolean("alertSetPayPassword", false));

        // The balance is set at the server only now, so the balance screen has to fetch it again
        // to show it.
        account.balance = new BigDecimal("1234.5");
        main.findViewById(R.id.llWalletBalance).performClick();
        Activity host = MainScreen.next(main);
        TextView balance = host.findViewById(R.id.scr1_tv_balance);
        assertEquals("****", balance.getText().toString());
        host.findViewById(R.id.iv_visible).performClick();
        // 1234.5 is shown as 1234.50, with two decimals, once the eye is tapped.
        LoggedIn.await(() -> "1234.50".equals(balance.getText().toString()));

        MainScreen.tab(main, 0);
        // Leaving the mine tab and coming back reloads it, and it now shows the unmasked amount
        // with the yuan suffix, following the eye.
        MainScreen.tab(main, 1);
        LoggedIn.await(() -> "1234.50元".equals(mine.getText().toString()));

        // a bank card page opened from here (AddBankCardActivity's "from") comes back once the card is verified
        CommonWebViewActivity.showChannalDataUrl(host, false, StubServer.url() + "/static/bank.html", "TFWBalanceFragment");
        Activity page = MainScreen.next(host);
        Object bridge = shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("tf56");
        // bindCardForward is called by reflection on the object registered as tf56, as the page's
        // script would call it, with the card type.
        bridge.getClass().getMethod("bindCardForward", String.class).invoke(bridge, "储蓄卡");
        LoggedIn.await(() -> "验证成功".equals(ShadowToast.getTextOfLatestToast()));
        // The card page finishes after the success toast, which hands control back to the balance
        // screen.
        assertEquals(true, page.isFinishing());
    }
}
