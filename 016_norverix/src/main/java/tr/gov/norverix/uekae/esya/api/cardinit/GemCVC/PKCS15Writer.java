/*
 * Builds PKCS#11 attribute arrays for an RSA private key and its certificate under one label and
 * keeps them in fields. extract decodes both from the byte arrays given to the constructor, while
 * localExtract takes a certificate and key that are already parsed. Both methods derive the sign
 * and decrypt flags from the certificate's key usage before calling AttributeExtractor2.
 */
package tr.gov.norverix.uekae.esya.api.cardinit.GemCVC;

import java.io.IOException;
import java.security.PrivateKey;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EKeyUsage;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.KeyUtil;

import norverix.akis.cif.dataStructures.SDOHeader;

public class PKCS15Writer
{
	private final byte[] privateKey;
	private final SDOHeader sdoHeader;
	private final byte[] certificate;

	private final String label;

	private CK_ATTRIBUTE[] privateKeyAttributes;
	private CK_ATTRIBUTE[] certificateAttributes;

	public PKCS15Writer(byte[] privateKey, SDOHeader sdoHeader, byte[] certificate, String label)
	{
		this.privateKey = privateKey;
		this.sdoHeader = sdoHeader;
		this.certificate = certificate;
		this.label = label;
	}

	public void extract() throws ESYAException
	{
		final AttributeExtractor2 attributeExtractor = new AttributeExtractor2();

		// The private key bytes are decoded as an RSA key through KeyUtil.
		PrivateKey key =  KeyUtil.decodePrivateKey(AsymmetricAlg.RSA, privateKey);
		ECertificate rsaCert = new ECertificate(certificate);

		boolean decrypt = false, sign = false;
		// sign follows digitalSignature, and decrypt is set by keyEncipherment or
		// dataEncipherment. For example, a usage of keyEncipherment alone gives sign false and
		// decrypt true, and a certificate with no key usage extension leaves both false.
		if (rsaCert != null) {
			EKeyUsage keyUsage = rsaCert.getExtensions().getKeyUsage();
			if (keyUsage != null) {
				sign = keyUsage.isDigitalSignature();
				decrypt = (keyUsage.isKeyEncipherment() || keyUsage.isDataEncipherment());
			}
		}

		privateKeyAttributes = attributeExtractor.getPrivateKeyAttributes(label, sign, decrypt, key, sdoHeader);
		certificateAttributes = attributeExtractor.getCertificateAttributes(label, rsaCert.asX509Certificate());
	}

	public void localExtract(ECertificate rsaCert,PrivateKey pk) throws ESYAException, IOException
	{
		final AttributeExtractor2 attributeExtractor = new AttributeExtractor2();

		boolean decrypt = false, sign = false;
		if (rsaCert != null) {
			EKeyUsage keyUsage = rsaCert.getExtensions().getKeyUsage();
			if (keyUsage != null) {
				sign = keyUsage.isDigitalSignature();
				decrypt = (keyUsage.isKeyEncipherment() || keyUsage.isDataEncipherment());
			}
		}

		// The key passed in is used in place of the constructor's privateKey bytes, which this
		// method does not read; sdoHeader and label still come from the constructor.
		privateKeyAttributes = attributeExtractor.getPrivateKeyAttributes(label, sign, decrypt, pk, sdoHeader);
		certificateAttributes = attributeExtractor.getCertificateAttributes(label, rsaCert.asX509Certificate());
	}
}
