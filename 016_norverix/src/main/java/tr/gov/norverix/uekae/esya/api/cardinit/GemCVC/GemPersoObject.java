/*
 * Holds the keys and the header CVC for one card personalization and passes them to
 * EncodedGemPersoObject through doEncode. One of the two setContactBasedPersoObjectKeys overloads
 * stores either a raw private key or a GnuRSAPrivateKey, together with the header CVC, and rejects
 * null input with a RuntimeException. The static usePrimaryKey flag is shared by all instances and
 * decides which key the encoding uses when both are set.
 */
package tr.gov.norverix.uekae.esya.api.cardinit.GemCVC;

import gnu.crypto.key.rsa.GnuRSAPrivateKey;

import java.io.Serializable;
import java.util.Arrays;

import org.apache.log4j.Logger;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

public final class GemPersoObject implements Cloneable, Serializable
{
	private static final String[] messageTable = { decode(""), decode(""), decode(""), decode(""), decode("") };

    private static final Logger logger = Logger.getLogger(GemPersoObject.class);
	private final String label;

    private byte[] cvcPrivateKey = null;
	private GnuRSAPrivateKey cvcGnuPrivateKey = null;
	private byte[] cvcWithHeader;
	private EncodedGemPersoObject encodedContactedPersoObject;
	/**
	 * Read by the EncodedGemPersoObject constructor; when it is true, the Gnu key replaces a
	 * byte-array key.
	 */
	public static boolean usePrimaryKey;
	private byte[] authPublicKey = {0x00};

	public GemPersoObject()
	{
        // The label is taken from a fixed table slot, so every instance gets the same value.
        label = messageTable[3];
	}

	public void setContactBasedPersoObjectKeys(byte[] cvcPrivateKey, byte[] cvcWithHeader)
	{
		setCvcPrivateKey(cvcPrivateKey);
		setCvcWithHeader(cvcWithHeader);
	}

	public void setContactBasedPersoObjectKeys(GnuRSAPrivateKey cvcGnuPrivateKey, byte[] cvcWithHeader)
	{
		setCvcGnuPrivateKey(cvcGnuPrivateKey);
		setCvcWithHeader(cvcWithHeader);
	}

	/**
	 * Expects the header CVC to have been set by a setContactBasedPersoObjectKeys call, and
	 * replaces any earlier encoded object.
	 */
	public void doEncode() throws Exception {
		encodedContactedPersoObject = new EncodedGemPersoObject(this);
	}

	private byte[] computeSha256(byte[] tokenModel) {
		try {
			return CryptoOperation.generateHash(tokenModel, DigestAlg.SHA256.getName());
		} catch (CryptoException e) {
			// CryptoException is wrapped in an unchecked exception so that the method needs no
			// throws clause.
			throw new RuntimeException(messageTable[0], e);
		}
	}

	public byte[] getCvcWithHeader()
	{
		return cvcWithHeader;
	}

	public byte[] getCvcPrivateKey()
	{
		return cvcPrivateKey;
	}

	public EncodedGemPersoObject getEncodedContactedPersoObject()
	{
		return encodedContactedPersoObject;
	}

	public GnuRSAPrivateKey getCvcGnuPrivateKey()
	{
		return cvcGnuPrivateKey;
	}

	/*************************************************************************************************************************************
	 ******************************************************* SETTER / GETTER */

	public void setCvcGnuPrivateKey(GnuRSAPrivateKey cvcGnuPrivateKey)
	{
		if (cvcGnuPrivateKey==null)
			throw new RuntimeException(messageTable[2]);
		this.cvcGnuPrivateKey=cvcGnuPrivateKey;
	}

	private void setCvcWithHeader(byte[] cvcWithHeader) {
		if (cvcWithHeader == null) {
			throw new RuntimeException(messageTable[4]);
		}
		// The array is copied, so later changes to the caller's array do not alter the stored CVC;
		// setCvcPrivateKey copies its array the same way.
		this.cvcWithHeader = Arrays.copyOf(cvcWithHeader, cvcWithHeader.length);
	}

	private void setCvcPrivateKey(byte[] cvcPrivateKey) {
		if (cvcPrivateKey == null) {
			throw new RuntimeException(messageTable[1]);
		}
		this.cvcPrivateKey = Arrays.copyOf(cvcPrivateKey, cvcPrivateKey.length);
	}

	// XORs each character with a repeating five-value key
	private static String decode(String s)
	{
		final int[] key = {34, 24, 28, 19, 68};
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] ^= key[i % 5];
		return new String(chars).intern();
	}
}
