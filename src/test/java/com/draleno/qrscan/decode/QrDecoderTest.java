/*
 * Tests QrDecoder on bitmaps painted from ZXing-encoded QR matrices. It checks three things: text
 * with non-ASCII characters survives a round trip, blank or null input gives null, and only one
 * colour channel decides what counts as dark.
 */
package com.draleno.qrscan.decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class QrDecoderTest {

    private static final String TEXT = "transfar:pay?order=20261214&amount=12.50&memo=午餐";

    /**
     * Builds a 240×240 QR code. Set modules are painted in ink and all others white; the UTF-8
     * hint keeps the Chinese memo in TEXT intact through encoding.
     */
    private static Bitmap qrCode(String text, int ink) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The array is row-major: pixel (x, y) sits at y * width + x, which matches
                // setPixels with a stride of width.
                pixels[y * width + x] = matrix.get(x, y) ? ink : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static QrDecoder decoder() {
        return new QrDecoder(RuntimeEnvironment.getApplication());
    }

    @Test
    public void decodesTheTextOfAQrCodeBitmap() throws Exception {
        assertEquals(TEXT, decoder().decode(qrCode(TEXT, Color.BLACK)).getText());
    }

    @Test
    public void blankOrNullBitmapGivesNull() {
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertNull(decoder().decode(blank));
        assertNull(decoder().decode(null));
    }

    @Test
    public void luminanceComesFromTheBlueChannelOnly() throws Exception {
        // Red ink has a blue channel of 0, so it reads as dark on white and decodes. Blue ink has
        // a full blue channel, the same as white, so the code disappears and decode returns null.
        assertEquals(TEXT, decoder().decode(qrCode(TEXT, Color.RED)).getText());
        assertNull(decoder().decode(qrCode(TEXT, Color.BLUE)));
    }
}
