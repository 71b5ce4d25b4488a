/*
 * Writes config data to files in two ways. The static helpers replace a whole file with bytes or
 * text. An instance writes a binary record stream opened with open(): little-endian ints, strings
 * with a one-byte length prefix and raw bytes, mirroring ConfigReader's instance readers. Every
 * error is swallowed.
 */
package com.bradeno.wallet.library.common.config;

import com.draleno.android.utils.ByteUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ConfigWriter
{
  private static final String CHARSET_NAME = "utf-8";
  private OutputStream stream = null;
  private byte[] intBuffer = new byte[4];

  /**
   * Needs a prior open(). Writes 4 little-endian bytes through the shared intBuffer, which
   * ConfigReader.readInt decodes.
   */
  public void writeInt(int n)
  {
    try {
      ByteUtils.intToBytesLE(n, this.intBuffer);

      this.stream.write(this.intBuffer);
    }
    catch (Exception localException)
    {
    }
  }

  public void writeString(String line)
  {
    int len = 0;
    byte[] bytes = null;
    try {
      // Null and empty strings both write only a 0 length byte, which readString returns as null.
      if ((line != null) && (!line.equals(""))) {
        bytes = line.getBytes("utf-8");
        // readString's one-byte prefix holds at most 255, so a longer string keeps its first 255
        // UTF-8 bytes, cut before a character that would not fit whole.
        len = Math.min(bytes.length, 255);
        // Steps back over UTF-8 continuation bytes (10xxxxxx). If a 3-byte character fills bytes
        // 254..256, bytes[255] is a continuation byte, so len drops to 254 and 254 bytes are
        // written.
        while (len < bytes.length && (bytes[len] & 0xC0) == 0x80)
          len--;
      }
      // write(int) emits the low 8 bits; len never exceeds 255, so the prefix is exact.
      this.stream.write(len);
      if (len > 0)
        this.stream.write(bytes, 0, len);
    }
    catch (Exception e)
    {
    }
  }

  public void writeBytes(byte[] b, int len)
  {
    try {
      if (this.stream != null)
        this.stream.write(b, 0, len);
    }
    catch (Exception localException)
    {
    }
  }

  public void close()
  {
    try {
      if (this.stream != null) {
        this.stream.close();
        this.stream = null;
      }
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Closes any stream already open; FileOutputStream then truncates an existing file, so earlier
   * contents are lost.
   */
  public boolean open(String filePath)
  {
    boolean b = false;
    try {
      if (this.stream != null) {
        this.stream.close();
        this.stream = null;
      }
      if (this.stream == null) {
        File file = new File(filePath);
        if (!file.exists()) {
          file.createNewFile();
        }
        this.stream = new FileOutputStream(file);
        if (this.stream != null) {
          b = true;
        }
      }
    }
    catch (Exception localException)
    {
    }
    return b;
  }

  /**
   * The file is created or truncated before data is checked, so null data leaves an empty file and
   * still returns true.
   */
  public static boolean writeBytesToFile(String fileName, byte[] data)
  {
    boolean b = false;
    try {
      File file = new File(fileName);
      OutputStream os = new FileOutputStream(file);
      if (data != null) {
        os.write(data);
        os.close();
      }
      b = true;
    } catch (Exception localException) {
    }
    return b;
  }

  public static void writeTextFile(String fileName, String text) {
    writeTextFileWithCharset(fileName, text, "utf-8");
  }

  /**
   * Gives the caller no result; a failure to open, encode or write is silent, and null text leaves
   * the file created or emptied.
   */
  public static void writeTextFileWithCharset(String fileName, String text, String charsetName) {
    try {
      File file = new File(fileName);
      OutputStream os = new FileOutputStream(file);
      if (text != null) {
        os.write(text.getBytes(charsetName));
        os.close();
      }
    }
    catch (Exception localException)
    {
    }
  }
}
