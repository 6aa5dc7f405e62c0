/*
 * Chooses the card mechanism for an RSA signing algorithm and shapes the bytes handed to the card
 * to match it. getSignatureInput calls getMechanism first, so both work from the same choice. When
 * plain CKM_RSA_PKCS is chosen for a hash-based algorithm, the message is hashed on the host and a
 * fixed prefix is placed before the hash. For every other mechanism the message goes to the card
 * unchanged.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11Constants;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

/*
 *  RSA signature scheme. Selects the PKCS #11 mechanism for the signing algorithm among the
 *  mechanisms supported by the card and prepares the data to be given to the card.
 */
public class Rsa_SS implements ISignatureScheme{
	
	/**
	 * Compared by equals in both getMechanism and getSignatureInput, so it must not be null.
	 */
	String signingAlg;
	/**
	 * Mechanisms the card reports. A null list makes _in false, so only the raw algorithm can then
	 * succeed.
	 */
	long[] mechanisms;
	boolean signing;
	
	// DER DigestInfo prefixes placed before the hash when signing with CKM_RSA_PKCS
	private static byte[] sha1Prefix,
							sha256Prefix,
							sha384Prefix,
							sha512Prefix;
	
	static
	{
		// Each prefix ends where the digest begins. For example, the 15 bytes here plus a 20-byte
		// SHA-1 hash make 35 bytes of input.
		sha1Prefix = new byte[]{0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e, 0x03, 0x02, 0x1a, 0x05, 0x00, 0x04, 0x14};
		sha256Prefix = new byte[]{0x30, 0x31, 0x30, 0x0d, 0x06, 0x09, 0x60, (byte) 0x86, 0x48, 0x01, 0x65, 0x03, 0x04, 0x02, 0x01, 0x05, 0x00, 0x04, 0x20};
		sha384Prefix = new byte[]{0x30, 0x41, 0x30, 0x0d, 0x06, 0x09, 0x60, (byte) 0x86, 0x48, 0x01, 0x65, 0x03, 0x04, 0x02, 0x02, 0x05, 0x00, 0x04, 0x30};
		sha512Prefix = new byte[]{0x30, 0x51, 0x30, 0x0d, 0x06, 0x09, 0x60, (byte) 0x86, 0x48, 0x01, 0x65, 0x03, 0x04, 0x02, 0x03, 0x05, 0x00, 0x04, 0x40};
	}
	
	/**
	 * Stores the references as given. The mechanism is worked out again on each call, not here.
	 */
	public Rsa_SS(String aSigningAlg, long[] aMechanismList) {
		signingAlg = aSigningAlg;
		mechanisms = aMechanismList;
	}
	
	/**
	 * The branch order matters: CKM_RSA_PKCS wins over CKM_SHA1_RSA_PKCS when the card offers
	 * both, so SHA-1 is then hashed on the host. MD5 has no CKM_RSA_PKCS route.
	 */
	public CK_MECHANISM getMechanism() throws SmartCardException{
		
		CK_MECHANISM mechanism;
		mechanism = new CK_MECHANISM(0L);
		
		if(signingAlg.equals(Algorithms.SIGNATURE_RSA_RAW))
		{
			// Chosen without checking the card's mechanism list.
			mechanism.mechanism = PKCS11Constants.CKM_RSA_X_509;
		}
		else if((signingAlg.equals(Algorithms.SIGNATURE_RSA_SHA1) ||
				signingAlg.equals(Algorithms.SIGNATURE_RSA_SHA256) ||
				signingAlg.equals(Algorithms.SIGNATURE_RSA_SHA384) ||
				signingAlg.equals(Algorithms.SIGNATURE_RSA_SHA512) ||
				signingAlg.equals(Algorithms.SIGNATURE_RSA)) &&
				_in(PKCS11Constants.CKM_RSA_PKCS, mechanisms)) {
			mechanism.mechanism = PKCS11Constants.CKM_RSA_PKCS;
		}
		else if(signingAlg.equals(Algorithms.SIGNATURE_RSA_SHA1) &&
				_in(PKCS11Constants.CKM_SHA1_RSA_PKCS, mechanisms))
		{
			mechanism.mechanism = PKCS11Constants.CKM_SHA1_RSA_PKCS;
		}
		else if(signingAlg.equals(Algorithms.SIGNATURE_RSA_MD5) &&
				_in(PKCS11Constants.CKM_MD5_RSA_PKCS, mechanisms))
		{
			mechanism.mechanism = PKCS11Constants.CKM_MD5_RSA_PKCS;
		}
		else {
			// Thrown for an unknown algorithm or an unsupported mechanism, e.g. SHA-256 on a card
			// listing only CKM_SHA1_RSA_PKCS.
			throw new SmartCardException(errorMessages[0]);
		}

		return mechanism;
	}
	
