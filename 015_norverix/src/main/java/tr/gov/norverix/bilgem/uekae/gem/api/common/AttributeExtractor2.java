package tr.gov.norverix.bilgem.uekae.gem.api.common;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bouncycastle.asn1.ASN1Integer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.rsa.RSAPrivateCrtKeyImpl;

import norverix.akis.cif.dataStructures.SDOHeader;

/**
 * This class internal use only.
 *
 *
 */
public class AttributeExtractor2 {

    private static Logger logger = LoggerFactory.getLogger(AttributeExtractor2.class);
	int objectNum = 0;

    //Constant value of CKA_AKIS_SDO_HEADER
	public static long CKA_AKIS_SDO_HEADER = -2125191119L;

	/**
	 * Builds the PKCS#11 template for an X.509 certificate object. Any exception is logged and
	 * thrown again as a RuntimeException.
	 */
	public CK_ATTRIBUTE[] getCertificateAttributes(String label,
			X509Certificate x509cert) {
		//Attribute list yaratilir
        List attributeList = new ArrayList();
        logger.debug("Sertifika attributleri alinacak");

		try {
			// create a serial number
            logger.debug("Seri numarasi alinacak");
			byte[] serialNo = new ASN1Integer(x509cert.getSerialNumber()).getEncoded();
			// create valid issuer
            logger.debug("Issuer alinacak");
			byte[] issuer = x509cert.getIssuerX500Principal().getEncoded();
			// create subject
            logger.debug("Subject alinacak");
			byte[] subject = x509cert.getSubjectX500Principal().getEncoded();
	        byte[] idVeri = null;
            logger.debug("PublicKey alinacak");
            PublicKey publicKey = x509cert.getPublicKey();

            logger.debug("PublicKey tipi kontrol edilecek");
            // For RSA keys the ID is SHA-1 over the modulus as padToMod8 formats it, the same
            // input the key methods hash, so a certificate and its key pair get equal CKA_ID
            // values.
            if (publicKey instanceof RSAPublicKey) {
                logger.debug("PublicKey tipi RSA. ");
				RSAPublicKey rsaPublicKey = getRsaPublicKey(x509cert.getPublicKey());
                //Id alinir
                logger.debug("Id alinacak");
				idVeri = padToMod8(rsaPublicKey.getModulus());
			} else {
                //Id alinir
                logger.debug("Id alinacak");
				// Other key types hash the whole encoded public key instead.
				idVeri = x509cert.getPublicKey().getEncoded();
			}

            //Ozet degeri hesaplanir
            logger.debug("Ozet alinacak");
			byte[] id = messageDigest(idVeri);

            //Kodlanmis binary sertifika alinir
            logger.debug("Encoded sertifika alinacak");
			byte[] value = x509cert.getEncoded();

			//Attributeler listeye eklenir (PKCS#11 attribute tip kodlari)
            logger.debug("Attribute listesi doldurulacak");
			attributeList.add(new CK_ATTRIBUTE(0L, 1L)); // CKA_CLASS = CKO_CERTIFICATE
			attributeList.add(new CK_ATTRIBUTE(128L, 0L)); // CKA_CERTIFICATE_TYPE = CKC_X_509
			attributeList.add(new CK_ATTRIBUTE(1L, true)); // CKA_TOKEN
			attributeList.add(new CK_ATTRIBUTE(3L, label)); // CKA_LABEL
			attributeList.add(new CK_ATTRIBUTE(2L, false)); // CKA_PRIVATE
			attributeList.add(new CK_ATTRIBUTE(129L, issuer)); // CKA_ISSUER
			attributeList.add(new CK_ATTRIBUTE(130L, serialNo)); // CKA_SERIAL_NUMBER
			attributeList.add(new CK_ATTRIBUTE(17L, value)); // CKA_VALUE
			attributeList.add(new CK_ATTRIBUTE(258L, id)); // CKA_ID
			attributeList.add(new CK_ATTRIBUTE(257L, subject)); // CKA_SUBJECT
			attributeList.add(new CK_ATTRIBUTE(368L, true)); // CKA_MODIFIABLE
            logger.debug("Attribute listesi dolduruldu");

		} catch (Exception e) {
            //Hata mesaji log'a kaydedilir
            logger.error(e.getMessage(), e);
            throw new RuntimeException(e);
        }
        //CK_ATTRIBUTE listesi doldurulur
        logger.debug("CK_ATTRIBUTE listesi doldurulacak");
		CK_ATTRIBUTE[] attributeArray = getCkaAttributeArray(attributeList);

		objectNum++;
        logger.debug("ATTRIBUTE listesi donulecek");

		return attributeArray;

	}

