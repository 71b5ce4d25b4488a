/*
 * Builds PKCS#10 requests by hand from DER pieces: der writes one tag-length-value element, concat
 * joins elements, and rdn wraps one name attribute. Key pairs sit in an insertion-ordered map
 * keyed by container index, and every change calls save, which rewrites the whole store file.
 * Every public method that touches the map is synchronized on the instance, and failures return ""
 * or -1 with the reason in lastError.
 */
package com.obrenor.raapi.implement;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Local certificate client of the RA service: generates the key pair and the PKCS#10 request
 * (CSR) that a certificate is applied for with, keeps the keys by container index (in the given
 * file of the app's private storage, as a device's certificate store does, or in memory only),
 * signs messages with them and deletes them. Errors are kept for {@link #d()}.
 */
public class ClientForAndroid {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	/** OID 2.5.4.3 (CN), 2.5.4.11 (OU), 2.5.4.10 (O) */
	private static final byte[] OID_CN = {0x06, 0x03, 0x55, 0x04, 0x03};
	private static final byte[] OID_OU = {0x06, 0x03, 0x55, 0x04, 0x0b};
	private static final byte[] OID_O = {0x06, 0x03, 0x55, 0x04, 0x0a};
	/** sha1WithRSAEncryption, 1.2.840.113549.1.1.5, with NULL parameters */
	private static final byte[] SHA1_WITH_RSA = {0x30, 0x0d, 0x06, 0x09, 0x2a, (byte) 0x86, 0x48,
			(byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x01, 0x05, 0x05, 0x00};

	private final Map<String, KeyPair> containers = new LinkedHashMap<String, KeyPair>();
	private final File store;
	private String lastError = "";

	/** Keys in memory only. */
	public ClientForAndroid() {
		this(null);
	}

	/** Keys kept in the file (one container a line: index, algorithm, PKCS#8 private and X.509 public key in Base64), read back here. */
	public ClientForAndroid(File store) {
		this.store = store;
		if (store == null || !store.isFile()) {
			return;
		}
		try (BufferedReader in = new BufferedReader(new FileReader(store))) {
			// Each line splits on single spaces into index, algorithm, private key and public key.
			// A broken line ends reading there: pairs read before it are kept, later lines are
			// skipped, and the reason goes to lastError.
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				String[] parts = line.split(" ");
				KeyFactory factory = KeyFactory.getInstance(parts[1]);
				containers.put(parts[0], new KeyPair(factory.generatePublic(new X509EncodedKeySpec(Base64.decode(parts[3], Base64.DEFAULT))),
						factory.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(parts[2], Base64.DEFAULT)))));
			}
		} catch (Exception e) {
			lastError = "读取证书失败: " + e.getMessage();
		}
	}

	/**
	 * Generates a key pair and returns its certificate request, Base64 DER, or "" on failure.
	 *
	 * @param cn common name, @param emailSuffix appended to the common name,
	 * @param ou department, @param o company, @param keyLength key bits, @param alg key algorithm
	 */
	public synchronized String a(String cn, String emailSuffix, String ou, String o, int keyLength, String alg) {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance(alg);
			generator.initialize(keyLength);
			KeyPair pair = generator.generateKeyPair();
			// The subject lists O, then OU, then CN with the suffix appended, each value as UTF-8.
			byte[] subject = der(0x30, concat(rdn(OID_O, o), rdn(OID_OU, ou), rdn(OID_CN, cn + emailSuffix)));
			byte[] info = der(0x30, concat(new byte[]{0x02, 0x01, 0x00}, subject,
					pair.getPublic().getEncoded(), new byte[]{(byte) 0xa0, 0x00}));
			Signature signature = Signature.getInstance("SHA1with" + alg);
			signature.initSign(pair.getPrivate());
			signature.update(info);
			byte[] signed = signature.sign();
			// The request wraps the signed info, the fixed algorithm identifier and the signature
			// as a bit string, whose leading 0 byte says no bits are unused.
			byte[] csr = der(0x30, concat(info, SHA1_WITH_RSA, der(0x03, concat(new byte[]{0}, signed))));
			// The new index starts at the count plus one and steps past taken ones: with "1" and
			// "3" held, 3 is taken, so the key gets "4".
			int next = containers.size() + 1;
			while (containers.containsKey(String.valueOf(next))) {
				next++;
			}
			containers.put(String.valueOf(next), pair);
			save();
			// Base64.DEFAULT inserts line breaks, unlike the NO_WRAP used for signatures and for
			// the store file.
			return Base64.encodeToString(csr, Base64.DEFAULT);
		} catch (Exception e) {
			lastError = "生成证书请求失败: " + e.getMessage();
			return "";
		}
	}

	/** Container indexes of the keys held; the arguments select nothing more here. */
	public synchronized String[] a(String root, String delim, String filter, int index, int type) {
		return containers.keySet().toArray(new String[0]);
	}

	/** Same as {@link #a(String, String, String, int, int)}. */
	public String[] listCerts(String root, String delim, String filter, int index, int type) {
		return a(root, delim, filter, index, type);
	}

	/**
	 * Signs data with the first key held, as hashAlg with RSA, and returns the signature in
	 * Base64 without line breaks; "" when no key is held or signing fails.
	 */
	public synchronized String a(String data, String container, String hashAlg, int flags) {
		if (containers.isEmpty()) {
			lastError = "没有可用的证书";
			return "";
		}
		try {
			Signature signature = Signature.getInstance(hashAlg + "withRSA");
			// The map keeps insertion order, so this is the earliest key still held.
			signature.initSign(containers.values().iterator().next().getPrivate());
			// Data is signed as UTF-8 bytes; null data fails inside the try and returns "".
			signature.update(data.getBytes(UTF8));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			lastError = "签名失败: " + e.getMessage();
			return "";
		}
	}

	/** Serial number of the key in the container: the hex SHA-1 of its public key, or "". */
	public synchronized String g(String index) {
		KeyPair pair = containers.get(index);
		if (pair == null) {
			lastError = "证书不存在: " + index;
			return "";
		}
		try {
			byte[] hash = MessageDigest.getInstance("SHA-1").digest(pair.getPublic().getEncoded());
			// Leading zero bits are lost in the hex: a digest whose first byte is 0x0a gives a
			// serial starting with "a", so serials can be shorter than 40 characters.
			return new BigInteger(1, hash).toString(16);
		} catch (Exception e) {
			lastError = e.getMessage();
			return "";
		}
	}

	/** Deletes the key with this serial number: 0 when deleted, -1 when there is none. */
	public synchronized int c(String serial) {
		for (String index : containers.keySet()) {
			// A match must equal g's hex exactly, and returning right after remove keeps the loop
			// from iterating a changed map.
			if (g(index).equals(serial)) {
				containers.remove(index);
				save();
				return 0;
			}
		}
		lastError = "证书不存在: " + serial;
		return -1;
	}

	/** Writes the keys held to the store, where there is one. */
	private void save() {
		if (store == null) {
			return;
		}
		StringBuilder lines = new StringBuilder();
		for (Map.Entry<String, KeyPair> entry : containers.entrySet()) {
			lines.append(entry.getKey()).append(' ').append(entry.getValue().getPrivate().getAlgorithm())
					.append(' ').append(Base64.encodeToString(entry.getValue().getPrivate().getEncoded(), Base64.NO_WRAP))
					.append(' ').append(Base64.encodeToString(entry.getValue().getPublic().getEncoded(), Base64.NO_WRAP)).append('\n');
		}
		// The file is truncated and rewritten; if writing fails, the map still holds the change
		// and only lastError records the failure.
		try (FileWriter out = new FileWriter(store)) {
			out.write(lines.toString());
		} catch (IOException e) {
			lastError = "保存证书失败: " + e.getMessage();
		}
	}

	/** Text of the most recent failure. */
	public String d() {
		return lastError;
	}

	private static byte[] rdn(byte[] oid, String value) {
		// The value's UTF-8 bytes are joined with the OID and then wrapped in two further
		// elements.
		return der(0x31, der(0x30, concat(oid, der(0x0c, value.getBytes(UTF8)))));
	}

	private static byte[] der(int tag, byte[] content) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag);
		int length = content.length;
		// Short lengths take one byte; longer ones write 0x80 ORed with the count of length bytes,
		// then those bytes. E.g. 200 becomes BigInteger bytes 00 C8, the sign byte is dropped, and
		// 81 C8 is written; 300 gives 82 01 2C.
		if (length < 0x80) {
			out.write(length);
		} else {
			byte[] bytes = BigInteger.valueOf(length).toByteArray();
			int start = bytes[0] == 0 ? 1 : 0;
			out.write(0x80 | (bytes.length - start));
			out.write(bytes, start, bytes.length - start);
		}
		out.write(content, 0, length);
		return out.toByteArray();
	}

	private static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			out.write(part, 0, part.length);
		}
		return out.toByteArray();
	}
}
