/*
 * Checks that ObjectCache writes a stored object to its file, that readObject rebuilds it from
 * that file as a new equal object, that a type check guards getObject, and that storing null
 * clears both copies.
 */
package com.draleno.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ObjectCacheTest {

    @Test
    public void cachedObjectIsReadBackFromItsFile() {
        ArrayList<String> codes = new ArrayList<>(Arrays.asList("code-1", "code-2"));
        ObjectCache.put("P100", codes);

        // readObject 读的是磁盘上的文件: 一个新的对象, 内容相同
        Object persisted = ObjectCache.readObject("P100");
        assertNotSame(codes, persisted);
        assertEquals(codes, persisted);
        // The stored object is a list, so asking for a String gives null rather than a cast error.
        assertNull(ObjectCache.getObject("P100", String.class));

        // Storing null clears both the in-memory entry and the file.
        ObjectCache.put("P100", null);
        assertNull(ObjectCache.get("P100"));
        assertNull(ObjectCache.readObject("P100"));
    }
}
