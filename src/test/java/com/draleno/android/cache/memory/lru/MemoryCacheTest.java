/*
 * Exercises the in-memory caches: LruCache's access order and size accounting,
 * EvictionNotifyingCache's callbacks, ExpiringCache's time-to-live and KeyComparingCache's
 * comparator-based key matching. The wrappers sit on a real LruCache delegate, so the assertions
 * also show that removals made in a wrapper reach the delegate. keys() is read least-recently-used
 * first, and the list comparisons depend on that order. Time moves forward by idling the main
 * looper.
 */
package com.draleno.android.cache.memory.lru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.draleno.android.cache.memory.EvictionListener;
import com.draleno.android.cache.memory.MemoryCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// Expiry times then come from SystemClock, which idleFor advances.
@Config(instrumentedPackages = {"com.draleno.android.core.cache", "com.draleno.android.cache.memory.lru"})
public class MemoryCacheTest {

    // Copies the key view into a list so its order can be compared with Arrays.asList.
    private static List<String> keys(MemoryCache cache) {
        return new ArrayList<>(cache.keys());
    }

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void lruEvictsTheLeastRecentlyAccessedEntry() {
        LruCache cache = new LruCache(3);
        cache.put("a", "1");
        cache.put("b", "2");
        cache.put("c", "3");
        // Reading a makes it the most recent, so adding d to the full cache drops b, the oldest
        // untouched entry.
        cache.get("a");
        cache.put("d", "4");
        assertEquals(Arrays.asList("c", "a", "d"), keys(cache));
    }

    @Test
    public void lruSizesBitmapsAndByteArraysByTheirBytesAndOthersAsOne() {
        // The bitmap counts 400 and the array 600, exactly filling 1000; the string counts 1, so
        // adding it makes 1001 and evicts the least recent entry, the bitmap.
        LruCache cache = new LruCache(1000);
        cache.put("bitmap", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)); // 40 x 10 bytes
        cache.put("bytes", new byte[600]);
        assertEquals(2, cache.keys().size());
        cache.put("text", "one");
        assertEquals(Arrays.asList("bytes", "text"), keys(cache));
    }

    @Test
    public void lruReplacementCountsOnlyTheNewValue() {
        LruCache cache = new LruCache(1000);
        // Replacing 800 bytes with 100 leaves a total of 100, not 900, so j's 900 brings it to
        // exactly 1000 and nothing is evicted.
        cache.put("k", new byte[800]);
        cache.put("k", new byte[100]);
        cache.put("j", new byte[900]);
        assertEquals(Arrays.asList("k", "j"), keys(cache));
        assertEquals(100, cache.<byte[]>get("k").length);
    }

    @Test
    public void lruRemoveFreesSpaceAndShrinkOrClearTrims() {
        LruCache cache = new LruCache(10);
        cache.put("a", new byte[4]);
        cache.put("b", new byte[4]);
        cache.put("c", "x");
        assertTrue(cache.remove("a"));
        assertFalse(cache.remove("a"));
        // Shrinking to 1 evicts until the total fits: b (4 bytes) goes, and c, a string counted as
        // 1, stays.
        cache.setMaxSize(1);
        assertEquals(Collections.singletonList("c"), keys(cache));
        cache.clear();
        assertTrue(cache.keys().isEmpty());
    }

    @Test
    public void lruRejectsNullsAndDropsAnEntryLargerThanMaxSize() {
        LruCache cache = new LruCache(10);
        assertFalse(cache.put(null, "v"));
        assertFalse(cache.put("k", null));
        // put reports true for an 11-byte value over the limit of 10, yet the entry is dropped
        // straight away, so get finds nothing.
        assertTrue(cache.put("huge", new byte[11]));
        assertNull(cache.get("huge"));
        assertThrows(IllegalArgumentException.class, () -> new LruCache(0));
    }

    @Test
    public void evictionListenerHearsReplacementsAndSizeEvictions() {
        final List<String> events = new ArrayList<>();
        // The first argument is false for a replacement, which passes new and old values, and true
        // for an eviction by size, which passes a null new value.
        EvictionNotifyingCache cache = new EvictionNotifyingCache(2, new EvictionListener<String>() {
            @Override
            public void onEvicted(boolean oldSize, String key, String newValue, String oldValue) {
                events.add(oldSize + " " + key + " " + newValue + " " + oldValue);
            }
        });
        cache.put("a", "1");
        cache.put("a", "2");
        cache.put("b", "3");
        // Adding c to a cache of two evicts a, the least recent after b was added.
        cache.put("c", "4");
        assertEquals(Arrays.asList("false a 2 1", "true a null 2"), events);

        // A null listener is accepted and eviction still happens.
        EvictionNotifyingCache silent = new EvictionNotifyingCache(1, null);
        silent.put("a", "1");
        silent.put("b", "2");
        assertEquals(Collections.singletonList("b"), keys(silent));
    }

    @Test
    public void expiringCacheDropsAnEntryOnTheFirstReadAfterItsTtl() {
        LruCache delegate = new LruCache(10);
        ExpiringCache cache = new ExpiringCache(delegate, 100);
        cache.put("k", "v");
        advance(99);
        assertEquals("v", cache.get("k"));
        // At 100 ms the entry has expired but still shows in keys() until a read; that read
        // removes it from the delegate as well.
        advance(1);
        assertTrue(cache.keys().contains("k"));
        assertNull(cache.get("k"));
        assertNull(delegate.get("k"));
    }

    @Test
    public void expiringCacheHonoursPerEntryTtlAndNeverExpiresWithoutOne() {
        LruCache delegate = new LruCache(10);
        ExpiringCache cache = new ExpiringCache(delegate, 100);
        // A per-entry TTL of 10 overrides the default 100, a TTL of 0 never expires, and an entry
        // put straight into the delegate has no tracked time, so it never expires either.
        cache.put("short", "v", 10);
        cache.put("forever", "v", 0);
        delegate.put("untracked", "v");
        advance(10);
        assertNull(cache.get("short"));
        advance(10_000);
        assertEquals("v", cache.get("forever"));
        assertEquals("v", cache.get("untracked"));
    }

    @Test
    public void keyComparingCacheReplacesTheFirstComparatorEqualKeyOnly() {
        LruCache delegate = new LruCache(10);
        delegate.put("Key", "1");
        delegate.put("KEY", "2");
        KeyComparingCache cache = new KeyComparingCache(delegate, String.CASE_INSENSITIVE_ORDER);
        // Under the case-insensitive comparator only the first matching key, Key, is replaced; KEY
        // stays, and the new entry takes the caller's spelling at the most recent end.
        cache.put("key", "3");
        assertEquals(Arrays.asList("KEY", "key"), keys(cache));
        assertNull(cache.get("Key"));
        assertEquals("3", cache.get("key"));
    }
}
