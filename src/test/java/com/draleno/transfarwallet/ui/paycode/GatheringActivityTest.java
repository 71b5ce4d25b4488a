/*
 * Drives the receive-money screens from a logged-in home page and checks the QR images they draw
 * by decoding them back to text. setUp logs in a stub account with a trade password and a bound
 * card and opens the main screen. Decoded codes are compared without their part after the last
 * dash, using prefix. The requests the app sent are read back from the stub server's call log,
 * filtered to make_qrcode. The shadowed tab host lets the profile tab be switched by a click.
 */
package com.draleno.transfarwallet.ui.paycode;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.qrscan.decode.QrDecoder;
import com.draleno.stubserver.StubCall;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.transfarwallet.ui.MainScreen;
import com.draleno.transfarwallet.ui.RealTabHost;
import com.draleno.transfarwallet.ui.main.TFWMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Receive money: the receiving code the server makes, from the home page (with and without an amount) and from the profile. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class GatheringActivityTest {

    // Set in setUp; its partyid and realname are what the drawn code and the name label must show.
    private StubState.Account account;
    private TFWMainActivity main;

    @Before
    public void setUp() throws Exception {
        account = LoggedIn.login();
        account.tradePassword = "123456";
        LoggedIn.bindCard(account, true);
        main = MainScreen.open();
    }

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void drawsTheReceivingCodeWithAndWithoutAnAmount() throws Exception {
        MainScreen.tapHeaderKey(main, R.id.toolbar_gathering);
        GatheringActivity screen = (GatheringActivity) MainScreen.next(main);
        ImageView image = screen.findViewById(R.id.img_gathering_code);
        // The image is set only after the server answers, so the test waits for a drawable before
        // decoding it.
        LoggedIn.await(() -> image.getDrawable() != null);
        assertEquals(account.realname, ((TextView) screen.findViewById(R.id.tv_gathering_name)).getText().toString());
        // Without an amount, the field between the dashes is empty, so the prefix for partyid 123
        // is "TFWG123--".
        assertEquals("TFWG" + account.partyid + "--", prefix(decode(screen, image)));

        screen.findViewById(R.id.tv_gathering_set_amount).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The amount dialog's edit box is reached by walking the dialog's view tree rather than by
        // an id.
        edit(dialog.getWindow().getDecorView()).setText("88.5");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The amount label fills only after the new code comes back, so its length is polled
        // before reading it.
        LoggedIn.await(() -> ((TextView) screen.findViewById(R.id.tv_gathering_amount)).getText().length() > 0);
        assertEquals("收款金额：88.50元", ((TextView) screen.findViewById(R.id.tv_gathering_amount)).getText().toString());
        // The code carries the amount as typed, 88.5, while the label shows 88.50; prefix drops
        // the part after the last dash before the compare.
        assertEquals("TFWG" + account.partyid + "-88.5-", prefix(decode(screen, image)));
        List<StubCall> made = makeQrcodeCalls();
        // Index 1 is the second make_qrcode request, the one with the amount. Index 0 is the plain
        // code drawn when the screen opened.
        assertEquals("收款 88.5 1", made.get(1).param("operationcode") + " " + made.get(1).param("amount") + " " + made.get(1).param("count"));
    }

    @Test
    public void theProfileDrawsTheUsersReceivingCode() throws Exception {
        TabHost tabs = main.findViewById(R.id.tabs_fragment);
        // Tab 1 is the profile tab. Its llPersonal row exists only once that tab's content is
        // built, hence the wait before clicking it.
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        LoggedIn.await(() -> main.findViewById(R.id.llPersonal) != null);
        main.findViewById(R.id.llPersonal).performClick();
        Activity info = MainScreen.next(main);
        info.findViewById(R.id.layout_code).performClick();
        Activity mine = MainScreen.next(info);
        ImageView image = mine.findViewById(R.id.scr1_img_my_qrcode);
        LoggedIn.await(() -> image.getDrawable() != null);
        assertEquals("TFWG" + account.partyid + "--", prefix(decode(mine, image)));
        // Only one make_qrcode request is made on this path, and it uses the same operationcode as
        // the home page.
        assertEquals("收款", makeQrcodeCalls().get(0).param("operationcode"));
    }

    /** The edit box in the view tree. */
    private static EditText edit(View view) {
        // Depth-first search that returns the first EditText met. Views that are not a ViewGroup
        // end the loop at once, and a tree without an edit box gives null.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = edit(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String decode(Activity screen, ImageView image) {
        // Expects the image to hold a BitmapDrawable; QrDecoder turns its bitmap back into the
        // encoded text.
        return new QrDecoder(screen).decode(((BitmapDrawable) image.getDrawable()).getBitmap()).getText();
    }

    /** The code without its serial number. */
    private static String prefix(String code) {
        // Keeps everything up to and including the last dash, so "TFWG123-88.5-0007" gives
        // "TFWG123-88.5-". A code with no dash gives an empty string, since lastIndexOf returns
        // -1.
        return code.substring(0, code.lastIndexOf('-') + 1);
    }

    private static List<StubCall> makeQrcodeCalls() {
        List<StubCall> calls = StubServer.calls();
        // Keeps only make_qrcode requests, in the order the server received them, so the indexes
        // the tests use count those requests alone.
        calls.removeIf(c -> !"make_qrcode".equals(c.name));
        return calls;
    }
}
