package com.draleno.transfarwallet.ui.paycode;

import com.draleno.transfarwallet.ui.LoggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.qrscan.decode.QrDecoder;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pay code screen fetches a batch of codes, shows the first one and the usable balance. */
@RunWith(RobolectricTestRunner.class)
public class PayCodeActivityTest {

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void showsTheFirstCodeOfTheBatchAndTheBalance() throws Exception {
        StubState.Account account = LoggedIn.login();
        PayCodeActivity screen = Robolectric.buildActivity(PayCodeActivity.class).setup().get();
        TextView number = screen.findViewById(R.id.tv_qr_code_number);
        TextView balance = screen.findViewById(R.id.tv_qr_balance);
        LoggedIn.await(() -> number.getText().length() > 0 && balance.getText().length() > 0);

        assertTrue(balance.getText().toString().contains("1000.00"));
        assertEquals("15", StubServer.calls().stream().filter(c -> "multiple_encrypt".equals(c.name))
                .findFirst().get().param("count"));
        BitmapDrawable image = (BitmapDrawable) ((ImageView) screen.findViewById(R.id.img_qr_code)).getDrawable();
        assertNotNull(image);
        String code = new QrDecoder(screen).decode(image.getBitmap()).getText();
        assertTrue(code.matches("28" + account.partyid + "\\d{6}01"));
        assertEquals(code.substring(0, 4) + " " + code.substring(4, 6) + "** ****", number.getText().toString());
    }
}
