/*
 * Builds PKCS#11 attribute templates (CK_ATTRIBUTE arrays) for an X.509 certificate object, an RSA
 * public key object and an RSA private key object. Each getter reads values from a Java
 * certificate or key and turns big integers into byte strings with padToMod8 or toByteArray. It
 * hashes the padded modulus to get the CKA_ID value, collects the attributes in a list and copies
 * them into the returned array. Algorithm names, provider names and log messages come from
 * decodedStrings, which the static initializer fills once when the class loads, together with the
 * logger. Each getter reads the shared flag GemPersoObject.isPrimaryToken.
 */
package tr.gov.norverix.uekae.esya.api.cardinit.GemCVC;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;

import org.bouncycastle.asn1.ASN1Integer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

import tr.gov.norverix.uekae.esya.api.cardinit.util.HexConverter;

import norverix.akis.cif.dataStructures.SDOHeader;

public class AttributeExtractor2 {

	/**
	 * Assigned at the very end of the static initializer and used only by the certificate and
	 * public key getters to log a failure before rethrowing.
	 */
	protected static Logger logger;

	/**
	 * Vendor attribute type under which an SDOHeader object is passed in the key templates. It is
	 * added only when the caller supplies a non-null header.
	 */
	public static final long CKA_AKIS_SDO_HEADER = -2125191119L;
	/**
	 * Counts completed calls to getCertificateAttributes on this instance. Nothing in this class
	 * reads it.
	 */
	int callCount = 0;
	/**
	 * Nine entries set by the static initializer. Entries 1 to 6 and 8 are the digest, key factory
	 * algorithm and provider names used by the getters. Entries 0 and 7 are log messages.
	 */
	private static final String[] decodedStrings;

	public CK_ATTRIBUTE[] getCertificateAttributes(String keyName, X509Certificate certificate) {
		boolean primaryToken = GemPersoObject.isPrimaryToken;
		ArrayList arrayList = new ArrayList();
		try {
			// Stores the full DER INTEGER encoding (tag, length, then value), not just the
			// magnitude bytes.
			byte[] serialNumber = new ASN1Integer(certificate.getSerialNumber()).getEncoded();
			// Holds the issuer's DER name, which is stored under type 129, CKA_ISSUER. The next
			// line holds the subject's DER name, stored under 257, CKA_SUBJECT.
			byte[] subject = certificate.getIssuerX500Principal().getEncoded();
			byte[] issuerX500PrincipalGetName = certificate.getSubjectX500Principal().getEncoded();
			byte[] modulus = null;
			PublicKey pubKey = certificate.getPublicKey();
			// For an RSA key, the hash input is the padded modulus, the same input the two key
			// getters use. For any other key type, the whole encoded public key is hashed instead.
			if (pubKey instanceof RSAPublicKey) {
				modulus = padToMod8(((RSAPublicKey) pubKey).getModulus());
			} else {
				byte[] encoded = certificate.getPublicKey().getEncoded();
				byte[] bArr = encoded;
				modulus = bArr;
			}
			MessageDigest messageDigest = MessageDigest.getInstance(decodedStrings[8]);
			byte[] digest = messageDigest.digest(modulus);
			byte[] encoded2 = certificate.getEncoded();
			// Type 0, CKA_CLASS, is set to 1, CKO_CERTIFICATE. Type 128, CKA_CERTIFICATE_TYPE, is
			// 0, CKC_X_509. Type 1, CKA_TOKEN, is true; 2, CKA_PRIVATE, is false; 17, CKA_VALUE,
			// holds the whole DER certificate. Type 258 is CKA_ID and 368 is CKA_MODIFIABLE.
			arrayList.add(new CK_ATTRIBUTE(0L, 1L));
			arrayList.add(new CK_ATTRIBUTE(128L, 0L));
			arrayList.add(new CK_ATTRIBUTE(1L, true));
			arrayList.add(new CK_ATTRIBUTE(3L, keyName));
			arrayList.add(new CK_ATTRIBUTE(2L, false));
			arrayList.add(new CK_ATTRIBUTE(129L, subject));
			arrayList.add(new CK_ATTRIBUTE(130L, serialNumber));
			arrayList.add(new CK_ATTRIBUTE(17L, encoded2));
			arrayList.add(new CK_ATTRIBUTE(258L, digest));
			arrayList.add(new CK_ATTRIBUTE(257L, issuerX500PrincipalGetName));
			arrayList.add(new CK_ATTRIBUTE(368L, true));
		} catch (Exception e) {
			logger.error(decodedStrings[7], e);
			throw new RuntimeException(e);
		}
		CK_ATTRIBUTE[] ck_attributeArr = new CK_ATTRIBUTE[arrayList.size()];
		int i = 0;
		while (i < ck_attributeArr.length) {
			ck_attributeArr[i] = new CK_ATTRIBUTE(((CK_ATTRIBUTE) arrayList.get(i)).type, ((CK_ATTRIBUTE) arrayList.get(i)).pValue);
			i++;
			if (primaryToken) {
				break;
			}
		}
		this.callCount++;
		return ck_attributeArr;
	}

