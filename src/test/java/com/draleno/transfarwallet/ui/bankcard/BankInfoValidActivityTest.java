/*
 * Robolectric test for BankInfoValidActivity opened with the seeded card's cert code. The screen
 * loads the card. The first submit requests an SMS code for the card's bank mobile and shows the
 * code field. The second submit, with that code, certifies the card and closes the screen. Success
 * is checked on the stub's card map, whose iscert becomes the string true.
 */
package com.draleno.transfarwallet.ui.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.stubserver.StubServer;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.ui.LoggedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Completing a card's details: the card found by its cert code is checked with the bank's mobile and an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class BankInfoValidActivityTest {

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void certifiesTheCardWithTheSmsCode() throws Exception {
        Map<String, Object> card = BankCardStandIn.addCard(LoggedIn.login());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankInfoValidActivity.class)
                .putExtra("bankaccountcertcode", "CERT1").putExtra("from", "DepositActivity");
        BankInfoValidActivity screen = Robolectric.buildActivity(BankInfoValidActivity.class, intent).setup().get();
        View submit = screen.findViewById(R.id.btn_bank_info_valid_submit);
        // Submit becomes enabled only after the card has been found by its cert code.
        LoggedIn.await(submit::isEnabled);
        // Bank name and full account number, separated by a space.
        assertEquals("招商银行 6225880100006789", ((TextView) screen.findViewById(R.id.tv_bank_info_valid_bank)).getText().toString());

        submit.performClick();
        // The code layout becomes visible only after the first submit's request returns.
        View codeLayout = screen.findViewById(R.id.layout_bank_info_valid_code);
        LoggedIn.await(() -> codeLayout.getVisibility() == View.VISIBLE);
        ((EditText) screen.findViewById(R.id.edit_bank_info_valid_code))
                .setText(StubServer.state().lastCode("13800138000", "sms"));
        submit.performClick();

        LoggedIn.await(screen::isFinishing);
        assertEquals("true", card.get("iscert"));
        assertTrue(screen.isFinishing());
    }
}
