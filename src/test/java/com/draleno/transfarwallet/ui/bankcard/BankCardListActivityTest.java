package com.draleno.transfarwallet.ui.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.CommonActivity;
import com.draleno.transfarwallet.ui.LoggedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My bank cards: lists the bound cards; a long press and the trade password unbind one. */
@RunWith(RobolectricTestRunner.class)
public class BankCardListActivityTest {

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void listsTheCardAndUnbindsItWithTheTradePassword() throws Exception {
        StubState.Account account = LoggedIn.login();
        account.tradePassword = "135790";
        BankCardStandIn.addCard(account);

        BankCardListActivity screen = Robolectric.buildActivity(BankCardListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list_bank_card);
        LoggedIn.await(() -> list.getAdapter().getCount() == 1);
        View empty = screen.findViewById(R.id.tv_bank_card_empty);
        assertEquals(View.GONE, empty.getVisibility());

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        CommonActivity pwd = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        LoggedIn.await(() -> true);
        ((EditText) pwd.findViewById(R.id.edit_paypassword)).setText("135790");
        pwd.findViewById(R.id.btn_confirm).performClick();

        LoggedIn.await(() -> account.cards.isEmpty() && empty.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(pwd.isFinishing());
    }
}
