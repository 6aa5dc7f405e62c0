package tr.gov.norverix.bilgem.esya.smartcardservice;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11Exception;
import sun.security.pkcs11.wrapper.PKCS11Constants;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCard;

/**
 * One card session opened by a client of the service: the card, slot and session, the web socket that
 * opened it and the time it was last used (SmartCardSessionManager closes it after ten idle minutes).
 */
public class SmartCardSessionHandler {

	private static final Logger logger = LoggerFactory.getLogger(SmartCardSessionHandler.class);

	private final Integer webSocketId;
	private final CardType cardType;
	private final long slotId;
	private final long sessionId;
	private final SmartCard smartCard;
	private Calendar lastAccessTime = Calendar.getInstance();

	public SmartCardSessionHandler(Integer webSocketId, CardType cardType, long slotId, long sessionId, SmartCard smartCard) {
		this.webSocketId = webSocketId;
		this.cardType = cardType;
		this.slotId = slotId;
		this.sessionId = sessionId;
		this.smartCard = smartCard;
	}

	public Integer getWebSocketId() {
		return webSocketId;
	}

	public Calendar getLastAccessTime() {
		return lastAccessTime;
	}

	/** A wrong PIN gives the card layer's LoginException. */
	public void login(String pin) throws PKCS11Exception {
		lastAccessTime = Calendar.getInstance();
		smartCard.login(sessionId, pin);
	}

	public List<byte[]> readSignatatureCertificates() throws PKCS11Exception {
		lastAccessTime = Calendar.getInstance();
		return smartCard.getSignatureCertificates(sessionId);
	}

	/**
	 * Signs data with the private key of the certificate (on the card) that has the given serial number;
	 * alg is a JCA signature name such as SHA256withRSA or SHA256withECDSA.
	 */
	public byte[] signData(byte[] serialNumber, byte[] data, String alg) throws PKCS11Exception, ESYAException {
		lastAccessTime = Calendar.getInstance();
		BigInteger serial = new BigInteger(serialNumber);
		for (byte[] certificate : smartCard.readCertificates(sessionId)) {
			if (new ECertificate(certificate).getSerialNumber().equals(serial)) {
				long key = smartCard.getPrivateKeyOf(sessionId, certificate);
				return smartCard.sign(sessionId, key, new CK_MECHANISM(mechanism(alg)), data);
			}
		}
		throw new ESYAException("No certificate with serial number " + serial.toString(16) + " on the card");
	}

	private static long mechanism(String alg) throws ESYAException {
		String name = alg.toUpperCase().replace("-", "");
		boolean ec = name.endsWith("WITHECDSA");
		if (!ec && !name.endsWith("WITHRSA")) {
			throw new ESYAException("Signature algorithm not supported: " + alg);
		}
		switch (name.substring(0, name.indexOf("WITH"))) {
			case "SHA1": return ec ? PKCS11Constants.CKM_ECDSA_SHA1 : PKCS11Constants.CKM_SHA1_RSA_PKCS;
			case "SHA224": return ec ? PKCS11Constants.CKM_ECDSA_SHA224 : PKCS11Constants.CKM_SHA224_RSA_PKCS;
			case "SHA256": return ec ? PKCS11Constants.CKM_ECDSA_SHA256 : PKCS11Constants.CKM_SHA256_RSA_PKCS;
			case "SHA384": return ec ? PKCS11Constants.CKM_ECDSA_SHA384 : PKCS11Constants.CKM_SHA384_RSA_PKCS;
			case "SHA512": return ec ? PKCS11Constants.CKM_ECDSA_SHA512 : PKCS11Constants.CKM_SHA512_RSA_PKCS;
			default: throw new ESYAException("Signature algorithm not supported: " + alg);
		}
	}

	public void closeSession() {
		try {
			smartCard.closeSession(sessionId);
		} catch (PKCS11Exception e) {
			logger.warn("Session " + sessionId + " of slot " + slotId + " (" + cardType + ") could not be closed", e);
		}
	}
}
