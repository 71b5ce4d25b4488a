/*
 * Static helpers that checksum or hash byte arrays and encrypt or decrypt them with RSA, AES or
 * DESede through the JCA Cipher API. Every method builds its key from raw encoded bytes on each
 * call and keeps no state. Any exception becomes a null result, so callers must check for null.
 * The RSA methods cut input into chunks sized from the key's modulus and join the per-chunk
 * results: rsaEncrypt output is read back by rsaDecryptPrivate, and rsaEncryptPrivate output by
 * rsaDecrypt.
 */
package com.draleno.android.utils;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils
{
	/**
	 * Values for the format argument of the private-key RSA methods; buildKeySpec turns them into
	 * the matching KeySpec class.
	 */
	public static final int X509_FORMAT = 0;
	public static final int PKCS8_FORMAT = 1;

	private static final String RSA_ALGORITHM = "RSA";
	private static final String AES_ALGORITHM = "AES";
	private static final String DESEDE_ALGORITHM = "DESede";
	private static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";
	private static final String AES_TRANSFORMATION = "AES/ECB/PKCS5Padding";
	private static final String DESEDE_TRANSFORMATION = "DESede/ECB/PKCS5Padding";

	/**
	 * The unsigned 32-bit checksum is held in a long, so the result always lies between 0 and
	 * 4294967295.
	 */
	public static long crc32(byte[] data)
	{
		CRC32 crc = new CRC32();
		crc.update(data);
		return crc.getValue();
	}

	/**
	 * Returns the 16-byte digest; any exception, such as a null array or a missing algorithm,
	 * yields null instead.
	 */
	public static byte[] md5(byte[] data)
	{
		byte[] hash = null;
		try
		{
			MessageDigest digestor = MessageDigest.getInstance("MD5");
			hash = digestor.digest(data);
		}
		catch (Exception ex)
		{
		}
		return hash;
	}

	/**
	 * Returns the 20-byte digest, or null when the digest throws.
	 */
	public static byte[] sha1(byte[] data)
	{
		byte[] hash = null;
		try
		{
			MessageDigest digestor = MessageDigest.getInstance("SHA-1");
			hash = digestor.digest(data);
		}
		catch (Exception ex)
		{
		}
		return hash;
	}

	/**
	 * keyData is an X.509-encoded RSA public key. Each chunk of at most blockSize plain bytes
	 * encrypts to one modulus-sized block. For a 1024-bit key (128 bytes, blockSize 117), a
	 * 250-byte input goes in as chunks of 117, 117 and 16 and comes out as 384 bytes. Empty data
	 * skips the loop and returns an empty array, not null.
	 */
	public static byte[] rsaEncrypt(byte[] data, byte[] keyData)
	{
		byte[] encryptedData = null;
		try
		{
			X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(keyData);
			PublicKey publicKey = KeyFactory.getInstance(RSA_ALGORITHM).generatePublic(publicKeySpec);
			Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

			int offset = 0;
			// PKCS#1 v1.5 padding takes 11 bytes of each block
			int blockSize = ((RSAPublicKey) publicKey).getModulus().bitLength() / 8 - 11;
			while (offset < data.length)
			{
				int length = offset + blockSize;
				// The last chunk takes only what remains; offset then moves past the end, which
				// stops the loop.
				int count = length > data.length ? data.length - offset : blockSize;
				outputStream.write(cipher.doFinal(data, offset, count));
				offset = length;
			}
			encryptedData = outputStream.toByteArray();
		}
		catch (Exception ex)
		{
		}
		return encryptedData;
	}

	/**
	 * keyData must be a DESede key length the provider accepts. A bad key, a wrong key or broken
	 * padding throws inside, and the method returns null.
	 */
	public static byte[] desDecrypt(byte[] data, byte[] keyData)
	{
		byte[] decryptedData = null;
		try
		{
			SecretKeySpec key = new SecretKeySpec(keyData, DESEDE_ALGORITHM);
			Cipher cipher = Cipher.getInstance(DESEDE_TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key);
			decryptedData = cipher.doFinal(data);
		}
		catch (Exception ex)
		{
		}
		return decryptedData;
	}

	public static byte[] desEncrypt(byte[] data, byte[] keyData)
	{
		byte[] encryptedData = null;
		try
		{
			SecretKeySpec key = new SecretKeySpec(keyData, DESEDE_ALGORITHM);
			Cipher cipher = Cipher.getInstance(DESEDE_TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			encryptedData = cipher.doFinal(data);
		}
		catch (Exception ex)
		{
		}
		return encryptedData;
	}

	/**
	 * The key length picks the AES variant: 16, 24 or 32 bytes. Any other length fails at init and
	 * yields null. PKCS5 padding always adds 1 to 16 bytes, so 16 bytes in gives 32 out and 0
	 * bytes in gives 16.
	 */
	public static byte[] aesEncrypt(byte[] data, byte[] keyData)
	{
		byte[] encryptedData = null;
		try
		{
			SecretKeySpec key = new SecretKeySpec(keyData, AES_ALGORITHM);
			Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			encryptedData = cipher.doFinal(data);
		}
		catch (Exception ex)
		{
		}
		return encryptedData;
	}

	/**
	 * Reverses rsaEncryptPrivate using the matching X.509 public key. Chunks here are whole
	 * modulus-sized blocks, so data must be a multiple of the key length in bytes. A short tail,
	 * or a block that fails its padding check, aborts the whole call with null.
	 */
	public static byte[] rsaDecrypt(byte[] data, byte[] keyData)
	{
		byte[] decryptedData = null;
		try
		{
			X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(keyData);
			PublicKey publicKey = KeyFactory.getInstance(RSA_ALGORITHM).generatePublic(publicKeySpec);
			Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, publicKey);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

			int offset = 0;
			int blockSize = ((RSAPublicKey) publicKey).getModulus().bitLength() / 8;
			while (offset < data.length)
			{
				int length = offset + blockSize;
				int count = length > data.length ? data.length - offset : blockSize;
				outputStream.write(cipher.doFinal(data, offset, count));
				offset = length;
			}
			decryptedData = outputStream.toByteArray();
		}
		catch (Exception ex)
		{
		}
		return decryptedData;
	}

	public static byte[] aesDecrypt(byte[] data, byte[] keyData)
	{
		byte[] decryptedData = null;
		try
		{
			SecretKeySpec key = new SecretKeySpec(keyData, AES_ALGORITHM);
			Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key);
			decryptedData = cipher.doFinal(data);
		}
		catch (Exception ex)
		{
		}
		return decryptedData;
	}

	/**
	 * Uses the same chunking as rsaEncrypt, but with a private key built from keyData in the given
	 * format; rsaDecrypt reads the output back.
	 */
	public static byte[] rsaEncryptPrivate(byte[] data, byte[] keyData, int format)
	{
		byte[] encryptedData = null;
		try
		{
			PrivateKey privateKey = KeyFactory.getInstance(RSA_ALGORITHM).generatePrivate(buildKeySpec(keyData, format));
			Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, privateKey);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

			int offset = 0;
			// PKCS#1 v1.5 padding takes 11 bytes of each block
			int blockSize = ((RSAPrivateKey) privateKey).getModulus().bitLength() / 8 - 11;
			while (offset < data.length)
			{
				int length = offset + blockSize;
				int count = length > data.length ? data.length - offset : blockSize;
				outputStream.write(cipher.doFinal(data, offset, count));
				offset = length;
			}

			encryptedData = outputStream.toByteArray();
		}
		catch (Exception ex)
		{
		}
		return encryptedData;
	}

	/**
	 * Any other format returns null. Key generation in the caller then throws inside its try
	 * block, and that caller returns null.
	 */
	private static KeySpec buildKeySpec(byte[] keyData, int format)
	{
		switch (format)
		{
		case X509_FORMAT:
			return new X509EncodedKeySpec(keyData);
		case PKCS8_FORMAT:
			return new PKCS8EncodedKeySpec(keyData);
		default:
			return null;
		}
	}

	/**
	 * Reverses rsaEncrypt: each modulus-sized block decrypts to its original chunk, and the chunks
	 * are joined in order.
	 */
	public static byte[] rsaDecryptPrivate(byte[] data, byte[] keyData, int format)
	{
		byte[] decryptedData = null;
		try
		{
			PrivateKey privateKey = KeyFactory.getInstance(RSA_ALGORITHM).generatePrivate(buildKeySpec(keyData, format));
			Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

			int offset = 0;
			int blockSize = ((RSAPrivateKey) privateKey).getModulus().bitLength() / 8;
			while (offset < data.length)
			{
				int length = offset + blockSize;
				int count = length > data.length ? data.length - offset : blockSize;
				outputStream.write(cipher.doFinal(data, offset, count));
				offset = length;
			}

			decryptedData = outputStream.toByteArray();
		}
		catch (Exception ex)
		{
		}
		return decryptedData;
	}
}