	/**
	 * Builds the PKCS#11 template for an RSA public key; isSign sets CKA_VERIFY and isEncrypt sets
	 * CKA_ENCRYPT. Errors are logged and thrown again as a RuntimeException.
	 */
	public CK_ATTRIBUTE[] getPublicKeyAttributes(String label,
			boolean isSign, boolean isEncrypt,
			PublicKey publicKey, SDOHeader keyHeader) {
		//Attribute list yaratilir
        List attributeList = new ArrayList();
        logger.debug("Public Key attributleri alinacak");
        try {
            //Public key alinir
            logger.debug("Public Key alinacak");
			RSAPublicKey rsaPublicKey = getRsaPublicKey(publicKey);

            //Mod istenir ve guncellenir
            logger.debug("Mod alinacak");
			byte[] modBytes = padToMod8(rsaPublicKey.getModulus());

			// exponent
            //Public exponent istenir ve guncellenir
            logger.debug("Public exponent alinacak");
			// The exponent is kept minimal and unpadded, unlike the modulus.
			byte[] RSA_Public_Exponent = toByteArray(rsaPublicKey
					.getPublicExponent());

			//Modulden ozet degeri hesaplanir
            logger.debug("Ozet alinacak");
			byte[] id = messageDigest(modBytes);
            logger.debug("Ozet alindi");
            //Attributeler listeye eklenir
            logger.debug("Attribute listesi doldurulacak");
			attributeList.add(new CK_ATTRIBUTE(0L, 2L)); // CKA_CLASS = CKO_PUBLIC_KEY
			attributeList
					.add(new CK_ATTRIBUTE(256L, 0L)); // CKA_KEY_TYPE = CKK_RSA
			attributeList.add(new CK_ATTRIBUTE(1L, true)); // CKA_TOKEN
			attributeList.add(new CK_ATTRIBUTE(2L, false)); // CKA_PRIVATE
			attributeList.add(new CK_ATTRIBUTE(3L, label)); // CKA_LABEL
			attributeList
					.add(new CK_ATTRIBUTE(288L, modBytes)); // CKA_MODULUS
			attributeList.add(new CK_ATTRIBUTE(290L,
					RSA_Public_Exponent)); // CKA_PUBLIC_EXPONENT
			attributeList.add(new CK_ATTRIBUTE(258L, id)); // CKA_ID
			attributeList.add(new CK_ATTRIBUTE(266L, isSign)); // CKA_VERIFY
			attributeList.add(new CK_ATTRIBUTE(260L,
					isEncrypt)); // CKA_ENCRYPT
            logger.debug("Attribute listesi dolduruldu");
			// The SDO header attribute is optional and, when present, always comes last.
			if (keyHeader != null)
				attributeList.add(new CK_ATTRIBUTE(CKA_AKIS_SDO_HEADER,
					keyHeader));
		} catch (Exception e) {
            //Hata mesaji log'a kaydedilir
            logger.error(e.getMessage(), e);
            throw new RuntimeException(e);
        }
		return getCkaAttributeArray(attributeList);

	}

	/**
	 * Re-decodes the key through SunRsaSign so any RSA key type yields an RSAPublicKey; a non-RSA
	 * key or a missing provider throws.
	 */
	private RSAPublicKey getRsaPublicKey(PublicKey publicKey)
			throws Exception {
        logger.debug("Public Key alinacak");
		return (RSAPublicKey) KeyFactory.getInstance("RSA", "SunRsaSign")
				.generatePublic(new X509EncodedKeySpec(publicKey.getEncoded()));

	}

