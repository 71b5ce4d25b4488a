/*
 * Builds a throwaway archive holding the two assets HanziPinyin.init reads, points an AssetManager
 * at it, and tests single-character, multi-reading and whole-string lookups. The reference table
 * maps each character to a line of the pinyin file, and a line with several readings separates
 * them with spaces. Every test relies on the @Before setup having run init.
 */
package com.draleno.android.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.res.AssetManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HanziPinyinTest {

    // The tables cover 6727 characters from U+4E00 up; character i points at pinyin line i % 629.
    private static final char FIRST = '\u4E00';
    /**
     * Offset 6726 is the last of the 6727 entries.
     */
    private static final char LAST = (char) (FIRST + 6726);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each record is 4 bytes, the character then its line index, so record i fills bytes i*4 to
     * i*4+3.
     */
    private static byte[] refTable() {
        byte[] table = new byte[6727 * 4];
        for (int i = 0; i < 6727; i++) {
            ByteUtils.writeChar(table, i * 4, (char) (FIRST + i));
            ByteUtils.writeShort(table, i * 4 + 2, (short) (i % 629));
        }
        return table;
    }

    private static byte[] pinyinLines() {
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < 629; i++) {
            // The lines for '中' and '乐' sit at those characters' offsets from FIRST, and both
            // offsets are below 629, so their own records point at these lines.
            lines.append(i == '中' - FIRST ? "zhong" : i == '乐' - FIRST ? "le yue" : "py" + i).append('\n');
        }
        return lines.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Before
    public void initFromAssets() throws Exception {
        // addAssetPath reads a zip archive, and asset files must sit under assets/ in it.
        File apk = tmp.newFile("pinyin.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/TFHanziPinyinRef.dat"));
            zip.write(refTable());
            zip.putNextEntry(new ZipEntry("assets/TFPinyin.dat"));
            zip.write(pinyinLines());
        }
        // The AssetManager constructor and addAssetPath are not public API, so they are reached by
        // reflection.
        final AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        // Only getAssets is overridden, so init reads the temporary archive while every other call
        // goes to the real application.
        HanziPinyin.init(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });
    }

    @Test
    public void looksUpTheFirstReadingOfACharacter() {
        assertEquals("zhong", HanziPinyin.getPinyin('中'));
        // With several readings the one-argument form returns only the first.
        assertEquals("le", HanziPinyin.getPinyin('乐'));
        // 6726 % 629 = 436, so the last character maps to "py436".
        assertEquals("py" + (6726 % 629), HanziPinyin.getPinyin(LAST));
    }

    @Test
    public void onlyCharactersInTheTableHavePinyin() {
        assertTrue(HanziPinyin.hasPinyin(FIRST));
        assertTrue(HanziPinyin.hasPinyin(LAST));
        // The characters just outside the table on either side have no pinyin.
        assertFalse(HanziPinyin.hasPinyin((char) (FIRST - 1)));
        assertFalse(HanziPinyin.hasPinyin((char) (LAST + 1)));
        // Characters outside the table give null from both overloads rather than an empty string.
        assertNull(HanziPinyin.getPinyin('A'));
        assertNull(HanziPinyin.getPinyin('A', ','));
    }

    @Test
    public void separatorVariantKeepsEveryReading() {
        // The separator takes the place of the space between readings.
        assertEquals("le,yue", HanziPinyin.getPinyin('乐', ','));
        assertEquals("le yue", HanziPinyin.getPinyin('乐', ' '));
        assertArrayEquals(new String[]{"le", "yue"}, HanziPinyin.getAllPinyin('乐'));
    }

    @Test
    public void toPinyinKeepsCharactersWithoutPinyin() {
        // Readings are joined with no separator, each using its first reading, and characters
        // outside the table pass through as they are.
        assertEquals("zhongle, OK", HanziPinyin.toPinyin("中乐, OK"));
    }
}
