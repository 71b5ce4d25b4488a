/*
 * Tests CaptureActivity's album path without a camera. Each test clicks the album key and answers
 * the captured pick intent with a content URI whose stream is a PNG made by png. It then idles the
 * main looper so the decode can finish. Plain text ends in a dialog. With the isRedEnvelope extra,
 * a decoded link starts CommonWebViewActivity and the scanner finishes. Native graphics mode lets
 * Bitmap pixels and PNG compression work for real, both when drawing the code and when decoding
 * it.
 */
package com.draleno.transfarwallet.ui.qrscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.CommonWebViewActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;

/** The scan screen that web pages open reads a QR code from a picked album image: text is shown, a red envelope link opens in the wallet's web page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
    }

    @Test
    public void decodesAPickedImageAndShowsItsText() throws Exception {
        CaptureActivity screen = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // Started with no extras, the screen shows both the album key and the camera viewfinder.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_scan_album).getVisibility());
        assertTrue(screen.findViewById(R.id.viewfinder_scan).isShown());

        screen.findViewById(R.id.tv_scan_album).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri image = Uri.parse("content://media/external/images/1");
        // The shadow resolver hands these bytes to the activity when it opens the picked URI.
        shadowOf(screen.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png("门店编号 A-1024")));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        // The decode result is posted to the main thread, and idling runs it before the dialog is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("门店编号 A-1024", ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aRedEnvelopeLinkOpensInTheWalletsWebPage() throws Exception {
        // As the web page's openScanQrcode starts it
        CaptureActivity screen = Robolectric.buildActivity(CaptureActivity.class,
                new Intent().putExtra("isRedEnvelope", true)).setup().get();
        // The album key starts the pick intent for a result.
        screen.findViewById(R.id.tv_scan_album).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The pick intent also sits in the plain started queue; taking it off here leaves the web
        // page's intent as the next one.
        shadowOf(screen).getNextStartedActivity();
        Uri image = Uri.parse("content://media/external/images/2");
        shadowOf(screen.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png("https://h5.example/packet?id=88")));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        shadowOf(Looper.getMainLooper()).idle();

        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The decoded text is passed on unchanged as the page's url extra.
        assertEquals("https://h5.example/packet?id=88", page.getStringExtra("url"));
        // The scanner finishes once it has handed the link on.
        assertTrue(screen.isFinishing());
    }

    /** A QR code of the text as a PNG image, as a picked album photo holds it. */
    static byte[] png(String text) throws Exception {
        // Encodes as UTF-8 so that Chinese text survives the round trip.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // Each module of the 300 by 300 matrix is drawn as one pixel: black where set, white
        // elsewhere.
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the decoder reads exactly the pixels drawn here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
