/*
 * Turns the key material of a GemPersoObject into card-ready objects. The constructor wraps the GM
 * private key and the optional RD private key as RSAKey objects with SDO headers from
 * GemAccessObjectFactory, keeps the CVCs, and builds three PKCS15Writer instances for the signing,
 * encryption and com key pairs. Static state is shared by every instance: a single
 * IGemDataProvider and caches filled on first use. setDataProvider must run before the first call
 * to getCvcRootPubKey, because that method reads the root X.509 certificate and root CVC through
 * the provider.
 */
package tr.gov.norverix.bilgem.uekae.gem.api.common;

import gnu.crypto.key.rsa.GnuRSAPublicKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.bilgem.uekae.gem.api.IGemDataProvider;
import tr.gov.norverix.bilgem.uekae.gem.api.common.exception.GemPersoException;
import tr.gov.norverix.bilgem.uekae.gem.api.vg.model.GemGdo;
import tr.gov.norverix.uekae.esya.api.asn.cvc.ENonSelfDescCVCwithHeader;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.util.KeyUtil;

import norverix.akis.cif.dataStructures.RSAKey;
import norverix.akis.cif.dataStructures.SDOHeader;

/**
 * This class internal use only.
 *
 */

public class EncodedGemPersoObject {

	private static Logger logger = LoggerFactory.getLogger(EncodedGemPersoObject.class);

	/**
	 * Cache filled by getCvcRootPubKey. It is set only after every step succeeds, so a failed
	 * build leaves it null and the next call tries again.
	 */
	private static RSAKey cvcRootPubKey;
    /**
     * Header byte lists decoded from hex on first request; they are static, so all instances share
     * the same arrays.
     */
    private static byte[] cvcHeaderListCa;
    private static byte[] cvcHeaderListRole;
    private static byte[] cvcHeaderListGm;

    private final RSAKey gmPriKey;
    /**
     * Stays null when the key container has no RD private key.
     */
    private RSAKey rdPriKey;

	private final byte[] gmCvc;
    /**
     * Stays null when the key container has no RD CVC.
     */
    private byte[] rdCvc;

    /**
     * Three writers: index 0 signing (label suffix gemSIGN0), 1 encryption (gemENCR0), 2 com
     * (gemSMSG0).
     */
    private PKCS15Writer[] pkcs15Writer;

	/**
	 * Static, so one provider serves all instances and the static methods; it is null until
	 * setDataProvider is called.
	 */
	private static IGemDataProvider dataProvider;


    /**
     * The GM key and CVC are required, the RD values are optional, and the PKCS#15 writers are
     * built last; any failure propagates and no object is created.
     */
    public EncodedGemPersoObject(GemPersoObject persoObject) throws Exception{
        logger.debug("RSA Private Key olusturulacak");
        this.gmPriKey = RSAKeyFactory.createRSAPrivateKey(
                    persoObject.getGemKeyContainer().getGmPrivateKey(),
                    GemAccessObjectFactory.getGmPriKeySdoHeader()
            );
        logger.debug("GM CVC olusturulacak");
        this.gmCvc = persoObject.getGemKeyContainer().getGmCvc();

        logger.debug("RD Private Key kontrol edilecek");
        if (persoObject.getGemKeyContainer().getRdPrivateKey() != null) {
            logger.debug("RD Private Key okunacak");
            this.rdPriKey = RSAKeyFactory.createRSAPrivateKey(
                    persoObject.getGemKeyContainer().getRdPrivateKey(),
                    GemAccessObjectFactory.getRdPriKeySdoHeader()
            );
            logger.debug("RD Private Key okundu");
        }

        logger.debug("RD CVC kontrol edilecek");
        if (persoObject.getGemKeyContainer().getRdCvc() != null) {
            logger.debug("RD CVC okunacak");
            this.rdCvc = persoObject.getGemKeyContainer().getRdCvc();
            logger.debug("RD CVC okundu");
        }

        logger.debug("PKCS15 writer olusturulacak");
        createPKCS15Writer(
                persoObject.getGemKeyContainer().getX509PrivateKey(),
                persoObject.getGemKeyContainer().getX509Cert(),
                persoObject.getGemKeyContainer().getEncPrivateKey(),
                persoObject.getGemKeyContainer().getEncCert(),
                persoObject.getGemKeyContainer().getComPrivateKey(),
                persoObject.getGemKeyContainer().getComCert());
        logger.debug("PKCS15 writer olusturuldu");
    }