	public byte[] getSignatureInput(byte[] aMessage) throws SmartCardException {
		
		byte[] signatureData = null;

		// Throws the same exceptions as getMechanism before any hashing is done.
		CK_MECHANISM mechanism = getMechanism();
		
		if (mechanism.mechanism == PKCS11Constants.CKM_RSA_PKCS)
		{
			if (signingAlg.equals(Algorithms.SIGNATURE_RSA_SHA1) ||
					signingAlg.equals(Algorithms.SIGNATURE_RSA_SHA256) ||
					signingAlg.equals(Algorithms.SIGNATURE_RSA_SHA384) ||
					signingAlg.equals(Algorithms.SIGNATURE_RSA_SHA512)) {

				String digest = null;
				MessageDigest md = null;
				byte[] digestPrefix = null; 
				// NoSuchAlgorithmException can come from getInstance or from getDigestPrefix, and
				// both are reported with the digest name.
				try {
					digest = Algorithms.getDigestAlgOfSignatureAlg(signingAlg);
					md = MessageDigest.getInstance(digest);
					digestPrefix = getDigestPrefix(digest);
				}
				catch (NoSuchAlgorithmException e) { 
					throw new SmartCardException(digest + errorMessages[1]);
				}
				catch (ESYAException e) {
					throw new SmartCardException(errorMessages[2], e);
				}

				md.update (aMessage);
				byte[] hashedMessage = md.digest();	
				
				// The card signs prefix followed by the hash
				signatureData = new byte[digestPrefix.length + hashedMessage.length];
				System.arraycopy(digestPrefix, 0, signatureData, 0, digestPrefix.length);
				System.arraycopy(hashedMessage, 0, signatureData, digestPrefix.length, hashedMessage.length);
				
			}
			else {
				// The plain RSA algorithm with CKM_RSA_PKCS passes the message through with no
				// hashing or prefix.
				signatureData = aMessage;
			}
		}
		else if ((mechanism.mechanism == PKCS11Constants.CKM_SHA1_RSA_PKCS ||
					mechanism.mechanism == PKCS11Constants.CKM_MD5_RSA_PKCS))
		{
			// With these mechanisms the card does the hashing itself.
			signatureData = aMessage;
		}
		else if (mechanism.mechanism == PKCS11Constants.CKM_RSA_X_509)
		{
			signatureData = aMessage;
		}
		return signatureData;
	}
	
	/**
	 * Returns the shared static arrays, not copies, so callers must not change them. Only the
	 * SHA-512 check upper-cases the name first.
	 */
	private byte[] getDigestPrefix(String digest) throws NoSuchAlgorithmException {
		
		if (digest.equals(Algorithms.DIGEST_SHA1)){
			return sha1Prefix;
		}
		else if (digest.equals(Algorithms.DIGEST_SHA256)){
			return sha256Prefix;
		}
		else if (digest.equals(Algorithms.DIGEST_SHA384)){
			return sha384Prefix;
		}
		else if (digest.toUpperCase().equals(Algorithms.DIGEST_SHA512)){
			return sha512Prefix;
		}
		else throw new NoSuchAlgorithmException(digest + errorMessages[3]);
	}		
	
	public void init(boolean aIsSigning) {
		signing = aIsSigning;
	}
	
	/**
	 * Linear search of the list. A null or empty list yields false.
	 */
	public static boolean _in(long aElement, long[] aList)
	{
		if(aList == null)
		{
			return false;
		}
		else 
		{
			for (int i=0; i<aList.length; i++)
			{
				if(aList[i] == aElement)
					return true;
			}
			return false;
		}
	}	
	
	/**
	 * Index 0 is for a missing mechanism, 1 is appended to a digest name, 2 wraps an
	 * ESYAException, and 3 is appended in getDigestPrefix.
	 */
	private static final String[] errorMessages;
	static {
		String[] value = new String[4];
		value[0] = "".intern();
		value[1] = "".intern();
		value[2] = "".intern();
		value[3] = "".intern();
		errorMessages = value;
	}
	
	
}