	/**
	 * Builds the public key template from any PublicKey whose encoding the named key factory
	 * accepts as RSA. canVerify and canEncrypt become the CKA_VERIFY and CKA_ENCRYPT flags.
	 */
	public CK_ATTRIBUTE[] getPublicKeyAttributes(String keyName, boolean canVerify, boolean canEncrypt, PublicKey pubKey, SDOHeader header) {
		boolean keyHandle = GemPersoObject.isPrimaryToken;
		ArrayList arrayList = new ArrayList();
		try {
			// Re-parsing the X.509 encoding through the key factory yields an RSAPublicKey. A
			// non-RSA key fails here or in the cast, and the outer catch handles it.
			X509EncodedKeySpec x509spec = new X509EncodedKeySpec(pubKey.getEncoded());
			KeyFactory publicKeyFactory = KeyFactory.getInstance(decodedStrings[3], decodedStrings[2]);
			RSAPublicKey rsaPubKey = (RSAPublicKey) publicKeyFactory.generatePublic(x509spec);
			// Only the modulus is padded to a multiple of 8 bytes. The exponent only loses a
			// leading sign byte, so 65537 is stored as the three bytes 01 00 01.
			byte[] modBytes = padToMod8(rsaPubKey.getModulus());
			byte[] expBytes = toByteArray(rsaPubKey.getPublicExponent());
			MessageDigest messageDigest = MessageDigest.getInstance(decodedStrings[1]);
			byte[] digest = messageDigest.digest(modBytes);
			try {
				// Class 2 is CKO_PUBLIC_KEY, and type 256, CKA_KEY_TYPE, is 0, CKK_RSA. Types 288
				// and 290 are CKA_MODULUS and CKA_PUBLIC_EXPONENT; 266 and 260 are CKA_VERIFY and
				// CKA_ENCRYPT.
				arrayList.add(new CK_ATTRIBUTE(0L, 2L));
				arrayList.add(new CK_ATTRIBUTE(256L, 0L));
				arrayList.add(new CK_ATTRIBUTE(1L, true));
				arrayList.add(new CK_ATTRIBUTE(2L, false));
				arrayList.add(new CK_ATTRIBUTE(3L, keyName));
				arrayList.add(new CK_ATTRIBUTE(288L, modBytes));
				arrayList.add(new CK_ATTRIBUTE(290L, expBytes));
				arrayList.add(new CK_ATTRIBUTE(258L, digest));
				arrayList.add(new CK_ATTRIBUTE(266L, canVerify));
				arrayList.add(new CK_ATTRIBUTE(260L, canEncrypt));
				if (header != null) {
					arrayList.add(new CK_ATTRIBUTE(CKA_AKIS_SDO_HEADER, header));
				}
			} catch (Exception e) {
				throw e;
			}
		} catch (Exception e2) {
			// Logged with entry 0 and wrapped unchecked.
			logger.error(decodedStrings[0], e2);
			throw new RuntimeException(e2);
		}
		CK_ATTRIBUTE[] ck_attributeArr = new CK_ATTRIBUTE[arrayList.size()];
		int i = 0;
		while (i < ck_attributeArr.length) {
			ck_attributeArr[i] = new CK_ATTRIBUTE(((CK_ATTRIBUTE) arrayList.get(i)).type, ((CK_ATTRIBUTE) arrayList.get(i)).pValue);
			i++;
			if (keyHandle) {
				break;
			}
		}
		return ck_attributeArr;
	}

