/*
 * Tests paying a merchant's QR code scanned from the home page. setUp logs in, grants the camera
 * permission and registers an order for CODE with the stub server. scanFromHome feeds a code to
 * the scanner as an album image. The pay page shows the order and the first card, and the
 * TFWBankSelectDialog picker switches cards. OK sends the order to a bank web page; on return, a
 * result page follows the order's state. Cards are put into the stub account directly by card. An
 * account without cards is asked to add one, and an unknown code shows the server's message.
 */
package com.draleno.transfarwallet.ui.qrscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.transfarwallet.ui.MainScreen;
import com.draleno.transfarwallet.ui.RealTabHost;
import com.draleno.transfarwallet.ui.bankcard.AddBankCardActivity;
import com.draleno.transfarwallet.ui.main.TFWMainActivity;
import com.draleno.transfarwallet.ui.scanpayment.TFWBankSelectDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Scan a merchant's UnionPay QR code from the home page and pay it with a bound card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class TFWScanFragmentTest {

    // Registered with the stub server in setUp; any other code has no order behind it.
    private static final String CODE = "https://qr.95516.com/00010000/62220001";

    private StubState.Account account;
    private TFWMainActivity main;

    @Before
    public void setUp() throws Exception {
        account = LoggedIn.login();
        account.tradePassword = "123456";
        // Granted up front, so the scan screen can start without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The order for 传化便利店 is 25, which the pages show as 25.00.
        StubServer.state().addQrOrder(CODE, "传化便利店", "25");
    }

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void paysTheMerchantsOrderWithTheChosenCardOnce() throws Exception {
        card("C1", "招商银行", "6225880100006789");
        card("C2", "中国银行", "6216610100001234");
        Activity scan = scanFromHome(CODE);
        FragmentActivity pay = (FragmentActivity) MainScreen.next(scan);
        // The scanner finishes once the pay page starts.
        assertTrue(scan.isFinishing());
        assertEquals("25.00", text(pay, R.id.tvAmount));
        assertEquals("传化便利店", text(pay, R.id.tvOrderIndorValue));
        // The first card added is shown by default, as bank, card type and last four digits.
        assertEquals("招商银行 储蓄卡(6789)", text(pay, R.id.tvPayMethodValue));

        pay.findViewById(R.id.rlPayMethod).performClick();
        // The picker builds its list after it shows, so the wait covers both its view and adapter
        // position 2. The next assert shows that row is card C2.
        LoggedIn.await(() -> cardList(pay) != null && cardList(pay).findViewHolderForAdapterPosition(2) != null);
        cardList(pay).findViewHolderForAdapterPosition(2).itemView.performClick();
        LoggedIn.await(() -> "中国银行 储蓄卡(1234)".equals(text(pay, R.id.tvPayMethodValue)));
        pay.findViewById(R.id.btnOk).performClick();
        Intent bankPage = nextStarted(pay);
        // The bank page is a static page on the stub server, and the chosen card is already stored
        // on the order.
        assertTrue(bankPage.getStringExtra("url").startsWith(StubServer.url() + "/static/qrpay.html?orderNo="));
        assertEquals("C2", StubServer.state().qrOrders.get(CODE).get("card"));

        // back from the bank's page, the result page follows the order
        shadowOf(pay).receiveResult(bankPage, Activity.RESULT_CANCELED, null);
        Activity result = MainScreen.next(pay);
        // Before the order is paid, the result page shows it as in progress.
        LoggedIn.await(() -> "支付处理中".equals(text(result, R.id.tvStatus)));
        // payQrOrder settles the order on the server and returns the bill; the result page then
        // sees the new state on a later query.
        Map<String, Object> bill = StubServer.state().payQrOrder(CODE);
        LoggedIn.await(() -> "支付成功！".equals(text(result, R.id.tvStatus)));
        assertEquals("￥25.00", text(result, R.id.tvAmount));
        assertEquals("传化便利店", text(result, R.id.tvMerchantName));
        assertEquals("消费 25.00 out", bill.get("transactiontype") + " " + bill.get("transactionamount") + " " + bill.get("cashflow"));
        // The same bill is also the newest entry in the account's bills.
        assertEquals(bill, account.bills.get(0));

        int bills = account.bills.size();
        // A paid order cannot be paid again: the stub returns null.
        assertNull(StubServer.state().payQrOrder(CODE));
        pay.findViewById(R.id.btnOk).performClick();
        // The app's second tap gets the server's refusal as a toast, and the bill count stays the
        // same.
        LoggedIn.await(() -> "该订单已支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(bills, account.bills.size());
    }

    @Test
    public void aCardOfABankWithoutAnIconShowsInThePicker() throws Exception {
        card("C1", "招商银行", "6225880100006789");
        // A second bank, whose card must still get a selectable row in the picker.
        card("C2", "长城村镇银行", "6230520100005678");
        FragmentActivity pay = (FragmentActivity) MainScreen.next(scanFromHome(CODE));
        pay.findViewById(R.id.rlPayMethod).performClick();
        LoggedIn.await(() -> cardList(pay) != null && cardList(pay).findViewHolderForAdapterPosition(2) != null);
        cardList(pay).findViewHolderForAdapterPosition(2).itemView.performClick();
        LoggedIn.await(() -> "长城村镇银行 储蓄卡(5678)".equals(text(pay, R.id.tvPayMethodValue)));
    }

    @Test
    public void withoutACardItAsksToAddOne() throws Exception {
        Activity scan = scanFromHome(CODE);
        // Waiting for the card-list request first means the alert found is the one that follows
        // it.
        LoggedIn.await(() -> StubServer.calls().stream().anyMatch(c -> "get_scan_pay_card_list".equals(c.name))
                && latestAlert() != null);
        // The positive button leads to the add-card screen.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(AddBankCardActivity.class.getName(), nextStarted(scan).getComponent().getClassName());
    }

    @Test
    public void anUnknownCodeShowsTheServersMessage() throws Exception {
        card("C1", "招商银行", "6225880100006789");
        scanFromHome("https://qr.95516.com/00010000/99999999");
        // The server's message for an unregistered code is shown as a toast.
        LoggedIn.await(() -> "无效的二维码，请向商户确认".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theUnionPayKeyScansUnionPayCodesWithTheCameraOnly() throws Exception {
        main = MainScreen.open();
        Activity scan = MainScreen.next(MainScreen.tapFunction(main, "银联二维码"));
        // From the UnionPay key, the album key is hidden, leaving only the camera.
        assertEquals(View.GONE, scan.findViewById(R.id.tv_scan_album).getVisibility());
    }

    /** Taps scan on the home page and picks an image with the code from the album. */
    private Activity scanFromHome(String code) throws Exception {
        main = MainScreen.open();
        MainScreen.tapHeaderKey(main, R.id.toolbar_scan);
        Activity scan = MainScreen.next(main);
        scan.findViewById(R.id.tv_scan_album).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        // The pick intent also sits in the plain started queue. Dropping it lets MainScreen.next
        // and nextStarted see the page the scan opens. The looper is not idled here, so callers
        // wait for what follows.
        shadowOf(scan).getNextStartedActivity();
        Uri image = Uri.parse("content://media/external/images/7");
        shadowOf(scan.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(CaptureActivityTest.png(code)));
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        return scan;
    }

    /** The alert shown last, if it still shows. */
    private static AlertDialog latestAlert() {
        // Gives null while no dialog has been shown, when the last one is not an AlertDialog, or
        // once it is dismissed, so await can poll it.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        Dialog last = dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1);
        return last instanceof AlertDialog && last.isShowing() ? (AlertDialog) last : null;
    }

    private void card(String uuid, String bank, String number) {
        // Fields as the stub server reports them in the account's card list; every card is a 储蓄卡,
        // which the label shows.
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("bankcarduuid", uuid);
        card.put("bankname", bank);
        card.put("bankaccountnumber", number);
        card.put("cardtype", "储蓄卡");
        card.put("isfastcard", "true");
        account.cards.add(card);
    }

    /** The card picker's list, once it shows. */
    private static RecyclerView cardList(FragmentActivity pay) {
        // The picker is a child fragment of the pay page's first fragment, found by its class-name
        // tag. Until it has a view, the result is null, which lets await poll.
        Fragment picker = pay.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .findFragmentByTag(TFWBankSelectDialog.class.getName());
        return picker == null || picker.getView() == null ? null : (RecyclerView) picker.getView().findViewById(R.id.recyclerView);
    }

    private static Intent nextStarted(Activity from) throws InterruptedException {
        // Peeking leaves the intent queued until one shows up; then it is taken off.
        LoggedIn.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
