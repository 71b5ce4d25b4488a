/*
 * Abstract contract for a crypto device backend: setup and selection, PIN handling, property and
 * certificate reads, signing, encryption, decryption, and key or container management. The class
 * keeps no state and every method is abstract, so all behaviour and any required call order come
 * from the subclass. Nearly every method returns an int code or a String. The exceptions are
 * release (void), getCertInfo (a CertInfo2) and enumerateItems (a String array).
 */
package com.obrenor.raapi.implement;

public abstract class CryptoDevice {

	public abstract void release();

	public abstract int getDeviceCount();
	public abstract int initDevice(int deviceType, String deviceId, int groupID, String configPath, String callBack);
	public abstract String getDeviceId();
	public abstract int getDeviceType(String deviceId);
	public abstract int selectDevice(String deviceId);
	public abstract int setOption(String name, int value);
	public abstract String getDeviceName();
	public abstract String getVersion();

	public abstract int verifyPin(String deviceId, String pin);
	public abstract int changePin(String deviceId, String oldPin);
	public abstract int unlock(String deviceId);

	public abstract int checkStatus(String deviceId);
	public abstract int getKeyLength(String deviceId);
	public abstract String getPropertyString(String deviceId_Or_path, String property);
	public abstract int setPropertyString(String name, String value);
	public abstract String getAlgorithm(String deviceId);
	public abstract String getSealImage(String deviceId);
	public abstract String hashData(String data, String hashAlg);

	/**
	 * Returns a CertInfo2 whose fields are all public, so the caller can read or overwrite any
	 * value on the returned object.
	 */
	public abstract CertInfo2 getCertInfo(String deviceId_Or_path);
	public abstract String getCertificate(String certIndex);
	public abstract String getCertificateBase64(String certIndex, String xPath);
	public abstract String exportCertificate(String certIndex, String certIndex2);
	public abstract String getPublicKey(String certIndex, String option);
	public abstract String readFile(String fileName);

	/**
	 * There are two signing entry points. signHash takes text plus an algorithm name and a length;
	 * signBytes takes raw bytes with a type and flags. encryptData and encryptBytes below follow
	 * the same text-versus-bytes split.
	 */
	public abstract String signHash(String deviceId, String hashOrData, String algorithm, int length);
	public abstract String signBytes(byte[] data, int type, String containerId, String pinChangeHint, int flags);
	public abstract String encryptData(String deviceId, String data, String containerId, String enumPath, int dataLen, String certBase64);
	public abstract String encryptBytes(byte[] data, String containerId, String certBase64, int flags);
	public abstract String decryptData(String deviceId, String container, String data, String iv, String dataLen);

	/**
	 * Returns an array of strings, unlike listEntries below, which takes a name array and returns
	 * a single String.
	 */
	public abstract String[] enumerateItems(String root, String delim, String filter, int index, int type);
	public abstract String listEntries(String filePath, String[] names);
	public abstract int importKey(String keyPath, String deviceId);
	public abstract int importCertificate(String certPath, String password, String deviceId, String enumFile, int index);
	public abstract int removeContainer(String deviceId);
	public abstract int deleteKey(String deviceId);
	public abstract int writeFile(String fileName, String data);
	/**
	 * Reports error text as a String rather than as an int code like most methods above.
	 */
	public abstract String getLastError();

}