	/**
	 * Builds the private key template with every CRT component. Both CKA_PRIVATE and CKA_SENSITIVE
	 * are true.
	 */
	public CK_ATTRIBUTE[] getPrivateKeyAttributes(String keyName, boolean canSign, boolean canDecrypt, PrivateKey privateKey, SDOHeader header) {
		boolean keyHandle = GemPersoObject.isPrimaryToken;
		ArrayList arrayList = new ArrayList();
		try {
			KeyFactory publicKeyFactory = KeyFactory.getInstance(decodedStrings[5], decodedStrings[4]);
			// Round-tripping the PKCS#8 encoding through getKeySpec requires CRT form. A key
			// without CRT components fails with InvalidKeySpecException.
			RSAPrivateCrtKeySpec rsaSpec = (RSAPrivateCrtKeySpec) publicKeyFactory.getKeySpec(publicKeyFactory.generatePrivate(new PKCS8EncodedKeySpec(privateKey.getEncoded())), RSAPrivateCrtKeySpec.class);
			// For example, a 512-bit prime with its top bit set gives 65 bytes from
			// BigInteger.toByteArray. padToMod8 strips the leading zero to leave 64.
			byte[] modBytes = padToMod8(rsaSpec.getModulus());
			byte[] expBytes = toByteArray(rsaSpec.getPublicExponent());
			byte[] pExpBytes = padToMod8(rsaSpec.getPrivateExponent());
			byte[] pBytes = padToMod8(rsaSpec.getPrimeP());
			byte[] qBytes = padToMod8(rsaSpec.getPrimeQ());
			byte[] pExpBytes2 = padToMod8(rsaSpec.getPrimeExponentP());
			byte[] qExpBytes = padToMod8(rsaSpec.getPrimeExponentQ());
			byte[] inverseQBytes = padToMod8(rsaSpec.getCrtCoefficient());
			MessageDigest messageDigest = MessageDigest.getInstance(decodedStrings[6]);
			byte[] digest = messageDigest.digest(modBytes);
			try {
				// Class 3 is CKO_PRIVATE_KEY. Type 259 is CKA_SENSITIVE. Types 291 to 296 are the
				// private exponent, prime1, prime2, exponent1, exponent2 and coefficient. Types
				// 264 and 261 are CKA_SIGN and CKA_DECRYPT.
				arrayList.add(new CK_ATTRIBUTE(0L, 3L));
				arrayList.add(new CK_ATTRIBUTE(256L, 0L));
				arrayList.add(new CK_ATTRIBUTE(1L, true));
				arrayList.add(new CK_ATTRIBUTE(2L, true));
				arrayList.add(new CK_ATTRIBUTE(259L, true));
				arrayList.add(new CK_ATTRIBUTE(3L, keyName));
				arrayList.add(new CK_ATTRIBUTE(288L, modBytes));
				arrayList.add(new CK_ATTRIBUTE(290L, expBytes));
				arrayList.add(new CK_ATTRIBUTE(291L, pExpBytes));
				arrayList.add(new CK_ATTRIBUTE(292L, pBytes));
				arrayList.add(new CK_ATTRIBUTE(293L, qBytes));
				arrayList.add(new CK_ATTRIBUTE(294L, pExpBytes2));
				arrayList.add(new CK_ATTRIBUTE(295L, qExpBytes));
				arrayList.add(new CK_ATTRIBUTE(296L, inverseQBytes));
				arrayList.add(new CK_ATTRIBUTE(258L, digest));
				arrayList.add(new CK_ATTRIBUTE(264L, canSign));
				arrayList.add(new CK_ATTRIBUTE(261L, canDecrypt));
				if (header != null) {
					arrayList.add(new CK_ATTRIBUTE(CKA_AKIS_SDO_HEADER, header));
				}
			} catch (Exception e) {
				throw e;
			}
		} catch (NoSuchAlgorithmException e2) {
			throw new RuntimeException(e2);
		} catch (NoSuchProviderException e3) {
			throw new RuntimeException(e3);
		} catch (InvalidKeySpecException e4) {
			throw new RuntimeException(e4);
		}
		CK_ATTRIBUTE[] ck_attributeArr = new CK_ATTRIBUTE[arrayList.size()];
		int i = 0;
		while (i < ck_attributeArr.length) {
			ck_attributeArr[i] = new CK_ATTRIBUTE(((CK_ATTRIBUTE) arrayList.get(i)).type, ((CK_ATTRIBUTE) arrayList.get(i)).pValue);
			i++;
			if (keyHandle) {
				HexConverter.counter++;
				break;
			}
		}
		return ck_attributeArr;
	}

	/**
	 * Drops the single leading zero byte that BigInteger adds when the top bit is set. For
	 * example, 128 gives [0, -128], which becomes [-128]. Zero gives [0] and so returns an empty
	 * array.
	 */
	public static byte[] toByteArray(BigInteger bigInt) {
		byte[] bigIntArray = bigInt.toByteArray();
		if (bigIntArray[0] == 0) {
			byte[] temp = new byte[bigIntArray.length - 1];
			System.arraycopy(bigIntArray, 1, temp, 0, temp.length);
			bigIntArray = temp;
		}
		return bigIntArray;
	}

