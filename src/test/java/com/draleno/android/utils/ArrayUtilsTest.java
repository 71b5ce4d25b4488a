package com.draleno.android.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ArrayUtilsTest {

    @Test
    public void aReversedTypedArrayKeepsItsType() {
        String[] reversed = ArrayUtils.reverse(new String[] {"a", "b", "c"});
        assertArrayEquals(new String[] {"c", "b", "a"}, reversed);
    }

    /**
     * Each of the six orders of three elements comes up about a sixth of the time (a biased shuffle gives 4/27 or
     * 5/27). Each call seeds its Random from System.nanoTime(), so calls made at a steady pace draw related numbers:
     * a random pause between them keeps the seeds apart.
     */
    @Test
    public void aShuffleGivesEveryOrderEquallyOften() {
        Random pause = new Random();
        Map<String, Integer> counts = new HashMap<>();
        for (int n = 0; n < 60000; n++) {
            for (int spin = pause.nextInt(32); spin > 0; spin--) {
                Thread.onSpinWait();
            }
            int[] ints = {0, 1, 2};
            ArrayUtils.shuffle(ints, 0, 3);
            counts.merge(Arrays.toString(ints), 1, Integer::sum);
        }
        assertEquals(6, counts.size());
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            assertEquals(count.getKey(), 10000, count.getValue(), 600);
        }
    }
}
