/*
 * Checks that CacheKey and its URL, resource, asset and file subclasses compare equal exactly when
 * their type code, source string and optional transformation match, and that ClipTransformation
 * cuts a bitmap from a left-top offset to a width/height ratio. The tests run under Robolectric's
 * native graphics mode, so Bitmap pixels are real and can be read back after a transform. Each key
 * test builds the same key two ways and compares both equals and hashCode.
 */
package com.draleno.android.ui.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.draleno.android.utils.TFScale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapCacheKeyTest {

    /**
     * Both are checked because a key used in a hash map needs an equal hash as well as equals to
     * be found again.
     */
    private static void assertSameKey(CacheKey expected, CacheKey actual) {
        assertEquals(expected, actual);
        assertEquals(expected.hashCode(), actual.hashCode());
    }

    @Test
    public void keysAreEqualExactlyWhenTypeSourceAndTransformationMatch() {
        ClipTransformation clip = new ClipTransformation(TFScale.Crop, 3, 4, 1.5f);
        assertSameKey(new CacheKey(CacheKey.TYPE_URL, "a.png"), new UrlCacheKey("a.png"));
        assertSameKey(new CacheKey(CacheKey.TYPE_RESOURCE, "5"), new ResourceCacheKey(5));
        // Two type numbers outside the named constants still produce equal keys, so the type code
        // is folded before comparing.
        assertSameKey(new CacheKey(9, "x"), new CacheKey(-5, "x"));
        assertSameKey(new AssetCacheKey("a.png", clip),
                new AssetCacheKey("a.png", new ClipTransformation(TFScale.Crop, 3, 4, 1.5f)));
        // The key string joins type, path and the transformation's own text with '|', so a change
        // in any transformation parameter changes the key.
        assertEquals("3|/sd/a.png|Clip,2,3,4,1.5", new FileCacheKey("/sd/a.png", clip).getCacheKey());
        assertNotEquals(new UrlCacheKey("a.png"), new AssetCacheKey("a.png"));
        assertNotEquals(new FileCacheKey("a.png"), new FileCacheKey("a.png", clip));
        assertNotEquals(new FileCacheKey("a.png", clip),
                new FileCacheKey("a.png", new ClipTransformation(TFScale.Crop, 3, 4, 2f)));
    }

    @Test
    public void clipTransformationCutsFromLeftTopAtTheRatio() {
        Bitmap source = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        int[] blue = new int[180 * 110];
        Arrays.fill(blue, Color.BLUE);
        // The blue block starts at (20, 10) and spans 180x110, exactly the rest of the 200x120
        // source, so a clip from that offset must hold only blue.
        source.setPixels(blue, 0, 180, 20, 10, 180, 110);
        // TFScale.None with ratio 0 keeps the natural remainder, 200-20 by 120-10.
        Bitmap natural = new ClipTransformation(TFScale.None, 20, 10, 0).transform(source);
        assertEquals(180, natural.getWidth());
        assertEquals(110, natural.getHeight());
        assertEquals(Color.BLUE, natural.getPixel(0, 0));
        assertEquals(Color.BLUE, natural.getPixel(179, 109));

        // Ratio 3 keeps the full width of 180 and cuts height to 180 / 3 = 60, still from the top,
        // so the bottom-right pixel (179, 59) stays blue.
        Bitmap wide = new ClipTransformation(TFScale.Fill, 20, 10, 3f).transform(source);
        assertEquals(60, wide.getHeight());
        assertEquals(Color.BLUE, wide.getPixel(0, 0));
        assertEquals(Color.BLUE, wide.getPixel(179, 59));
    }

    @Test
    public void clipOfAnEmptyAreaIsRejected() {
        Bitmap source = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // An x offset of 20 on a 20-wide source leaves zero width; the next call leaves zero
        // height.
        assertThrows(IllegalArgumentException.class,
                () -> new ClipTransformation(TFScale.Fit, 20, 0, 1f).transform(source));
        assertThrows(IllegalArgumentException.class,
                () -> new ClipTransformation(TFScale.Fit, 0, 20, 0f).transform(source));
    }
}
