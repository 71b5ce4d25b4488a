/*
 * Checks the gzip and snappy compressors by round-tripping a repetitive payload. It also checks
 * Compressor.decompressWithPolicy, which picks a codec from an integer policy. Gzip output must
 * start with the standard gzip magic bytes, and unreadable gzip input must yield an empty array
 * rather than an exception.
 */
package app.compress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class CompressorTest {

    /**
     * Builds 300 short JSON records that cycle through seven msg values and repeat the same
     * multibyte body, so both codecs are expected to shrink it.
     */
    private static byte[] payload() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 300; i++) {
            text.append("{\"msg\":").append(i % 7).append(",\"body\":\"转账成功\"}");
        }
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void gzipRoundTripsAndWritesAGzipStream() {
        byte[] data = payload();
        byte[] packed = new GzipCompressor().compress(data);
        assertTrue(packed.length < data.length);
        assertEquals((byte) 0x1f, packed[0]);
        assertEquals((byte) 0x8b, packed[1]);
        assertArrayEquals(data, new GzipCompressor().decompress(packed));
    }

    @Test
    public void gzipDecompressOfCorruptInputGivesAnEmptyArray() {
        assertEquals(0, new GzipCompressor().decompress("not gzip".getBytes()).length);
    }

    @Test
    public void snappyRoundTrips() {
        byte[] data = payload();
        byte[] packed = new SnappyCompressor().compress(data);
        assertTrue(packed.length < data.length);
        assertArrayEquals(data, new SnappyCompressor().decompress(packed));
    }

    @Test
    public void policyWithLastDigitOnePicksTheCodecByItsHundredsDigit() {
        byte[] data = payload();
        // Policy 101 decodes gzip and policy 201 decodes snappy.
        assertArrayEquals(data, Compressor.decompressWithPolicy(101, new GzipCompressor().compress(data)));
        assertArrayEquals(data, Compressor.decompressWithPolicy(201, new SnappyCompressor().compress(data)));
        // Policy 100 (last digit 0) and policy 301 (a hundreds digit with no codec) both return
        // the very same array object unchanged.
        assertSame(data, Compressor.decompressWithPolicy(100, data));
        assertSame(data, Compressor.decompressWithPolicy(301, data));
    }
}
