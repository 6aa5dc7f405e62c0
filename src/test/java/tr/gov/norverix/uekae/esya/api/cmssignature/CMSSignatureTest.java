package tr.gov.norverix.uekae.esya.api.cmssignature;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileReader;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Files;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.SoftHsmToken;
import standin.ocsp.RevocationServer;
import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.PolicyReader;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.IAttribute;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SignaturePolicyIdentifierAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SigningTimeAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidation;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedData_Status;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.P11SmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;

/** CAdES signing with the card signer of the SoftHSM2 token, and validation under the shipped certificate policy. */
class CMSSignatureTest
{
	static final byte[] DATA = "signed content".getBytes();
	static BaseSigner signer;
	static ECertificate cert;
	static RevocationServer server;

	@BeforeAll
	static void token() throws Exception
	{
		Path dir = SoftHsmToken.make(Map.of());
		CardType cardType = new CardType(controller.CPkcs11.LIBRARY, "Custom");
		P11SmartCard card = new P11SmartCard(cardType);
		card.openSession(SmartOp.findSlotNumber(cardType));
		card.login(SoftHsmToken.USER_PIN);
		X509Certificate signerCert;
		try (InputStream in = Files.newInputStream(dir.resolve("signer.pem")))
		{
			signerCert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
		}
		cert = new ECertificate(signerCert.getEncoded());
		signer = card.getSigner(signerCert, Algorithms.SIGNATURE_RSA_SHA256);
		X509Certificate ca;
		PrivateKey caKey;
		try (PEMParser c = new PEMParser(new FileReader(dir.resolve("ca.pem").toFile()));
				PEMParser k = new PEMParser(new FileReader(dir.resolve("ca.key").toFile())))
		{
			ca = new JcaX509CertificateConverter().getCertificate((X509CertificateHolder) c.readObject());
			caKey = new JcaPEMKeyConverter().getPrivateKey((PrivateKeyInfo) k.readObject());
		}
		server = new RevocationServer(0, ca, caKey);
		server.start();
		System.setProperty("certval.trusted", dir.resolve("ca.pem").toString());
		System.setProperty("certval.ocsp", server.getUrl() + "ocsp");
		System.setProperty("certval.crl", "");
	}

	@AfterAll
	static void stop() { server.stop(); }

	static Map<String, Object> params() throws Exception
	{
		Map<String, Object> params = new HashMap<String, Object>();
		try (InputStream in = CMSSignatureTest.class.getResourceAsStream("/config/certval-policy.xml"))
		{
			params.put(EParameters.P_CERT_VALIDATION_POLICY, PolicyReader.readValidationPolicy(in));
		}
		return params;
	}

	static SignedDataValidationResult validate(byte[] signature, ISignable external) throws Exception
	{
		Map<String, Object> params = params();
		if (external != null)
			params.put(EParameters.P_EXTERNAL_CONTENT, external);
		return new SignedDataValidation().verify(signature, params);
	}

	static byte[] sign(ESignatureType type, boolean attached, List<IAttribute> attributes) throws Exception
	{
		BaseSignedData bs = new BaseSignedData();
		bs.addContent(new SignableByteArray(DATA), attached);
		bs.addSigner(type, cert, signer, attributes, params());
		return bs.getEncoded();
	}

	@Test
	void besAttachedAndDetached() throws Exception
	{
		byte[] attached = sign(ESignatureType.TYPE_BES, true, List.of(new SigningTimeAttr(Calendar.getInstance())));
		BaseSignedData read = new BaseSignedData(attached);
		assertArrayEquals(DATA, read.getContent());
		assertEquals(ESignatureType.TYPE_BES, read.getSignerList().get(0).getType());
		assertEquals(cert, read.getSignerList().get(0).getSignerCertificate());
		assertEquals(SignedData_Status.ALL_VALID, validate(attached, null).getSDStatus());
		AttributeTable signed = new CMSSignedData(attached).getSignerInfos().iterator().next().getSignedAttributes();
		for (ASN1ObjectIdentifier type : List.of(CMSAttributes.contentType, CMSAttributes.messageDigest, CMSAttributes.signingTime,
				PKCSObjectIdentifiers.id_aa_signingCertificateV2))
			assertTrue(signed.get(type) != null, type.getId());

		byte[] detached = sign(ESignatureType.TYPE_BES, false, null);
		assertEquals(null, new BaseSignedData(detached).getContent());
		assertEquals(SignedData_Status.ALL_VALID, validate(detached, new SignableByteArray(DATA)).getSDStatus());
		assertEquals(SignedData_Status.NOT_ALL_VALID, validate(detached, new SignableByteArray("tampered".getBytes())).getSDStatus());
		assertThrows(NotSignedDataException.class, () -> new BaseSignedData(DATA));
	}

