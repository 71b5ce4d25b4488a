/*
 * Opens the e-card fragment inside the library's CommonActivity host and checks the balance, the
 * records screen and the help link against a logged-in stub account. ActivityLauncher only starts
 * an intent from a bare activity, so host builds that started intent into a running
 * CommonActivity. The same step opens the records screen from the e-card host. The records request
 * is also checked in the stub server's call log.
 */
package com.draleno.transfarwallet.ui.ecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bradeno.library.app.CommonActivity;
import com.bradeno.wallet.library.h5.H5Urls;
import com.bradeno.wallet.library.loading.ActivityLauncher;
import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.CommonWebViewActivity;
import com.draleno.transfarwallet.ui.LoggedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/** The e-card screen shows the card's balance from the server, opens the card's use records and its help page in the app. */
@RunWith(RobolectricTestRunner.class)
public class TFWECardFragmentTest {

    private StubState.Account account;

    @Before
    public void setUp() throws Exception {
        account = LoggedIn.login();
    }

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    /**
     * Consumes the next intent started from the given activity and takes it through setup,
     * returning the resumed host.
     */
    private static CommonActivity host(Activity from) {
        return Robolectric.buildActivity(CommonActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsTheBalanceAndTheRecords() throws Exception {
        // The value 123.4 is expected back with two decimals, as 123.40.
        account.ecardBalance = new BigDecimal("123.4");
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("type", "充值");
        record.put("amount", "100.00");
        record.put("inputdate", "2026-01-02 10:00:00");
        account.ecardRecords.add(record);

        // A bare activity to launch from, whose started intent host then builds.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.launch(from, TFWECardFragment.class);
        CommonActivity ecard = host(from);
        TextView balance = ecard.findViewById(R.id.scr1_tv_ecard_balance);
        // The balance label fills in once the server answers.
        LoggedIn.await(() -> balance.getText().length() > 0);
        assertEquals("123.40", balance.getText().toString());

        ecard.findViewById(R.id.scr1_tv_ecard_record).performClick();
        CommonActivity records = host(ecard);
        LoggedIn.await(() -> records.findViewById(R.id.scr1_tv_record_type) != null);
        assertEquals("充值", ((TextView) records.findViewById(R.id.scr1_tv_record_type)).getText().toString());
        assertEquals("100.00", ((TextView) records.findViewById(R.id.scr1_tv_record_amount)).getText().toString());
        // The records request must send type as 8802 followed by the account's partyid.
        assertTrue(StubServer.calls().stream().anyMatch(c -> "consumeCardDetail".equals(c.name)
                && ("8802" + account.partyid).equals(c.param("type"))));

        ecard.findViewById(R.id.scr1_tv_ecard_help).performClick();
        // The help entry opens the web screen on H5Urls.explainUrl.
        Intent help = shadowOf(ecard).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(H5Urls.explainUrl, help.getStringExtra("url"));
    }
}