	/**
	 * Builds the template for an RSA private key; isSign sets CKA_SIGN and isEncrypt sets
	 * CKA_DECRYPT. A key that does not decode as an RSA CRT key fails the cast, which is logged and
	 * thrown again as a RuntimeException.
	 */
	public CK_ATTRIBUTE[] getPrivateKeyAttributes(String label,
                                                               boolean isSign,boolean isEncrypt,
				PrivateKey privateKey, SDOHeader keyHeader) {
		//Attribute list yaratilir
        List attributeList = new ArrayList();
        logger.debug("Private Key attribute doldurulacak");
		try {
            //RSAPrivateCrtKeyImpl sinifindan Private key turetilir
            logger.debug("Private key alinacak");
			RSAPrivateCrtKeyImpl aPrivKey = (RSAPrivateCrtKeyImpl) RSAPrivateCrtKeyImpl
					.newKey(sun.security.rsa.RSAUtil.KeyType.RSA, "PKCS#8", privateKey.getEncoded());

			//Private key degerleri alinir ve guncellenir
            logger.debug("Private key degerleri alinacak");
			// The modulus is hashed for CKA_ID exactly as in getPublicKeyAttributes, so both
			// halves of the pair match.
			byte[] modBytes = padToMod8(aPrivKey.getModulus());

			// Only the public exponent is left unpadded; every other component is padded to a
			// multiple of 8 bytes.
			byte[] RSA_Public_Exponent = toByteArray(aPrivKey
					.getPublicExponent());
			byte[] RSA_Private_Exponent = padToMod8(aPrivKey
					.getPrivateExponent());
			byte[] RSA_Prime_1 = padToMod8(aPrivKey.getPrimeP());
			byte[] RSA_Prime_2 = padToMod8(aPrivKey.getPrimeQ());
			byte[] RSA_Exponent_1 = padToMod8(aPrivKey.getPrimeExponentP());
			byte[] RSA_Exponent_2 = padToMod8(aPrivKey.getPrimeExponentQ());
			byte[] RSA_Coefficient = padToMod8(aPrivKey.getCrtCoefficient());

			//Modulden ozet degeri turetilir
			byte[] id = messageDigest(modBytes);
            logger.debug("Private key degerleri alindi");
            //Attributeler listeye eklenir
            logger.debug("Attribute listesi doldurulacak");
			attributeList.add(new CK_ATTRIBUTE(0L, 3L)); // CKA_CLASS = CKO_PRIVATE_KEY
			attributeList
					.add(new CK_ATTRIBUTE(256L, 0L)); // CKA_KEY_TYPE = CKK_RSA
			attributeList.add(new CK_ATTRIBUTE(1L, true)); // CKA_TOKEN
			attributeList.add(new CK_ATTRIBUTE(2L, true)); // CKA_PRIVATE
			attributeList.add(new CK_ATTRIBUTE(259L, true)); // CKA_SENSITIVE
			attributeList.add(new CK_ATTRIBUTE(3L, label)); // CKA_LABEL
			attributeList
					.add(new CK_ATTRIBUTE(288L, modBytes)); // CKA_MODULUS
			attributeList.add(new CK_ATTRIBUTE(290L,
					RSA_Public_Exponent)); // CKA_PUBLIC_EXPONENT
			attributeList.add(new CK_ATTRIBUTE(
					291L, RSA_Private_Exponent)); // CKA_PRIVATE_EXPONENT
			attributeList.add(new CK_ATTRIBUTE(292L,
					RSA_Prime_1)); // CKA_PRIME_1
			attributeList.add(new CK_ATTRIBUTE(293L,
					RSA_Prime_2)); // CKA_PRIME_2
			attributeList.add(new CK_ATTRIBUTE(294L,
					RSA_Exponent_1)); // CKA_EXPONENT_1
			attributeList.add(new CK_ATTRIBUTE(295L,
					RSA_Exponent_2)); // CKA_EXPONENT_2
			attributeList.add(new CK_ATTRIBUTE(296L,
					RSA_Coefficient)); // CKA_COEFFICIENT

            attributeList.add(new CK_ATTRIBUTE(258L, id)); // CKA_ID
			attributeList
					.add(new CK_ATTRIBUTE(264L, isSign)); // CKA_SIGN
			attributeList.add(new CK_ATTRIBUTE(261L,
					isEncrypt)); // CKA_DECRYPT
            logger.debug("Attribute listesi dolduruldu");
			if (keyHeader != null)
				attributeList.add(new CK_ATTRIBUTE(CKA_AKIS_SDO_HEADER,
					keyHeader));
		} catch (Exception e) {
            //Hata mesaji log'a kaydedilir
            logger.error(e.getMessage(), e);
            throw new RuntimeException(e);
		}
		return getCkaAttributeArray(attributeList);

	}

