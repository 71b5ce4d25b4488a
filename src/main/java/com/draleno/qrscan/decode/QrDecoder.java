/*
 * Decodes a barcode from a Bitmap with ZXing. The constructor sets up one MultiFormatReader with
 * the 1D, QR and Data Matrix formats and a "UTF8" character set. decode wraps the bitmap in
 * BitmapLuminance and a HybridBinarizer before the reader scans it.
 */
package com.draleno.qrscan.decode;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

public class QrDecoder {
    /**
     * Reused across decode calls; decodeWithState applies the hints set once in the constructor
     * instead of resetting them.
     */
    MultiFormatReader reader;

    public QrDecoder(Context context) {
        super();
        reader = new MultiFormatReader();
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>(
                2);
        Vector<BarcodeFormat> decodeFormats = new Vector<BarcodeFormat>();
        if (decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
            decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
            decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        String characterSet = "UTF8";
        hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        reader.setHints(hints);
    }

    /**
     * Returns null for a null bitmap or when no barcode is found; the NotFoundException is
     * printed, not rethrown.
     */
    public Result decode(Bitmap bbm) {
        if (bbm == null) {
            return null;
        }
        Result rawResult = null;

        try {
            BinaryBitmap source = new BinaryBitmap(
                    new HybridBinarizer(new BitmapLuminance(
                            bbm)));
            rawResult = reader.decodeWithState(source);
        } catch (NotFoundException e) {
            e.printStackTrace();
        }

        return rawResult;
    }
}
