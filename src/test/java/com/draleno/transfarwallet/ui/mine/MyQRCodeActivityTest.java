package com.draleno.transfarwallet.ui.mine;

import com.draleno.transfarwallet.ui.LoggedIn;
import static org.junit.Assert.assertEquals;

import android.widget.ImageView;

import com.draleno.stubserver.StubServer;
import com.draleno.transfarwallet.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** My QR code: the server's gathering code is drawn as a QR image. */
@RunWith(RobolectricTestRunner.class)
public class MyQRCodeActivityTest {

    private ActivityController<MyQRCodeActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        StubServer.stop();
    }

    @Test
    public void drawsTheGatheringCode() throws Exception {
        LoggedIn.login();
        controller = Robolectric.buildActivity(MyQRCodeActivity.class).setup();
        ImageView qr = controller.get().findViewById(R.id.scr1_img_my_qrcode);
        LoggedIn.await(() -> qr.getDrawable() != null);
        assertEquals(480, qr.getDrawable().getIntrinsicWidth());
    }
}