	private byte[] messageDigest(byte[] modBytes) throws Exception {
		//Ozet degeri hesaplanir
        logger.debug("Ozet alinacak");
        MessageDigest digest = MessageDigest.getInstance("SHA1");

		return digest.digest(modBytes);
	}

	/**
	 * Copies into a new array of fresh attributes with the same type and value, in list order; an
	 * empty list gives an empty array.
	 */
	private CK_ATTRIBUTE[] getCkaAttributeArray(List attributeList) {
		//Attribute dizisi olusturulur
        logger.debug("CK_ATTRIBUTE listesi doldurulacak");
        CK_ATTRIBUTE[] attributeArray = new CK_ATTRIBUTE[attributeList.size()];

		//Dizi doldurulur
        for (int i=0; i< attributeArray.length; ++i) {
            logger.debug("CK_ATTRIBUTE listesine ekleme yapilacak");
            attributeArray[i] = new CK_ATTRIBUTE(
                    ((CK_ATTRIBUTE)attributeList.get(i)).type,
                    ((CK_ATTRIBUTE)attributeList.get(i)).pValue
            );
		}
		//Attribute dizisi donulur
        logger.debug("CK_ATTRIBUTE listesi donuluyor");
        return attributeArray;
	}

    /**
     * Converts a BigInteger into its shortest (i.e unsigned)
     * byte representation.
     *
     */
    public static byte[] toByteArray(BigInteger aX) {
        //BigInteger byte array'e donusturulur
        logger.debug("BigInt to ByteArray islemi");
        // BigInteger adds a 0x00 sign byte when the top bit is set: 255 gives {0x00,0xFF},
        // returned as {0xFF}. Zero gives {0x00}, returned empty; negative values keep their two's
        // complement bytes.
        byte[] xx = aX.toByteArray();
		//Eger ilk byte sifir ise ilk byte atlanir
        if (xx[0] == 0) {
            byte[] temp = new byte[xx.length - 1];
            System.arraycopy(xx, 1, temp, 0, temp.length);
            xx = temp;
        }
        return (xx);
    }

    /**
     * Utility that zero pads the input BigInteger so as to
     * make its length a multiple of 8 bytes.
     *
     * @param aX
     */
    public static byte[] padToMod8(BigInteger aX) {
        //BigInteger byte array'e donusturulur
        logger.debug("padToMod8 islemi");
        // A 2048-bit modulus with its top bit set encodes as 257 bytes and drops the sign byte to
        // give 256; a 100-byte value gets 4 leading zero bytes to reach 104.
        byte[] xx = aX.toByteArray();
		//8'in kati ise oldugu gibi donulur
        if (xx.length % 8 == 0)
			return xx;
        byte[] padded = null;
		//8'in katindan 1 fazlasi ve ilk byte sifir ise ilk eleman atilir
        if (xx.length % 8 == 1 && xx[0] == 0) {
            padded = new byte[xx.length - 1];
            System.arraycopy(xx, 1, padded, 0, padded.length);
        } else {
            int mod = xx.length % 8;
            padded = new byte[xx.length + 8 - mod];
            // The new array starts zeroed, so copying at offset 8 - mod left-pads and keeps the
            // big-endian value unchanged.
            System.arraycopy(xx, 0, padded, 8 - mod, xx.length);
        }
        return padded;
    }

    /**
     * The nine bytes parse to 0x010203, which toByteArray gives as 3 bytes, so this prints 9, 8
     * and [0, 0, 0, 0, 0, 1, 2, 3].
     */
    public static void main(String[] args) {
        byte[] data = new byte[]{0,0,0,0,0,0,1,2,3};
        System.out.println(data.length);

        BigInteger bigInteger = new BigInteger(data);
        byte[] padded = padToMod8(bigInteger);

        System.out.println(padded.length);
        System.out.println(Arrays.toString(padded));
    }
}
