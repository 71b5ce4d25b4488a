/*
 * Round-trips values through PrefsStore, covering types that shared preferences lack, arrays,
 * removal and unreadable data, and checks the process-wide StaticPrefs wrapper. Each test uses its
 * own store name so tests never see each other's keys.
 */
package com.draleno.android.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    private static String packageName() {
        return RuntimeEnvironment.getApplication().getPackageName();
    }

    @Test
    public void scalarsRoundTripIncludingTypesKeptWider() {
        PrefsStore store = new PrefsStore(packageName(), "scalars");
        // byte, char, short and double are kept as wider types and narrowed again on get.
        store.put("byte", (byte) -7);
        store.put("char", '钱');
        store.put("short", (short) -300);
        store.put("double", 1.0 / 3);
        assertEquals(-7, store.get("byte", (byte) 0));
        assertEquals('钱', store.get("char", 'x'));
        assertEquals(-300, store.get("short", (short) 0));
        // A delta of 0 shows 1/3 comes back exactly, so doubles are not cut to float precision.
        assertEquals(1.0 / 3, store.get("double", 0.0), 0);
        // A missing key gives the default.
        assertEquals(9.5, store.get("missing", 9.5), 0);
    }

    @Test
    public void arraysRoundTripExactly() {
        PrefsStore store = new PrefsStore(packageName(), "arrays");
        // MAX_VALUE, NaN and MIN_VALUE test exact storage at the extremes; a null element and the
        // text "null" must stay distinct.
        double[] doubles = {1.5, Double.MAX_VALUE, Double.NaN};
        float[] floats = {-1.25f, Float.MIN_VALUE};
        String[] strings = {"a", null, "null"};
        store.put("doubles", doubles);
        store.put("floats", floats);
        store.put("strings", strings);
        store.put("chars", new char[] {'钱', 'a'});
        // With delta 0, assertArrayEquals still counts NaN equal to NaN.
        assertArrayEquals(doubles, store.get("doubles", (double[]) null), 0);
        assertArrayEquals(floats, store.get("floats", (float[]) null), 0);
        assertArrayEquals(strings, store.get("strings", (String[]) null));
        assertArrayEquals(new char[] {'钱', 'a'}, store.get("chars", (char[]) null));
    }

    @Test
    public void nullArrayRemovesTheKeyAndUnreadableArraysGiveTheDefault() {
        PrefsStore store = new PrefsStore(packageName(), "removal");
        int[] fallback = {9};
        store.put("ints", new int[] {1});
        // Storing a null array removes the key rather than storing an empty value.
        store.put("ints", (int[]) null);
        assertFalse(store.contains("ints"));
        // assertSame shows the very default instance is returned, not a copy.
        assertSame(fallback, store.get("ints", fallback));
        // A plain string under the key cannot be read as an array, so the default comes back
        // instead of an exception.
        store.put("text", "not json");
        assertSame(fallback, store.get("text", fallback));
    }

    @Test
    public void unknownPackageIsRejected() {
        // The package name must belong to an installed package.
        assertThrows(IllegalArgumentException.class, () -> new PrefsStore("no.such.package", "x"));
    }

    @Test
    public void staticPrefsUseOneStoreForTheProcess() {
        // StaticPrefs is used with no setup here, so its store already exists for the process.
        StaticPrefs.putDouble("rate", 0.0615);
        StaticPrefs.putLongArray("ids", new long[] {7L, 8L});
        assertEquals(0.0615, StaticPrefs.getDouble("rate"), 0);
        assertArrayEquals(new long[] {7L, 8L}, StaticPrefs.getLongArray("ids"));
        StaticPrefs.remove("rate");
        assertFalse(StaticPrefs.contains("rate"));
        // A removed double reads back as 0.0.
        assertEquals(0.0, StaticPrefs.getDouble("rate"), 0);
        // Because that store already exists, a second init throws.
        assertThrows(RuntimeException.class, () -> StaticPrefs.init(packageName(), "again"));
    }
}
