package com.draleno.transfarwallet.ui.paycode;

import com.draleno.transfarwallet.ui.LoggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.qrscan.decode.QrDecoder;
import com.draleno.stubserver.StubCall;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gathering screen asks the server for the user's own receiving code and draws it. */
@RunWith(RobolectricTestRunner.class)
public class GatheringActivityTest {

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void drawsTheReceivingCodeTheServerMade() throws Exception {
        StubState.Account account = LoggedIn.login();
        GatheringActivity screen = Robolectric.buildActivity(GatheringActivity.class).setup().get();
        ImageView code = screen.findViewById(R.id.img_gathering_code);
        LoggedIn.await(() -> code.getDrawable() != null);

        StubCall call = StubServer.calls().stream().filter(c -> "make_qrcode".equals(c.name)).findFirst().get();
        assertEquals("收款", call.param("operationcode"));
        assertEquals("1", call.param("count"));
        assertEquals(account.realname, ((TextView) screen.findViewById(R.id.tv_gathering_name)).getText().toString());
        String text = new QrDecoder(screen).decode(((BitmapDrawable) code.getDrawable()).getBitmap()).getText();
        assertNotNull(text);
        assertEquals("TFWG" + account.partyid + "--", text.substring(0, text.lastIndexOf('-') + 1));
    }
}
