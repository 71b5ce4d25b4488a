/*
 * Checks each disk-cache encoder by writing into a file in a per-test temporary folder and reading
 * the bytes back with the matching decoder: raw bytes, a UTF-8 string, ObjectInputStream or
 * BitmapFactory. Every encoder reports the outcome as a boolean instead of throwing. The failure
 * test therefore feeds it a stream that throws on every byte, an unknown charset or an object that
 * cannot be serialized, and expects false. BufferPool is exercised both through InputStreamEncoder
 * and on its own. Robolectric's native graphics mode makes bitmaps really encode and decode
 * pixels.
 */
package com.draleno.android.cache.disk.writer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.draleno.android.utils.StreamUtils.BufferPool;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EncoderTest {

    /**
     * TemporaryFolder creates a fresh root before each test and deletes it afterwards, so file
     * names can repeat between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A shared sink that fails on the first byte; any encoder writing through it has to catch the
     * IOException and return false.
     */
    private static final OutputStream BROKEN = new OutputStream() {
        @Override
        public void write(int b) throws IOException {
            throw new IOException("disk full");
        }
    };

    private File file(String name) {
        return new File(tmp.getRoot(), name);
    }

    /**
     * Opening the stream truncates any earlier file of that name; the test never closes it, so
     * read only sees data the encoder has already pushed through.
     */
    private OutputStream out(String name) throws IOException {
        return new FileOutputStream(file(name));
    }

    private byte[] read(String name) throws IOException {
        return Files.readAllBytes(file(name).toPath());
    }

    @Test
    public void byteArrayEncoderRoundTrips() throws Exception {
        // Includes both signed byte extremes, so sign handling is covered.
        byte[] data = {1, 2, 3, -128, 127};
        assertTrue(new ByteArrayEncoder().write(out("bytes"), data));
        assertArrayEquals(data, read("bytes"));
    }

    @Test
    public void stringEncoderRoundTripsAsUtf8() throws Exception {
        // Mixes multi-byte characters with ASCII, so any single-byte charset would fail the
        // comparison.
        assertTrue(new StringEncoder().write(out("utf8"), "钱包 wallet"));
        assertEquals("钱包 wallet", new String(read("utf8"), "UTF-8"));
    }

    @Test
    public void serializableEncoderRoundTrips() throws Exception {
        HashMap<String, Integer> data = new HashMap<>();
        data.put("balance", 1250);
        assertTrue(new SerializableEncoder<HashMap<String, Integer>>().write(out("obj"), data));
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file("obj")))) {
            assertEquals(data, in.readObject());
        }
    }

    @Test
    public void bitmapEncoderWritesADecodablePngAndRecyclesOnlyWhenAsked() throws Exception {
        // A 4x3 white image with one red pixel at (1,2) lets the decode check a marked and an
        // unmarked pixel; colours are compared exactly, so the encoding must be lossless.
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        bitmap.setPixel(1, 2, Color.RED);
        assertTrue(new BitmapEncoder(false).write(out("png"), bitmap));
        assertFalse(bitmap.isRecycled());
        byte[] png = read("png");
        Bitmap decoded = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(4, decoded.getWidth());
        assertEquals(Color.RED, decoded.getPixel(1, 2));
        assertEquals(Color.WHITE, decoded.getPixel(0, 0));

        // With true the encoder recycles the bitmap after writing, and a later write of that
        // recycled bitmap must return false rather than throw.
        assertTrue(new BitmapEncoder(true).write(out("png2"), bitmap));
        assertTrue(bitmap.isRecycled());
        assertFalse(new BitmapEncoder(false).write(out("png3"), bitmap));
    }

    @Test
    public void inputStreamEncoderCopiesThroughAPooledBufferAndGivesItBack() throws Exception {
        // 10,000 bytes is more than two 4096-byte buffers, so the copy has to loop.
        byte[] data = new byte[10_000];
        new Random(1).nextBytes(data);
        // The pool is preloaded with one 4096-byte array; checking its identity afterwards proves
        // the encoder borrowed and returned that same array.
        BufferPool pool = new BufferPool(2);
        byte[] pooled = new byte[4096];
        pool.recycle(pooled);
        assertTrue(new InputStreamEncoder(pool).write(out("stream"), new ByteArrayInputStream(data)));
        assertArrayEquals(data, read("stream"));
        assertSame(pooled, pool.obtain(4096));
        // With a null pool the copy still has to succeed.
        assertTrue(new InputStreamEncoder(null).write(out("nopool"), new ByteArrayInputStream(data)));
        assertArrayEquals(data, read("nopool"));
    }

    @Test
    public void bufferPoolReusesOnlyLargeEnoughBuffersUpToItsLimit() {
        BufferPool pool = new BufferPool(1);
        byte[] small = new byte[16];
        pool.recycle(small);
        // The limit is 1 and the pool already holds the 16-byte array, so this 64-byte one is not
        // kept.
        pool.recycle(new byte[64]);
        // Nothing pooled is big enough for 32, so a new array of exactly 32 comes back; asking for
        // 8 then returns the pooled 16-byte array, and the next ask gets a new one because the
        // pool is empty.
        assertEquals(32, pool.obtain(32).length);
        assertSame(small, pool.obtain(8));
        assertNotSame(small, pool.obtain(8));
    }

    @Test
    public void encodersReportFalseWhenWritingFails() {
        // The ArrayList itself is serializable but its plain Object element is not, so
        // serialization fails partway through.
        ArrayList<Object> notSerializable = new ArrayList<>();
        notSerializable.add(new Object());
        StringEncoder badCharset = new StringEncoder();
        badCharset.setCharset("no-such-charset");

        assertFalse(new ByteArrayEncoder().write(BROKEN, new byte[] {1}));
        assertFalse(new StringEncoder().write(BROKEN, "text"));
        // An unknown charset has to be reported as false even when the stream works.
        assertFalse(badCharset.write(new ByteArrayOutputStream(), "text"));
        assertFalse(new SerializableEncoder<ArrayList<Object>>()
                .write(new ByteArrayOutputStream(), notSerializable));
        assertFalse(new InputStreamEncoder(null).write(BROKEN, new ByteArrayInputStream(new byte[] {1})));
        assertFalse(new BitmapEncoder(false).write(BROKEN, Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)));
    }
}