	@Test
	void epesCarriesThePolicyAndItsHashIsChecked() throws Exception
	{
		byte[] epes = sign(ESignatureType.TYPE_EPES, true, List.of(new SignaturePolicyIdentifierAttr(TurkishESigProfile.P4_1)));
		assertEquals(ESignatureType.TYPE_EPES, new BaseSignedData(epes).getSignerList().get(0).getType());
		assertEquals(SignedData_Status.ALL_VALID, validate(epes, null).getSDStatus());

		IAttribute good = new SignaturePolicyIdentifierAttr(TurkishESigProfile.P4_1);
		IAttribute wrongHash = new IAttribute()
		{
			public String getOID() { return good.getOID(); }

			public byte[] getEncodedValue() throws CMSSignatureException
			{
				byte[] value = good.getEncodedValue();
				value[value.length - 1] ^= 1; // last byte of the policy hash
				return value;
			}
		};
		SignedDataValidationResult result = validate(sign(ESignatureType.TYPE_EPES, true, List.of(wrongHash)), null);
		assertEquals(SignedData_Status.NOT_ALL_VALID, result.getSDStatus());
		assertTrue(result.getSDValidationResults().get(0).getCheckResult().contains("hash"));
		assertThrows(CMSSignatureException.class, () -> sign(ESignatureType.TYPE_EPES, true, null));
	}

	@Test
	void serialAndParallelSigners() throws Exception
	{
		BaseSignedData bs = new BaseSignedData(sign(ESignatureType.TYPE_BES, true, null));
		bs.addSigner(ESignatureType.TYPE_BES, cert, signer, null, params());
		Signer first = bs.getSignerList().get(0);
		first.addCounterSigner(ESignatureType.TYPE_BES, cert, signer, null, params());
		bs.getSignerList().get(0).getCounterSigners().get(0).addCounterSigner(ESignatureType.TYPE_BES, cert, signer, null, params());

		BaseSignedData read = new BaseSignedData(bs.getEncoded());
		assertEquals(2, read.getSignerList().size());
		assertEquals(1, read.getSignerList().get(0).getCounterSigners().size());
		assertEquals(1, read.getSignerList().get(0).getCounterSigners().get(0).getCounterSigners().size());
		assertEquals(4, read.getAllSigners().size());
		// a counter signature signs no content type (RFC 5652, 11.1)
		assertEquals(null, new CMSSignedData(bs.getEncoded()).getSignerInfos().iterator().next().getCounterSignatures().iterator().next()
				.getSignedAttributes().get(CMSAttributes.contentType));
		SignedDataValidationResult result = validate(bs.getEncoded(), null);
		assertEquals(4, result.getSDValidationResults().size());
		assertEquals(SignedData_Status.ALL_VALID, result.getSDStatus(), result.toString());
	}

	@Test
	void revokedCertificateAndUnknownCA() throws Exception
	{
		byte[] signature = sign(ESignatureType.TYPE_BES, true, null);
		String trusted = System.getProperty("certval.trusted");
		System.setProperty("certval.trusted", "/nonexistent");
		try
		{
			SignedDataValidationResult result = validate(signature, null);
			assertEquals(CertificateStatus.NO_TRUSTED_CERT_FOUND,
					result.getSDValidationResults().get(0).getCertificateStatusInfo().getCertificateStatus());
		} finally
		{
			System.setProperty("certval.trusted", trusted);
		}
		server.revoke(cert.getSerialNumber());
		SignedDataValidationResult result = validate(signature, null);
		assertEquals(SignedData_Status.NOT_ALL_VALID, result.getSDStatus());
		assertEquals(CertificateStatus.REVOKED, result.getSDValidationResults().get(0).getCertificateStatusInfo().getCertificateStatus());
		Map<String, Object> params = params();
		params.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, true);
		BaseSignedData bs = new BaseSignedData();
		bs.addContent(new SignableByteArray(DATA));
		assertThrows(CMSSignatureException.class, () -> bs.addSigner(ESignatureType.TYPE_BES, cert, signer, null, params));
	}
}
