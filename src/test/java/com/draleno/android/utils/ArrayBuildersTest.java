/*
 * Exercises the byte, int, long and short array builders: growable arrays whose get, set and
 * contains see only the part filled by append, not the spare capacity. Each test starts below the
 * final size so appends must grow the store, then probes indexes just past the used part.
 */
package com.draleno.android.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArrayBuildersTest {

    @Test
    public void byteBuilderAppendsAcrossGrowthAndBoundsItsUsedPart() {
        // Capacity 2, so the single byte plus three more forces at least one growth.
        ByteArrayBuilder builder = new ByteArrayBuilder(2);
        builder.append((byte) 1);
        builder.append(new byte[] {2, 3, 4});
        builder.append(new byte[] {9, 5, 6}, 1, 2);
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6}, builder.toByteArray());
        assertFalse(builder.contains((byte) 9));
        builder.set(0, (byte) 7);
        assertEquals(7, builder.get(0));
        // Index 6 equals the size, so it fails even if the grown store has room there.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> builder.get(6));
        // Offset 1 plus length 2 overruns a 2-element source; the assertion accepts
        // ArrayIndexOutOfBoundsException too, as it extends IndexOutOfBoundsException.
        assertThrows(IndexOutOfBoundsException.class, () -> builder.append(new byte[2], 1, 2));
        assertEquals(6, builder.getSize());
        // After clear, old values are no longer visible and the next append lands at index 0.
        builder.clear();
        assertFalse(builder.contains((byte) 7));
        builder.append((byte) 8);
        assertArrayEquals(new byte[] {8}, builder.toByteArray());
    }

    @Test
    public void intBuilderAppendsAcrossGrowthAndBoundsItsUsedPart() {
        IntArrayBuilder builder = new IntArrayBuilder(1);
        builder.append(-1);
        // Extreme values are stored unchanged across growth.
        builder.append(new int[] {2, Integer.MAX_VALUE});
        builder.append(new int[] {0, 4}, 1, 1);
        assertArrayEquals(new int[] {-1, 2, Integer.MAX_VALUE, 4}, builder.toArray());
        assertTrue(builder.contains(4));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> builder.get(4));
        builder.clear();
        assertFalse(builder.contains(4));
    }

    @Test
    public void longBuilderAppendsAcrossGrowthAndBoundsItsUsedPart() {
        LongArrayBuilder builder = new LongArrayBuilder(1);
        builder.append(Long.MIN_VALUE);
        builder.append(new long[] {2L, Long.MAX_VALUE});
        builder.append(new long[] {0L, 4L}, 1, 1);
        assertArrayEquals(new long[] {Long.MIN_VALUE, 2L, Long.MAX_VALUE, 4L}, builder.toArray());
        builder.set(3, 5L);
        assertTrue(builder.contains(5L));
        // set only replaces inside the used part; index 4 with size 4 does not extend the builder.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> builder.set(4, 0L));
    }

    @Test
    public void shortBuilderAppendsAcrossGrowthAndBoundsItsUsedPart() {
        ShortArrayBuilder builder = new ShortArrayBuilder(1);
        builder.append((short) -2);
        builder.append(new short[] {3, Short.MAX_VALUE});
        builder.append(new short[] {0, 9}, 1, 1);
        assertArrayEquals(new short[] {-2, 3, Short.MAX_VALUE, 9}, builder.toArray());
        assertTrue(builder.contains((short) 9));
        // Negative indexes are rejected as well.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> builder.get(-1));
    }
}
