/*
 * Turns a GemPersoObject into card-ready values. The constructor re-encodes the header CVC and
 * builds an RSA private key with the GM private key SDO header. Static getters lazily build values
 * that all instances share: the encoded root CVC and the root RSA public key, both taken from an
 * SMObjectContainer, and three header lists parsed from hex. Each cached value is built on the
 * first call and returned unchanged afterwards, so a different container passed later has no
 * effect.
 */
package tr.gov.norverix.uekae.esya.api.cardinit.GemCVC;

import tr.gov.norverix.uekae.esya.api.asn.cvc.ENonSelfDescCVCwithHeader;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cardinit.ilklendirici.gem.GemAccessObjectFactory;
import tr.gov.norverix.uekae.esya.api.cardinit.util.HexConverter;
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.akis.RSAKeyFactory;

import norverix.akis.cif.dataStructures.RSAKey;
import norverix.akis.cif.dataStructures.SDOHeader;

public class EncodedGemPersoObject
{
	private byte[] cvc;

	private static byte[] cvcHeaderListGm;

	private static byte[] cvcHeaderListCa;

	private static byte[] cvcHeaderListRole;

	private static RSAKey cvcPubKey;
	private RSAKey cvcPrivateKey;
	private static byte[] smCvc;

	// Hex encoded header lists, indexed as GM, CA, role
	private static final String[] encodedStrings = { decode(""), decode(""), decode("") };

	public EncodedGemPersoObject(GemPersoObject gemPersoObject) throws Exception
	{
		encodeCvc(gemPersoObject.getCvcWithHeader());

		// A byte-array key is used as is unless GemPersoObject.usePrimaryKey is true, in which
		// case the GnuRSAPrivateKey replaces it. With no byte-array key, the Gnu key is always
		// used.
		if (gemPersoObject.getCvcPrivateKey() != null) {
			this.cvcPrivateKey = RSAKeyFactory.createRSAPrivateKey(gemPersoObject.getCvcPrivateKey(), GemAccessObjectFactory.getGmPriKeySdoHeader());
			if (!GemPersoObject.usePrimaryKey)
				return;
		}

		this.cvcPrivateKey = RSAKeyFactory.createRSAPrivateKey(gemPersoObject.getCvcGnuPrivateKey(), GemAccessObjectFactory.getGmPriKeySdoHeader());
	}

	private void encodeCvc(byte[] cvc) throws Exception
	{
		this.cvc = new ENonSelfDescCVCwithHeader(cvc).getEncoded();

	}

	public byte[] getCvc()
	{
		return cvc;
	}

	public RSAKey getCvcPrivateKey()
	{
		return cvcPrivateKey;
	}

	public static byte[] getSmCVC(SMObjectContainer smObjectContainer) throws Exception {
		if (smCvc == null) {
			byte[] cvCertificate = smObjectContainer.getTckkSmObjects().getKokCvSertifikasi();
			ENonSelfDescCVCwithHeader eNonSelfDescCVCwithHeader = new ENonSelfDescCVCwithHeader(cvCertificate);
			smCvc  = eNonSelfDescCVCwithHeader.getEncoded();
		}
		return smCvc;
	}

	public static RSAKey getCVCPubKey(SMObjectContainer smObjectContainer) throws Exception {
		if (cvcPubKey == null) {
			// The twelve-byte reference keeps bytes 0 to 3 at zero and receives the eight CAR
			// bytes of the root CVC at positions 4 to 11.
			byte[] smCar = new byte[12];
			int keyRef = 0x31;
			SDOHeader sdoHeader = GemAccessObjectFactory.getCvcRootPubKeySdoHeader();
			// The public key comes from the X.509 kokYayinciSertifikasi while the CAR comes from
			// kokCvSertifikasi, so the container must hold both.
			ECertificate cert = new ECertificate(smObjectContainer.getTckkSmObjects().getKokYayinciSertifikasi());
			ENonSelfDescCVCwithHeader eNonSelfDescCVCwithHeader = new ENonSelfDescCVCwithHeader(smObjectContainer.getTckkSmObjects().getKokCvSertifikasi());
			System.arraycopy(eNonSelfDescCVCwithHeader.getNonSelfDescCVC().getCar(), 0, smCar, 4, 8);
			cvcPubKey = RSAKeyFactory.createRSAPublicKey(cert.getSubjectPublicKeyInfo().getEncoded(), sdoHeader, smCar, (byte) keyRef);
		}
		return cvcPubKey;
	}

	public static byte[] getCvcHeaderListCa() {
		// Index 1 of encodedStrings is converted once, and the same array is returned to every
		// caller, so a change made by one caller is seen by all later ones.
		if (cvcHeaderListCa == null)
			cvcHeaderListCa = HexConverter.hexStringToByteArray(encodedStrings[1]);
		return cvcHeaderListCa;
	}

	public static byte[] getCvcHeaderListRole() {
		if (cvcHeaderListRole == null)
			cvcHeaderListRole = HexConverter.hexStringToByteArray(encodedStrings[2]);
		return cvcHeaderListRole;
	}

	public static byte[] getCvcHeaderListGm() {
		if (cvcHeaderListGm == null)
			cvcHeaderListGm = HexConverter.hexStringToByteArray(encodedStrings[0]);
		return cvcHeaderListGm;
	}

	// XORs each character with a repeating five-value key
	private static String decode(String s)
	{
		// Character i is XORed with key[i % 5], so index 7 uses key[2] = 54; intern returns the
		// pooled instance of the result.
		final int[] key = {41, 66, 54, 126, 38};
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] ^= key[i % 5];
		return new String(chars).intern();
	}
}
