/*
 * Reads config data from files in two ways. The static helpers read a whole file into memory in
 * one go. An instance reads a binary record stream opened with open(): little-endian ints,
 * length-prefixed UTF-8 strings and raw bytes, in the order they were written. Errors are
 * swallowed, and callers get 0, null or false instead.
 */
package com.bradeno.wallet.library.common.config;

import com.draleno.android.utils.ByteUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class ConfigReader
{
  private static final String CHARSET_NAME = "utf-8";
  private final int bufferSize = 1024;
  private byte[] buffer = new byte[1024];
  private InputStream stream = null;

  /**
   * Needs a prior successful open(). Reads 4 bytes as a little-endian int, which is the format
   * ConfigWriter.writeInt produces; a short read or any error gives 0.
   */
  public int readInt()
  {
    int n = 0;
    try {
      if (this.stream.read(this.buffer, 0, 4) == 4)
        n = ByteUtils.bytesToIntLE(this.buffer);
    }
    catch (Exception e) {
      try {
        String s = "readFile:readInt:" + e.getMessage().trim();
      }
      catch (Exception localException1)
      {
      }
    }
    return n;
  }

  // The string is preceded by a single length byte.
  public String readString()
  {
    String result = null; String line = null;
    try {
      // A length of 0, or -1 at end of stream, returns null; this is how ConfigWriter encodes a
      // null or empty string.
      int len = this.stream.read();
      if (len > 0) {
        while (len > 0) {
          // Reads in chunks of at most bufferSize bytes. Bytes 03 61 62 63 give "abc" in one pass,
          // since the one-byte length never exceeds 255.
          int rl = len > this.bufferSize ? this.bufferSize : len;
          int actual = this.stream.read(this.buffer, 0, rl);
          if (actual > 0) {
            line = new String(this.buffer, 0, actual, "utf-8");
            result = result == null ? line : result + line;

            len -= actual;
          } else {
            // A short stream ends the loop early and returns whatever has been decoded so far.
            return result;
          }
        }
      }
    } catch (Exception e) {
      try {
        String s = "readFile:readString:" + e.getMessage().trim();
      }
      catch (Exception localException1) {
      }
    }
    return result;
  }

  /**
   * The whole file must arrive in a single read call; if fewer bytes come back than the file
   * length, the result is null.
   */
  public static byte[] readSmallFile(String configFilePath) {
    byte[] fileData = null;
    try {
      File configFile = new File(configFilePath);
      if ((configFile.exists()) && (configFile.isFile())) {
        InputStream stream = new FileInputStream(configFile);
        // The long length is cast to int, so the file must fit in an int-sized array.
        int fileLength = (int)configFile.length();

        byte[] temp = new byte[fileLength];
        if (stream.read(temp, 0, fileLength) == fileLength) {
          fileData = temp;
        }
        stream.close();
      }
    } catch (Exception e) {
      try {
        String s = "readFile:readSmallFile:" + e.getMessage().trim() + ":" + configFilePath;
      }
      catch (Exception localException1) {
      }
    }
    return fileData;
  }

  public static String readUtf8File(String configFilePath) {
    return readTextFile(configFilePath, "utf-8");
  }

  /**
   * The number of bytes actually read is not returned, so b may be only partly filled.
   */
  public void readBytes(byte[] b, int len)
  {
    try {
      if (this.stream != null)
        this.stream.read(b, 0, len);
    }
    catch (Exception e) {
      try {
        String s = "readFile:readS:" + e.getMessage().trim();
      }
      catch (Exception localException1) {
      }
    }
  }

  /**
   * Any stream that is already open is closed first, so one reader follows one file at a time.
   */
  public boolean open(String fileName) {
    boolean ret = false;
    try {
      if (this.stream != null) {
        this.stream.close();
        this.stream = null;
      }
      if ((this.stream == null) && (this.stream = new FileInputStream(new File(fileName))) != null)
        ret = true; 
    } catch (Exception e) { try
      {
        String s = "readFile:openFile:" + e.getMessage().trim() + ":" + fileName;
      }
      catch (Exception localException) {
      }
    }
    return ret;
  }

  public void close() {
    try {
      if (this.stream != null) {
        this.stream.close();
        this.stream = null;
      }
    } catch (Exception e) {
      try {
        String s = "readFile:closeFile:" + e.getMessage().trim();
      }
      catch (Exception localException1) {
      }
    }
  }

  /**
   * Null when the file is missing, is not a regular file, could not be fully read, or the charset
   * is unknown.
   */
  public static String readTextFile(String fileName, String charsetName) {
    byte[] bytes = readSmallFile(fileName);
    String str = null;
    if (bytes != null)
      try {
        str = new String(bytes, charsetName);
      }
      catch (UnsupportedEncodingException localUnsupportedEncodingException)
      {
      }
    return str;
  }
}
