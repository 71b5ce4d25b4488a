/*
 * Checks the crypto helpers against the JDK. AesCipher and DesCipher work on hex strings and
 * return null instead of throwing on bad keys or input. The Md5Hash and CryptoUtils digests are
 * compared with fixed expected values, and the RSA helpers run in both directions with one key
 * pair generated once for the class. bytes seeds Random with the requested length, so each size
 * gives the same data on every run.
 */
package com.draleno.android.lazy.util.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.draleno.android.lazy.util.UrlParamUtil;
import com.draleno.android.utils.CryptoUtils;

import org.junit.BeforeClass;
import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Random;

public class CryptoTest {

    private static KeyPair rsa;

    @BeforeClass
    public static void generateRsaKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // 1024-bit keys produce 128-byte RSA blocks, the unit used by the length assertion below.
        generator.initialize(1024);
        rsa = generator.generateKeyPair();
    }

    private static byte[] bytes(int length) {
        byte[] data = new byte[length];
        new Random(length).nextBytes(data);
        return data;
    }

    @Test
    public void aesRoundTripsThroughUppercaseHex() {
        String hex = AesCipher.encryptToHex("转账 100.00", "key");
        // The output must be uppercase hex in whole 16-byte blocks of 32 hex digits each.
        assertTrue(hex.matches("([0-9A-F]{32})+"));
        assertEquals("转账 100.00", AesCipher.decryptFromHex(hex, "key"));
    }

    @Test
    public void aesPadsShortKeysWithZerosAndCutsLongKeysAt32() {
        String hex = AesCipher.encryptToHex("data", "abc");
        // A 3-character key is right-padded with '0' to 32 characters, so the padded form
        // decrypts; characters past 32 are ignored, and a null key behaves like the empty key.
        assertEquals("data", AesCipher.decryptFromHex(hex, "abc00000000000000000000000000000"));
        String key32 = "0123456789abcdef0123456789abcdef";
        assertEquals("data", AesCipher.decryptFromHex(AesCipher.encryptToHex("data", key32 + "tail"), key32));
        assertEquals("data", AesCipher.decryptFromHex(AesCipher.encryptToHex("data", null), ""));
    }

    @Test
    public void aesWrongKeyOrBadCiphertextGivesNull() {
        String hex = AesCipher.encryptToHex("secret", "right");
        assertNull(AesCipher.decryptFromHex(hex, "wrong"));
        // Four hex digits are not a whole cipher block, so decryption fails and returns null.
        assertNull(AesCipher.decryptFromHex("ABCD", "right"));
    }

    @Test
    public void desMatchesTheFips81VectorAndRoundTrips() throws Exception {
        Key key = DesCipher.createKey(UrlParamUtil.hexToBytes("0123456789ABCDEF"));
        String plain = "Now is the time for all ";
        // NoPadding needs whole 8-byte blocks; the 24-character text is three blocks, giving 48
        // hex digits.
        String cipher = DesCipher.encrypt(plain, key, "DES/ECB/NoPadding");
        assertEquals("3FA40E8A984D48156A271787AB8883F9893D51EC4B563B53", cipher);
        // Decryption also accepts lowercase hex.
        assertEquals(plain, DesCipher.decrypt(cipher.toLowerCase(), key, "DES/ECB/NoPadding"));
        String padded = DesCipher.encrypt("钱包", key, "DES/ECB/PKCS5Padding");
        assertEquals("钱包", DesCipher.decrypt(padded, key, "DES/ECB/PKCS5Padding"));
    }

    @Test
    public void desBadInputGivesNull() throws Exception {
        Key key = DesCipher.createKey("12345678".getBytes());
        Key other = DesCipher.createKey("87654321".getBytes());
        String cipher = DesCipher.encrypt("secret", key, "DES/ECB/PKCS5Padding");
        assertNull(DesCipher.decrypt(cipher, other, "DES/ECB/PKCS5Padding"));
        // Three hex digits cannot form whole bytes, so decryption returns null.
        assertNull(DesCipher.decrypt("ABC", key, "DES/ECB/PKCS5Padding"));
        // Five bytes are not a multiple of 8, so NoPadding encryption fails and returns null.
        assertNull(DesCipher.encrypt("12345", key, "DES/ECB/NoPadding"));
    }

    @Test
    public void md5DigestMatchesTheRfc1321Vector() {
        assertEquals("900150983CD24FB0D6963F7D28E17F72", Md5Hash.digestText("MD5", "abc"));
        assertEquals("900150983CD24FB0D6963F7D28E17F72", UrlParamUtil.bytesToHex(CryptoUtils.md5("abc".getBytes())));
        // crc32 returns the checksum as an unsigned value held in a long.
        assertEquals(0xCBF43926L, CryptoUtils.crc32("123456789".getBytes()));
    }

    @Test
    public void md5HashesThirtyTimesInLowercaseHexOnEveryCall() throws Exception {
        String expected = "pay";
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // Rebuilds the expected value: 30 rounds, each hashing the previous round's lowercase hex;
        // %032x keeps leading zeros. Calling md5 twice checks that nothing carries over between
        // calls.
        for (int i = 0; i < 30; i++) {
            expected = String.format("%032x", new BigInteger(1, md5.digest(expected.getBytes())));
        }
        assertEquals(expected, Md5Hash.md5("pay"));
        assertEquals(expected, Md5Hash.md5("pay"));
    }

    @Test
    public void rsaRoundTripsDataLongerThanOneBlockBothWays() {
        byte[] data = bytes(300);
        byte[] publicKey = rsa.getPublic().getEncoded();
        byte[] privateKey = rsa.getPrivate().getEncoded();
        byte[] encrypted = CryptoUtils.rsaEncrypt(data, publicKey);
        // 300 bytes do not fit one 128-byte block, so the data is encrypted in three chunks of one
        // block each.
        assertEquals(3 * 128, encrypted.length);
        assertArrayEquals(data, CryptoUtils.rsaDecryptPrivate(encrypted, privateKey, CryptoUtils.PKCS8_FORMAT));
        // Private-key encryption with public-key decryption is checked as well as the usual
        // direction.
        byte[] signed = CryptoUtils.rsaEncryptPrivate(data, privateKey, CryptoUtils.PKCS8_FORMAT);
        assertArrayEquals(data, CryptoUtils.rsaDecrypt(signed, publicKey));
    }

    @Test
    public void rsaBadKeysOrFormatsGiveNull() {
        byte[] privateKey = rsa.getPrivate().getEncoded();
        byte[] encrypted = CryptoUtils.rsaEncrypt(bytes(10), rsa.getPublic().getEncoded());
        // 20 random bytes are not a valid encoded key; a private key read as X509, or read with
        // the unknown format code 7, fails too.
        assertNull(CryptoUtils.rsaEncrypt(bytes(10), bytes(20)));
        assertNull(CryptoUtils.rsaDecryptPrivate(encrypted, privateKey, CryptoUtils.X509_FORMAT));
        assertNull(CryptoUtils.rsaDecryptPrivate(encrypted, privateKey, 7));
    }

    @Test
    public void symmetricHelpersRoundTripAndRejectABadKey() {
        byte[] data = "余额 42".getBytes(StandardCharsets.UTF_8);
        byte[] aesKey = bytes(16);
        byte[] desedeKey = bytes(24);
        assertArrayEquals(data, CryptoUtils.aesDecrypt(CryptoUtils.aesEncrypt(data, aesKey), aesKey));
        assertArrayEquals(data, CryptoUtils.desDecrypt(CryptoUtils.desEncrypt(data, desedeKey), desedeKey));
        // A 15-byte key is not a valid AES key length, so encryption returns null.
        assertNull(CryptoUtils.aesEncrypt(data, bytes(15)));
    }
}
