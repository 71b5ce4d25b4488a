/*
 * Robolectric tests for the bank card list, backed by the StubServer account. The first seeds a
 * card with BankCardStandIn and unbinds it through the trade-password screen. The second reaches
 * the list from the mine page and binds a card through the number, mobile and SMS steps. The
 * result screen's intent then brings the list back. Child screens are built by hand from the
 * intents their parents started, and asynchronous loads are awaited with LoggedIn.await.
 */
package com.draleno.transfarwallet.ui.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.CommonActivity;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.transfarwallet.ui.MainScreen;
import com.draleno.transfarwallet.ui.RealTabHost;
import com.draleno.transfarwallet.ui.main.TFWMainActivity;
import com.draleno.uilib.view.CodeInputView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * My bank cards (from the mine page): lists the bound cards; a long press and the trade password
 * unbind one; a card bound from its add key shows in the list once the result's 完成 returns to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class BankCardListActivityTest {

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void listsTheCardAndUnbindsItWithTheTradePassword() throws Exception {
        StubState.Account account = LoggedIn.login();
        // The same value is typed on the password screen below.
        account.tradePassword = "135790";
        BankCardStandIn.addCard(account);

        BankCardListActivity screen = Robolectric.buildActivity(BankCardListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list_bank_card);
        // The list loads from the server, so its count is awaited. With one card, the empty hint
        // stays hidden.
        LoggedIn.await(() -> list.getAdapter().getCount() == 1);
        View empty = screen.findViewById(R.id.tv_bank_card_empty);
        assertEquals(View.GONE, empty.getVisibility());

        // The listener is called directly with the first visible row instead of simulating a long
        // touch.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        // The confirm dialog's right button starts a CommonActivity for the password, built here
        // from the intent the list started.
        CommonActivity pwd = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        LoggedIn.await(() -> true);
        ((EditText) pwd.findViewById(R.id.edit_paypassword)).setText("135790");
        pwd.findViewById(R.id.btn_confirm).performClick();

        // Unbinding must both remove the card from the stub account and switch the list to its
        // empty hint.
        LoggedIn.await(() -> account.cards.isEmpty() && empty.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(pwd.isFinishing());
    }

    @Test
    public void aCardBoundFromTheListShowsWhenTheResultReturnsToIt() throws Exception {
        StubState.Account account = LoggedIn.login();
        TFWMainActivity main = MainScreen.open();
        MainScreen.mine(main).getView().findViewById(R.id.llBankCard).performClick();
        // Built from the intent started by the mine page's bank card entry. The controller is kept
        // so newIntent can be called later.
        ActivityController<BankCardListActivity> controller = Robolectric.buildActivity(BankCardListActivity.class,
                MainScreen.started(main)).setup();
        BankCardListActivity screen = controller.get();
        ListView list = screen.findViewById(R.id.list_bank_card);
        screen.findViewById(R.id.layout_add_bank_card).performClick();
        Activity add = MainScreen.next(screen);
        LoggedIn.await(() -> add.findViewById(R.id.tv_cardid) != null);
        ((EditText) add.findViewById(R.id.tv_cardid)).setText("6225 8801 2345 6789");
        add.findViewById(R.id.btn_next).performClick();
        LoggedIn.await(() -> add.findViewById(R.id.edit_validate_mobile) != null);
        ((EditText) add.findViewById(R.id.edit_validate_mobile)).setText(account.mobile);
        ((CheckBox) add.findViewById(R.id.cb_validate_protocol)).setChecked(true);
        add.findViewById(R.id.btn_validate_next).performClick();
        LoggedIn.await(() -> add.findViewById(R.id.codeview) != null);
        ((CodeInputView) add.findViewById(R.id.codeview)).getPhoneEdit().setText(StubServer.state().lastCode(account.mobile, "sms"));
        add.findViewById(R.id.btn_next).performClick();

        Activity result = MainScreen.next(add);
        // Binding must add exactly one card before the result screen shows.
        assertEquals(1, account.cards.size());
        result.findViewById(R.id.bar_righttv).performClick();
        // The result screen's right title button starts an intent, which must target the list
        // screen.
        Intent back = MainScreen.started(result);
        assertEquals(BankCardListActivity.class.getName(), back.getComponent().getClassName());
        // The intent is delivered to the list that already exists. From it, the list must reload
        // and show the new card.
        controller.newIntent(back);
        LoggedIn.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_bank_card_empty).getVisibility());
    }
}
