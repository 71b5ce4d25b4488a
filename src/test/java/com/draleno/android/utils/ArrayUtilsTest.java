package com.draleno.android.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ArrayUtilsTest {

    @Test
    public void aReversedTypedArrayKeepsItsType() {
        String[] reversed = ArrayUtils.reverse(new String[] {"a", "b", "c"});
        assertArrayEquals(new String[] {"c", "b", "a"}, reversed);
    }
}
