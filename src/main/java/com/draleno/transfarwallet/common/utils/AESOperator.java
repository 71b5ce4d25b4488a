/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding and carries the ciphertext as Base64
 * text. The one-argument encrypt and decrypt share the class's fixed key and IV strings. The
 * three-argument decrypt takes both from the caller. Every path prints the stack trace of a
 * failure and returns null.
 */
package com.draleno.transfarwallet.common.utils;

import com.bradeno.wallet.library.utils.verify.Base64Util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密
 *
 */
public class AESOperator {
  /**
   * Its default-charset bytes are the IV for both one-argument methods. CBC needs exactly 16
   * bytes; any other length makes init throw, so the caller gets null.
   */
  private static String ivParameter = "INIT_VECTOR_16CH";
  /**
   * Its bytes are the AES key for both one-argument methods. Only 16, 24 or 32 bytes are accepted.
   */
  private static String sKey="SECRET_KEY_16_CH";

  private AESOperator() {
  }

  /**
   * Base64-decodes the input, then decrypts it with the key's ASCII bytes and the IV, and reads
   * the plaintext as UTF-8. A wrong key, bad padding or malformed input returns null, because
   * everything is caught despite the throws clause.
   */
  public static String decrypt(String data, String key, String iv) throws Exception {
    try {

      byte[] byteMi = Base64Util.decode(data);
      IvParameterSpec zeroIv = new IvParameterSpec(iv.getBytes());
      SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("ASCII"), "AES");
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE, keySpec, zeroIv);
      byte[] decryptedData = cipher.doFinal(byteMi);
      return new String(decryptedData, "utf-8");
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Turns each byte into two letters, high nibble first, by adding the nibble to 'a'. Output is
   * twice the input length and uses only 'a' to 'p'. For example, 0x3C gives 'd' then 'm'; the
   * mask keeps negative bytes in range.
   */
  public static String encodeBytes(byte[] bytes) {
    StringBuffer strBuf = new StringBuffer();
    for (int i = 0; i < bytes.length; ++i) {
      strBuf.append((char) (((bytes[i] >> 4) & 0xF) + 'a'));
      strBuf.append((char) (((bytes[i]) & 0xF) + 'a'));
    }
    return strBuf.toString();
  }

  /**
   * 加密
   */
  public static String encrypt(String sSrc) {
    if (sSrc == null) {
      return null;
    }
    try {
      System.out.println("加密");
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      byte[] raw = sKey.getBytes();
      SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
      IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());//使用CBC模式，需要一个向量iv，可增加加密算法的强度
      cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
      byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));
      String encodeStr=Base64Util.encode(encrypted);

      // Percent-escapes '+', '/', '=' and spaces so the Base64 text fits in a URL. decrypt(String)
      // decodes its input as given, so these escapes must be undone before passing the result
      // back.
      return encodeStr.replace("+","%2B").replace("/","%2F").replace(" ","%20").replace("=","%3D");
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public static void main(String[] args) throws Exception {
    // 解密
    String DeString = AESOperator.decrypt("");
    String DeString1 = AESOperator.decrypt("");
    String DeString2 = AESOperator.decrypt("");
    String DeString3 = AESOperator.decrypt("");
    String DeString4 = AESOperator.decrypt("");
    System.out.println("解密后的字串是：" + DeString);
    System.out.println("解密后的字串是：" + DeString1);
    System.out.println("解密后的字串是：" + DeString2);
    System.out.println("解密后的字串是：" + DeString3);
    System.out.println("解密后的字串是：" + DeString4);
  }


  /**
   * Uses the same key and IV as encrypt. The inner catch covers doFinal failures such as a wrong
   * key or bad padding; the outer one covers Base64 and cipher setup errors. Both return null.
   */
  public static String decrypt(String sSrc) {
    if (sSrc == null) {
      return null;
    }

    try {
      System.out.println("解密");
      byte[] raw = sKey.getBytes("ASCII");
      SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
      cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
      byte[] encrypted1 = Base64Util.decode(sSrc);//先用base64解码
      try {
        byte[] original = cipher.doFinal(encrypted1);
        String originalString = new String(original,"utf-8");
        return originalString;
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      return null;
    }
  }

}
