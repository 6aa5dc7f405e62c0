/*
 * Extends ISmartCard with operations that take a PKCS#11 slot id directly: key-pair generation,
 * public-key reading, imports of certificates and keys, HMAC label listing and login. Only
 * terminalList and setObjectAttribute take no slot id. setObjectAttribute works on session and
 * object handles instead, so the caller needs an open session first.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.List;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.ISmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.ec.ECPublicKeyTemplate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.rsa.RSAPublicKeyTemplate;

public interface IRemoteSmartCard extends ISmartCard {
	String[] terminalList() throws ESYAException;

	/**
	 * The curve is named by parameterSpec. The two flags set whether the generated key is private
	 * and whether it is kept on the token.
	 */
	void createKeyPairEC(long slotId, String objId,
			ECGenParameterSpec parameterSpec, boolean aKeyToGenerateIsPrivate,
			boolean aKeyToGenerateIsToken) throws PKCS11Exception,
			SmartCardException, IOException;

	/**
	 * Same flags as createKeyPairEC; the key size and public exponent come from parameterSpec.
	 */
	void createKeyPairRSA(long slotId, String objId,
			RSAKeyGenParameterSpec parameterSpec, boolean aKeyToGenerateIsPrivate,
			boolean aKeyToGenerateIsToken) throws PKCS11Exception,
			SmartCardException, IOException;

	byte[] readPublicKeyByte(long slotId, String label)
			throws PKCS11Exception, SmartCardException, CryptoException;

	void importCertificate(long slotId, String label, byte[] aCertificate)
			throws ESYAException;

	void importECPublicKey(long slotId,ECPublicKeyTemplate pub)
			throws PKCS11Exception, SmartCardException;

	void importRSAPublicKey(long slotId,RSAPublicKeyTemplate pub)
			throws PKCS11Exception, SmartCardException;

	/**
	 * pkcs8data holds the private key in PKCS#8 encoding. The overload below takes the certificate
	 * as encoded bytes instead of a parsed X509Certificate.
	 */
	void importCertificateAndKey(long slotId, String id, String label, AsymmetricAlg keyalg,
			byte[] pkcs8data, X509Certificate aCertificate) throws ESYAException;

	void importCertificateAndKey(long slotId, String id, String label, AsymmetricAlg keyAlg,
			byte[] pkcs8keydata, byte[] aCertificate) throws ESYAException;

	List<String> getHMACKeyLabels(long slotId) throws PKCS11Exception;

	void setObjectAttribute(long hSession, long hObject, CK_ATTRIBUTE ckAttribute) throws PKCS11Exception;

	void login(long slotID, String pin) throws PKCS11Exception;
}
