/*
 * Checks that ConfigWriter cuts an over-long string at a whole character, and that ConfigReader
 * stays aligned for the value written after it.
 */
package com.bradeno.wallet.library.common.config;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigWriterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The length byte holds 255 at most: "a" and 100 three-byte characters keep "a" and the first 84 (253 bytes). */
    @Test
    public void aStringOverTheLengthByteKeepsItsWholeFirstCharactersAndTheNextValueReadsBack() throws Exception {
        String file = folder.newFile().getPath();
        ConfigWriter writer = new ConfigWriter();
        writer.open(file);
        // This string is 301 UTF-8 bytes; keeping an 85th character would make 256, one more than
        // the length byte holds.
        writer.writeString("a" + "钱".repeat(100));
        writer.writeInt(7);
        writer.close();

        ConfigReader reader = new ConfigReader();
        reader.open(file);
        assertEquals("a" + "钱".repeat(84), reader.readString());
        // Reading 7 here shows the reader resumes right after the 253 kept bytes.
        assertEquals(7, reader.readInt());
        reader.close();
    }
}
