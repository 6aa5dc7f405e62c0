package com.dalletor.client.smartcard;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

/** The certificate kinds that TokenManager's lines report. */
class CertificateClassifierTest {

	static ECertificate cert(Extension... aExtensions) throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
		generator.initialize(256);
		KeyPair keys = generator.generateKeyPair();
		X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name("CN=Kind"), BigInteger.ONE, new Date(),
				new Date(System.currentTimeMillis() + 86400000L), new X500Name("CN=Kind"), keys.getPublic());
		for (Extension extension : aExtensions) {
			builder.addExtension(extension);
		}
		return new ECertificate(builder.build(new JcaContentSignerBuilder("SHA256withECDSA").build(keys.getPrivate())).getEncoded());
	}

	@Test
	void tellsESealFinancialSealAndEncryptionCertificates() throws Exception {
		ECertificate eSeal = cert(new Extension(Extension.certificatePolicies, false,
				new CertificatePolicies(new PolicyInformation(new ASN1ObjectIdentifier(CertificateClassifier.ESEAL_POLICY))).getEncoded()));
		ECertificate financial = cert(new Extension(Extension.extendedKeyUsage, false,
				new ExtendedKeyUsage(KeyPurposeId.getInstance(new ASN1ObjectIdentifier(CertificateClassifier.FINANCIAL_SEAL_KEY_PURPOSE))).getEncoded()));
		ECertificate encryption = cert(new Extension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyEncipherment).getEncoded()));
		ECertificate signing = cert(new Extension(Extension.keyUsage, true, new KeyUsage(KeyUsage.nonRepudiation).getEncoded()));
		assertTrue(CertificateClassifier.isESealCertificate(eSeal));
		assertFalse(CertificateClassifier.isESealCertificate(financial) || CertificateClassifier.isESealCertificate(signing));
		assertTrue(CertificateClassifier.isFinancialSealCertificate(financial));
		assertFalse(CertificateClassifier.isFinancialSealCertificate(eSeal) || CertificateClassifier.isFinancialSealCertificate(signing));
		assertTrue(CertificateClassifier.isEncryptionCertificate(encryption));
		assertFalse(CertificateClassifier.isEncryptionCertificate(signing) || CertificateClassifier.isEncryptionCertificate(eSeal));
	}
}
