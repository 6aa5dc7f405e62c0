package tr.gov.norverix.uekae.esya.api.certificate.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.IssuingDistributionPoint;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cert.ocsp.BasicOCSPRespBuilder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.OCSPRespBuilder;
import org.bouncycastle.cert.ocsp.RespID;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ocsp.RevocationServer;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseController;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo.OCSPResponseStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.CertificateFinderFromTSL;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.PolicyReader;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;

/** Certificate validation under the shipped policy, with the CA's revocation stand-in. */
class CertificateValidationTest
{
	static final long DAY = 86400_000L;
	static KeyPair caKeys;
	static X509Certificate ca;
	static RevocationServer server;

	@BeforeAll
	static void start(@TempDir Path dir) throws Exception
	{
		caKeys = keys();
		ca = issue("CN=Test CA", caKeys, "CN=Test CA", caKeys, 1, 0, 10, true);
		Path trusted = dir.resolve("ca.cer");
		Files.write(trusted, ca.getEncoded());
		server = new RevocationServer(0, ca, caKeys.getPrivate());
		server.start();
		System.setProperty("certval.trusted", trusted.toString());
	}

	@AfterAll
	static void stop() { server.stop(); }

	static KeyPair keys() throws Exception
	{
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(2048);
		return g.generateKeyPair();
	}

	static X509Certificate issue(String issuer, KeyPair issuerKeys, String subject, KeyPair subjectKeys, long serial,
			int fromDays, int toDays, boolean isCA, Extension... extra) throws Exception
	{
		long now = System.currentTimeMillis();
		JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(new X500Principal(issuer), BigInteger.valueOf(serial),
				new Date(now + fromDays * DAY - 3600_000L), new Date(now + toDays * DAY), new X500Principal(subject), subjectKeys.getPublic());
		b.addExtension(Extension.basicConstraints, true, new BasicConstraints(isCA));
		for (Extension e : extra)
			if (e != null)
				b.addExtension(e);
		return new JcaX509CertificateConverter().getCertificate(
				b.build(new JcaContentSignerBuilder("SHA256withRSA").build(issuerKeys.getPrivate())));
	}

	static CertificateStatus validate(X509Certificate cert, String ocsp, String crl, byte[]... initialCRLs) throws Exception
	{
		System.setProperty("certval.ocsp", ocsp);
		System.setProperty("certval.crl", crl);
		ValidationSystem system = system();
		for (byte[] c : initialCRLs)
			system.getUserInitialCRLSet().add(new ECRL(c));
		return CertificateValidation.validateCertificate(system, new ECertificate(cert.getEncoded())).getCertificateStatus();
	}

	/** The validation system of the shipped policy, with the current certval settings. */
	static ValidationSystem system() throws Exception
	{
		ValidationPolicy policy;
		try (InputStream in = CertificateValidationTest.class.getResourceAsStream("/config/certval-policy.xml"))
		{
			policy = PolicyReader.readValidationPolicy(in);
		}
		return CertificateValidation.createValidationSystem(policy);
	}

	@Test
	void goodRevokedExpiredAndUnknownCA() throws Exception
	{
		X509Certificate good = issue("CN=Test CA", caKeys, "CN=Good", keys(), 10, 0, 2, false);
		X509Certificate revoked = issue("CN=Test CA", caKeys, "CN=Revoked", keys(), 11, 0, 2, false);
		server.revoke(BigInteger.valueOf(11));
		String ocsp = server.getUrl() + "ocsp", crl = server.getUrl() + "crl";

		assertEquals(CertificateStatus.VALID, validate(good, ocsp, ""));
		assertEquals(CertificateStatus.VALID, validate(good, "", crl));
		assertEquals(CertificateStatus.REVOKED, validate(revoked, ocsp, ""));
		assertEquals(CertificateStatus.REVOKED, validate(revoked, "", crl));
		assertEquals(CertificateStatus.CERTIFICATE_SELF_CHECK_FAILURE,
				validate(issue("CN=Test CA", caKeys, "CN=Expired", keys(), 12, -3, -1, false), ocsp, crl));
		KeyPair other = keys();
		assertEquals(CertificateStatus.NO_TRUSTED_CERT_FOUND,
				validate(issue("CN=Test CA", other, "CN=Forged", keys(), 13, 0, 2, false), ocsp, crl));
	}

	@Test
	void pathThroughSubCAAndRevocationSourcesThatFail() throws Exception
	{
		KeyPair subKeys = keys();
		X509Certificate sub = issue("CN=Test CA", caKeys, "CN=Sub CA", subKeys, 20, 0, 5, true);
		X509Certificate leaf = issue("CN=Sub CA", subKeys, "CN=Leaf", keys(), 21, 0, 2, false);
		String ocsp = server.getUrl() + "ocsp", crl = server.getUrl() + "crl";
		// the sub CA is known through the trusted finder's directory only when it lies there
		assertEquals(CertificateStatus.NO_TRUSTED_CERT_FOUND, validate(leaf, ocsp, crl));
		Path dir = Files.createTempDirectory("trusted");
		Files.write(dir.resolve("ca.cer"), ca.getEncoded());
		Files.write(dir.resolve("sub.cer"), sub.getEncoded());
		String before = System.getProperty("certval.trusted");
		System.setProperty("certval.trusted", dir.toString());
		try
		{
			// now trusted, but the CA's responder does not know the sub CA's leaf: unknown, and the CA's CRL is
			// not the sub CA's (another issuer) nor signed by it
			assertEquals(CertificateStatus.REVOCATION_CHECK_FAILURE, validate(leaf, ocsp, crl));
			assertEquals(CertificateStatus.REVOCATION_CHECK_FAILURE, validate(leaf, "", ""));
		} finally
		{
			System.setProperty("certval.trusted", before);
		}
	}