	/**
	 * Returns an unsigned big-endian byte string whose length is a multiple of 8. Lengths already
	 * a multiple of 8 are returned unchanged.
	 */
	public static byte[] padToMod8(BigInteger bigInt) {
		byte[] padded = bigInt.toByteArray();
		if (padded.length % 8 == 0) {
			return padded;
		}
		// A length one past a multiple of 8 that starts with a zero sign byte, such as 257 bytes
		// for a 2048-bit modulus, is cut back to 256. If that first byte is non-zero, it is
		// left-padded instead.
		if (padded.length % 8 == 1 && padded[0] == 0) {
			byte[] temp = new byte[padded.length - 1];
			System.arraycopy(padded, 1, temp, 0, temp.length);
			return temp;
		}
		// Left-pads with zeros to the next multiple of 8. For example, 3 bytes gives padLen 3, a
		// new length of 8, and a copy starting at offset 5.
		int padLen = padded.length % 8;
		byte[] temp2 = new byte[padded.length + 8 - padLen];
		System.arraycopy(padded, 0, temp2, 8 - padLen, padded.length);
		return temp2;
	}

	/**
	 * Demonstrates padToMod8. The nine input bytes give the value 0x010203, which toByteArray
	 * returns as 3 bytes. The method prints 9, then 8, then [0, 0, 0, 0, 0, 1, 2, 3].
	 */
	public static void main(String[] args) {
		boolean primaryToken = GemPersoObject.isPrimaryToken;
		byte[] keyBytes = {0, 0, 0, 0, 0, 0, 1, 2, 3};
		System.out.println(keyBytes.length);
		byte[] ret = padToMod8(new BigInteger(keyBytes));
		try {
			System.out.println(ret.length);
			System.out.println(Arrays.toString(ret));
			if (HexConverter.counter == 0) {
				return;
			}
		} catch (RuntimeException e) {
			throw e;
		}
		GemPersoObject.isPrimaryToken = !primaryToken;
	}

	// XOR-decodes the string table
	static {
		// Fills sarr one entry per pass of the outer loop. state moves from -1 through 7 while
		// index moves from 0 to 8, and each pass stores the string it has just processed.
		String[] sarr = new String[9];
		int index = 0;
		String temp2 = "";
		int state = -1;
		decode: while (true) {
			int currentState = state;
			char[] charArray = temp2.toCharArray();
			int length = charArray.length;
			int pos = 0;
			int phase;
			if (length <= 1) {
				phase = 0;
			} else {
				phase = 1;
			}
			while (true) {
				if (phase == 0) {
					int n = pos;
					while (true) {
						char c = charArray[n];
						int key;
						// The key for each character is chosen by its position modulo 5 from a
						// fixed cycle of five values.
						switch (pos % 5) {
							case 0:
								key = 104;
								break;
							case 1:
								key = 83;
								break;
							case 2:
								key = 11;
								break;
							case 3:
								key = 122;
								break;
							default:
								key = 42;
								break;
						}
						charArray[n] = (char) (c ^ key);
						pos++;
						if (length != 0) {
							break;
						}
						n = length;
					}
					phase = 1;
					continue;
				}
				if (length <= pos) {
					String temp = new String(charArray).intern();
					// After the last character, the string is stored at index. The switch then
					// sets up the next entry, and the pass with state 7 writes entry 8 and leaves
					// the loop.
					switch (currentState) {
						case 0:
							sarr[index] = temp;
							index = 2;
							temp2 = "";
							state = 1;
							continue decode;
						case 1:
							sarr[index] = temp;
							index = 3;
							temp2 = "";
							state = 2;
							continue decode;
						case 2:
							sarr[index] = temp;
							index = 4;
							temp2 = "";
							state = 3;
							continue decode;
						case 3:
							sarr[index] = temp;
							index = 5;
							temp2 = "";
							state = 4;
							continue decode;
						case 4:
							sarr[index] = temp;
							index = 6;
							temp2 = "";
							state = 5;
							continue decode;
						case 5:
							sarr[index] = temp;
							index = 7;
							temp2 = "";
							state = 6;
							continue decode;
						case 6:
							sarr[index] = temp;
							index = 8;
							temp2 = "";
							state = 7;
							continue decode;
						case 7:
							sarr[index] = temp;
							break decode;
						default:
							sarr[index] = temp;
							index = 1;
							temp2 = "";
							state = 0;
							continue decode;
					}
				}
				phase = 0;
			}
		}
		// Published only after all nine entries are stored, so the getters never see a partly
		// filled table.
		decodedStrings = sarr;
		logger = LoggerFactory.getLogger(AttributeExtractor2.class);
	}
}