	/**
	 * Gets the value of the Data Provider in this EncodedGemPersoObject.
	 *
	 * @return  the value of Data Provider
	 */
	public static IGemDataProvider getDataProvider() throws GemPersoException {
		// Throws instead of returning null, so code that reaches the provider fails at its first
		// use when none was set.
		if(EncodedGemPersoObject.dataProvider == null) {
			logger.error("IGemDataProvider tanımlı degil.");
			throw new GemPersoException("IGemDataProvider tanımlı degil.");
		}
		logger.debug("IGemDataProvider tanımlı");
		return EncodedGemPersoObject.dataProvider;
	}

	/**
	 * Sets the DataProvider to the specified value in this
	 * EncodedGemPersoObject.
	 *
	 * @param dataProvider the Data Provider
	 */
	public void setDataProvider(IGemDataProvider dataProvider) {
		// An instance method writes the static field, so setting it through any instance changes
		// it for all of them.
		EncodedGemPersoObject.dataProvider = dataProvider;
	}

    private void createPKCS15Writer(
            byte[] privateKey, byte[] certificateBytes,
            byte[] encPrivateKey, byte[] encCertificateBytes,
            byte[] comPrivateKey, byte[] comCertificateBytes
            ) throws GemPersoException{
        pkcs15Writer = new PKCS15Writer[3];
        try {
            logger.debug("PKCS15 writer alinacak: Sertifika");

            // The label is "gem_" plus the subject common name, "#" and a suffix; for example,
            // common name 12345 gives gem_12345#gemSIGN0. extract runs right after each writer is
            // constructed.
            pkcs15Writer[0] = new PKCS15Writer(privateKey, GemAccessObjectFactory.getSiuPriKeySdoHeader(), certificateBytes, "gem_" + getSerialNumber(certificateBytes) + "#" + "gemSIGN0");
            pkcs15Writer[0].extract();
            logger.debug("PKCS15 writer alindi");

            logger.debug("PKCS15 writer alinacak: Sifreleme Sertifika");
            pkcs15Writer[1] = new PKCS15Writer(encPrivateKey, GemAccessObjectFactory.getEncPriKeySdoHeader(), encCertificateBytes, "gem_" + getSerialNumber(encCertificateBytes) + "#" + "gemENCR0");
            pkcs15Writer[1].extract();
            logger.debug("PKCS15 writer alindi");

            logger.debug("PKCS15 writer alinacak: Com");
            pkcs15Writer[2] = new PKCS15Writer(comPrivateKey, GemAccessObjectFactory.getComPriKeySdoHeader(), comCertificateBytes, "gem_" + getSerialNumber(comCertificateBytes) + "#" + "gemSMSG0");
            pkcs15Writer[2].extract();
            logger.debug("PKCS15 writer alindi");

        }catch (ESYAException e) {
            // An ESYAException from certificate parsing or extraction is reported as a
            // GemPersoException carrying the same message.
            throw new GemPersoException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Returns the common name attribute of the certificate subject, not the certificate's serial
     * number field; the writer labels embed this string.
     */
    private String getSerialNumber(byte[] certificateBytes) throws ESYAException{
        logger.debug("ECertificate olusturulacak");
        ECertificate eCertificate = new ECertificate(certificateBytes);

        logger.debug("Sertifika Common Name alinacak");
        String serialNumber = eCertificate.getSubject().getCommonNameAttribute();
        logger.debug("Serial Number= " + serialNumber);

        return serialNumber;
    }

    //CHR holds the CAR of the root CVC in its last 8 bytes; CHA is fixed to 0x21
	public static RSAKey getCvcRootPubKey() throws GemPersoException {
		logger.debug("CVC Root Public Key ile islem yapilacak");
		if(cvcRootPubKey == null) {
			logger.debug("CVC Root Public Key bos");
			// chr is 12 bytes: the first 4 stay zero and the last 8 receive the CAR. For example,
			// CAR bytes c0..c7 give 0,0,0,0,c0,…,c7. The CAR must be at least 8 bytes long.
			byte[] chr = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
			byte cha = 0x21; // HardCoded

			logger.debug("SDO Header alinacak");
			SDOHeader sdoHeader = GemAccessObjectFactory.getCvcRootPubKeySdoHeader();
			logger.debug("SDO Header alindi");

			try {
				logger.debug("Sertifika alinacak");
				// getDataProvider throws when no provider is set; that exception is caught below
				// and reported as a GemPersoException.
				ECertificate eCertificate = new ECertificate(getDataProvider().getRootX509Certificate());
				logger.debug("Sertifika alindi");

				logger.debug("CVC Root alinacak");
				byte[] cvcRoot = getDataProvider().getRootCvc();
				logger.debug("CVC Root alindi");

				logger.debug("Self desc cvc header alinacak");
				ENonSelfDescCVCwithHeader eNonSelfDescCVCwithHeader = new ENonSelfDescCVCwithHeader(cvcRoot);
				logger.debug("Self desc cvc header alindi");

				logger.debug("Car alinacak");
				byte[] car = eNonSelfDescCVCwithHeader.getNonSelfDescCVC().getCar();
				logger.debug("Car alindi");

				System.arraycopy(car, 0, chr, 4, 8);

				logger.debug("GNU Public Key alinacak");
				// The cast needs KeyUtil to return a GnuRSAPublicKey; any other key type fails
				// here, and that failure is reported through the catch block.
				GnuRSAPublicKey gnuRSAPublicKey = (GnuRSAPublicKey) KeyUtil.decodePublicKey(eCertificate.getSubjectPublicKeyInfo());
				logger.debug("GNU Public Key alindi");

				logger.debug("Mod alinacak");
				// The modulus loses the sign byte that BigInteger.toByteArray adds. For example, a
				// 2048-bit modulus with its top bit set gives 257 bytes starting with 0, and
				// normalize cuts it to 256. The exponent is passed as is; 65537 gives 01 00 01.
				byte[] mod = normalize(gnuRSAPublicKey.getModulus().toByteArray());

				logger.debug("Exp alinacak");
				byte[] exp = gnuRSAPublicKey.getPublicExponent().toByteArray();

				logger.debug("CVC Root alinacak");
				cvcRootPubKey = new RSAKey(sdoHeader, mod, exp, chr, cha);
				logger.debug("CVC Root alindi");

			} catch (Exception e) {
                logger.error(e.getMessage(), e);
                throw new GemPersoException(e.getMessage(), e.getCause());
			}
		}

		return cvcRootPubKey;
	}

    /**
     * Drops exactly one leading zero byte and returns the input array itself otherwise; comp must
     * be non-empty.
     */
    private static byte[] normalize(byte[] comp) {
        logger.debug("Normalize islemi icinde");
        if (comp[0] == 0) {
            logger.debug("Normalize islemi yapilacak");
            int len = comp.length - 1;
            byte truncComp[] = new byte[len];
            System.arraycopy(comp, 1, truncComp, 0, len);
            logger.debug("Normalize islemi yapildi");
            return truncComp;
        } else {
            logger.debug("Normalize islemi yapilmadi");
            return comp;
        }
    }


    /**
     * Returns the internal array itself, so changes made by a caller are seen by this object.
     */
    public PKCS15Writer[] getPkcs15Writer(){
        return pkcs15Writer;
    }

    public RSAKey getGmPrivateKey() {
		return gmPriKey;
	}

	public RSAKey getRdPrivateKey() {
		return rdPriKey;
	}

	public byte[] getGmCvc() {
		return gmCvc;
	}

	public byte[] getRdCvc() {
		return rdCvc;
	}

	/**
	 * Delegates to the static GemGdo.getEncoded, so the result does not depend on this instance.
	 */
	public byte[] getGdo() throws Exception{
		return GemGdo.getEncoded();
	}

    public static byte[] getCvcHeaderListCa(){
        logger.debug("CA CVC Header kontrol edilecek");
        // Decoded once on first call; later calls return the same array, so a caller that modifies
        // it changes what later callers receive.
        if (cvcHeaderListCa == null) {
            logger.debug("CVC Header bos");
            cvcHeaderListCa = HexConverter.hexStringToByteArray(
                    "131C5F290142085F200C5F4C075F24065F250606077F4906818201008204");
            logger.debug("CVC Header alindi");
        }
        return cvcHeaderListCa;
    }

    public static byte[] getCvcHeaderListRole() {
        logger.debug("Role CVC Header kontrol edilecek");
        // Same lazy, shared-array behaviour as the CA list, with its own hex string.
        if (cvcHeaderListRole == null) {
            logger.debug("CVC Header bos");
            cvcHeaderListRole = HexConverter.hexStringToByteArray(
                    "861C5F290142085F200C5F4C175F24065F250606097F4906818201008204");
            logger.debug("CVC Header alindi");
        }
        return cvcHeaderListRole;
    }

    public static byte[] getCvcHeaderListGm() {
        logger.debug("GM CVC Header kontrol edilecek");
        // Same lazy, shared-array behaviour as the CA list, with the GM hex string.
        if (cvcHeaderListGm == null) {
            logger.debug("CVC Header bos");
            cvcHeaderListGm = HexConverter.hexStringToByteArray(
                    "141C5F290142085F200C5F4C075F24065F250606067F4906818201008204");
            logger.debug("CVC Header alindi");
        }
        return cvcHeaderListGm;
    }

}
