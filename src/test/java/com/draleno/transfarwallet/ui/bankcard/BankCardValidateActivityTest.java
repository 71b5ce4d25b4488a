/*
 * Robolectric test that opens BankCardValidateActivity through startMe with a card matching the
 * one BankCardStandIn seeds. It checks the bank line and the disabled next button. It then checks
 * that a typed mobile plus the checked agreement reach the SMS code step. The SMS request is
 * proven by the code the stub records for the typed mobile.
 */
package com.draleno.transfarwallet.ui.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bradeno.wallet.library.model.BankCardInfo;
import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.stubserver.StubServer;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.ui.LoggedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Validating a listed card: the bank's mobile and the agreement start the card check and its SMS step. */
@RunWith(RobolectricTestRunner.class)
public class BankCardValidateActivityTest {

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void checksTheCardAndAsksForTheSmsCode() throws Exception {
        BankCardStandIn.addCard(LoggedIn.login());
        BankCardInfo card = new BankCardInfo();
        card.setBankcarduuid("C1");
        card.setBankname("招商银行");
        card.setCardtype("储蓄卡");
        card.setBankaccountnumber("6225880100006789");

        // A bare activity serves only as the caller whose started intent is captured.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BankCardValidateActivity.startMe(from, card);
        BankCardValidateActivity screen = Robolectric.buildActivity(BankCardValidateActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        LoggedIn.await(() -> screen.findViewById(R.id.tv_validate_bank) != null);
        // Bank name and card type are joined with a space.
        assertEquals("招商银行 储蓄卡", ((TextView) screen.findViewById(R.id.tv_validate_bank)).getText().toString());
        // Next stays disabled until a mobile is typed and the agreement is checked.
        assertFalse(screen.findViewById(R.id.btn_validate_next).isEnabled());

        ((EditText) screen.findViewById(R.id.edit_validate_mobile)).setText("13900139000");
        ((CheckBox) screen.findViewById(R.id.cb_validate_protocol)).setChecked(true);
        screen.findViewById(R.id.btn_validate_next).performClick();

        LoggedIn.await(() -> screen.findViewById(R.id.codeview) != null);
        // A code recorded for the typed number shows the SMS went to it, not to the card's stored
        // bank mobile.
        assertNotNull(StubServer.state().lastCode("13900139000", "sms"));
    }
}
