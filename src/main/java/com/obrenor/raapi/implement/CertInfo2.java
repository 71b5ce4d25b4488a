/*
 * Holds one certificate's details as public fields that callers fill and read directly, and prints
 * them all on one line for logging.
 */
package com.obrenor.raapi.implement;

public class CertInfo2 
{
	public String commonName;
	public String subject;
	public String issuer;
	public String csp;
	public String keyContainer;
	public String serialNumber;
	public String validFrom;
	public String validTo;
	public int keyUsage;
	public String encodedCert;
	public String verifyResult;
	public String publicKey;
	
	@Override
	public String toString() 
	{
		// Null fields print as "null" and keyUsage prints as a decimal int; some labels, such as
		// GetEncodedCert, differ from the field names.
		return "certInfo [CommonName=" + commonName + ", Subject="
				+ subject + ", Issuer=" + issuer + ", CSP=" + csp
				+ ", KeyContainer=" + keyContainer + ", SerialNumber="
				+ serialNumber +  ", ValidFrom="
				+ validFrom + ", ValidTo=" + validTo
				+ ", KeyUsage=" + keyUsage + ", GetEncodedCert="
				+ encodedCert + ", Verify=" + verifyResult + ", PublicKey=" + publicKey
				+ "]";
	}
}
