package com.draleno.transfarwallet.ui.mine;

import com.draleno.transfarwallet.ui.LoggedIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.bradeno.library.app.CommonActivity;
import com.bradeno.wallet.library.loading.AccountState;
import com.bradeno.wallet.library.loading.ActivityLauncher;
import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.stubserver.StubServer;
import com.draleno.transfarwallet.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

/** The balance screen fetches the balance, shows it masked, and the eye toggles it. */
@RunWith(RobolectricTestRunner.class)
public class TFWBalanceFragmentTest {

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void fetchesTheBalanceAndTogglesItsMask() throws Exception {
        LoggedIn.login().balance = new BigDecimal("1234.5");
        AccountState.balance = null;
        StaticPrefs.putBoolean("visible", false);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.launch(from, TFWBalanceFragment.class);
        CommonActivity host = Robolectric.buildActivity(CommonActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        TextView balance = host.findViewById(R.id.scr1_tv_balance);
        LoggedIn.await(() -> "1234.50".equals(AccountState.balance));
        assertEquals("****", balance.getText().toString());

        host.findViewById(R.id.iv_visible).performClick();
        assertEquals("1234.50", balance.getText().toString());
        host.findViewById(R.id.iv_visible).performClick();
        assertEquals("****", balance.getText().toString());
    }
}