	/** The distribution point name of the address; null for none. */
	static DistributionPointName pointName(String uri)
	{
		return uri == null ? null : new DistributionPointName(new GeneralNames(new GeneralName(GeneralName.uniformResourceIdentifier, uri)));
	}

	static Extension cdp(String uri, String crlIssuer) throws Exception
	{
		GeneralNames issuer = crlIssuer == null ? null : new GeneralNames(new GeneralName(new X500Name(crlIssuer)));
		return new Extension(Extension.cRLDistributionPoints, false,
				new CRLDistPoint(new DistributionPoint[] { new DistributionPoint(pointName(uri), null, issuer) }).getEncoded());
	}

	static Extension idp(String uri, boolean onlyCACerts) throws Exception
	{
		return new Extension(Extension.issuingDistributionPoint, true,
				new IssuingDistributionPoint(pointName(uri), false, onlyCACerts, null, false, false).getEncoded());
	}

	static Extension keyId(KeyPair keys) throws Exception
	{
		return new Extension(Extension.authorityKeyIdentifier, false,
				new JcaX509ExtensionUtils().createAuthorityKeyIdentifier(keys.getPublic()).getEncoded());
	}

	/** A CRL of the CA, signed with its key, that lists the serial number as revoked. */
	static byte[] crl(long serial, Extension extension) throws Exception
	{
		Date now = new Date();
		JcaX509v2CRLBuilder b = new JcaX509v2CRLBuilder(ca.getSubjectX500Principal(), now);
		b.setNextUpdate(new Date(now.getTime() + DAY));
		b.addCRLEntry(BigInteger.valueOf(serial), new Date(now.getTime() - 1000), CRLReason.keyCompromise);
		if (extension != null)
			b.addExtension(extension);
		return b.build(new JcaContentSignerBuilder("SHA256withRSA").build(caKeys.getPrivate())).getEncoded();
	}

	@Test
	void crlOfTheCertificatesOwnDistributionPoint() throws Exception
	{
		X509Certificate leaf = issue("CN=Test CA", caKeys, "CN=Distributed", keys(), 30, 0, 2, false, cdp(server.getUrl() + "crl", null));
		server.revoke(BigInteger.valueOf(30));
		// no OCSP and no CRL address: only the certificate's own CRL distribution point tells
		assertEquals(CertificateStatus.REVOKED, validate(leaf, "", ""));
	}

	@Test
	void crlsSignedByTheIssuerThatTheMatchersRefuse() throws Exception
	{
		String point = server.getUrl() + "none"; // nothing there: only the CRL handed in is found
		Object[][] cases = {
				// the certificate's extension, the CRL's extension (both signed by the CA), the status
				{ keyId(caKeys), keyId(keys()), CertificateStatus.REVOCATION_CHECK_FAILURE },
				{ cdp(null, "CN=Other CRL Issuer"), null, CertificateStatus.REVOCATION_CHECK_FAILURE },
				{ cdp(point, null), idp(server.getUrl() + "other", false), CertificateStatus.REVOCATION_CHECK_FAILURE },
				{ null, idp(null, true), CertificateStatus.REVOCATION_CHECK_FAILURE },
				{ cdp(point, null), idp(point, false), CertificateStatus.REVOKED },
		};
		long serial = 40;
		for (Object[] c : cases)
		{
			X509Certificate leaf = issue("CN=Test CA", caKeys, "CN=Leaf " + serial, keys(), serial, 0, 2, false, (Extension) c[0]);
			assertEquals(c[2], validate(leaf, "", "", crl(serial, (Extension) c[1])), "case " + (serial - 40));
			serial++;
		}
	}

	@Test
	void ocspResponseOfAResponderWithAnotherKeyTypeThanItsCA() throws Exception
	{
		KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
		g.initialize(256);
		KeyPair responderKeys = g.generateKeyPair();
		X509CertificateHolder caHolder = new JcaX509CertificateHolder(ca);
		X509CertificateHolder responder = new JcaX509CertificateHolder(issue("CN=Test CA", caKeys, "CN=Responder", responderKeys, 50, 0, 2, false));
		BasicOCSPRespBuilder b = new BasicOCSPRespBuilder(new RespID(responder.getSubject()));
		b.addResponse(new CertificateID(new JcaDigestCalculatorProviderBuilder().build().get(CertificateID.HASH_SHA1), caHolder, BigInteger.TEN),
				org.bouncycastle.cert.ocsp.CertificateStatus.GOOD);
		// the response carries its chain CA first: the CA's RSA key can't take the responder's ECDSA signature
		byte[] response = new OCSPRespBuilder().build(OCSPRespBuilder.SUCCESSFUL, b.build(new JcaContentSignerBuilder("SHA256withECDSA")
				.build(responderKeys.getPrivate()), new X509CertificateHolder[] { caHolder, responder }, new Date())).getEncoded();
		assertEquals(OCSPResponseStatus.VALID, new OCSPResponseController().check(system(), new EOCSPResponse(response)).getOCSPResponseStatus());
	}

	@Test
	void tslFinderWhoseFinderClassCannotBeLoadedFindsNothing()
	{
		assertEquals(0, new CertificateFinderFromTSL().findCertificate().size());
	}
}
