/*
 * Signs blank PDFs in PAdES form through the generic container API, reads them back and checks
 * their levels, their validation results and the DSS dictionary. A PKCS#11 key on a SoftHSM2 token
 * does the signing. Local OCSP and time-stamp servers provide revocation data and time stamps, and
 * system properties point certificate validation at a directory holding the test CA and the
 * time-stamp authority. The static signer, certificate and servers are shared by all tests. The
 * errors test revokes the signer's certificate, which is why that test must run last.
 */
package tr.gov.norverix.uekae.esya.api.pades.pdfbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Map;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Test;

import standin.SoftHsmToken;
import standin.ocsp.RevocationServer;
import standin.tsa.TimeStampServer;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.crypto.Crypto;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.signature.ContainerValidationResult;
import tr.gov.norverix.uekae.esya.api.signature.ContainerValidationResultType;
import tr.gov.norverix.uekae.esya.api.signature.SignatureContainer;
import tr.gov.norverix.uekae.esya.api.signature.SignatureException;
import tr.gov.norverix.uekae.esya.api.signature.SignatureFactory;
import tr.gov.norverix.uekae.esya.api.signature.SignatureFormat;
import tr.gov.norverix.uekae.esya.api.signature.SignatureType;
import tr.gov.norverix.uekae.esya.api.signature.ValidationResultDetail;
import tr.gov.norverix.uekae.esya.api.signature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.signature.config.Config;
import tr.gov.norverix.uekae.esya.api.signature.config.TimestampConfig;
import standin.BlankPdf;

/** PAdES signing through the generic signature API with the SoftHSM2 key, the time-stamp and OCSP stand-ins. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PAdESContainerTest
{
	static BaseSigner signer;
	static ECertificate cert;
	static RevocationServer ocsp;
	static TimeStampServer tsa;

	@BeforeAll
	static void token() throws Exception
	{
		Path dir = SoftHsmToken.make(Map.of());
		// An argument starting with "--" makes SunPKCS11 take the text that follows as its
		// configuration itself, so no configuration file is needed. Slot index 0 selects the token
		// that SoftHsmToken.make set up.
		Provider p11 = Security.getProvider("SunPKCS11").configure("--name=pades\nlibrary=" + controller.CPkcs11.LIBRARY + "\nslotListIndex=0\n");
		Security.addProvider(p11);
		KeyStore store = KeyStore.getInstance("PKCS11", p11);
		store.load(null, SoftHsmToken.USER_PIN.toCharArray());
		cert = new ECertificate(store.getCertificate("signer").getEncoded());
		signer = Crypto.getSigner(SignatureAlg.RSA_SHA256);
		((tr.gov.norverix.uekae.esya.api.crypto.Signer) signer).init((PrivateKey) store.getKey("signer", null));
		try (PEMParser c = new PEMParser(new FileReader(dir.resolve("ca.pem").toFile()));
				PEMParser k = new PEMParser(new FileReader(dir.resolve("ca.key").toFile())))
		{
			X509Certificate ca = new JcaX509CertificateConverter().getCertificate((X509CertificateHolder) c.readObject());
			// The OCSP server signs its answers with the CA's own key, so those answers chain to
			// the trusted CA without a separate responder certificate.
			ocsp = new RevocationServer(0, ca, new JcaPEMKeyConverter().getPrivateKey((PrivateKeyInfo) k.readObject()));
		}
		ocsp.start();
		tsa = new TimeStampServer(0);
		tsa.setCredentials(7, "secret");
		tsa.start();
		// the policy trusts the test CA and the time-stamp authority
		Path trusted = Files.createDirectories(dir.resolve("trusted"));
		Files.copy(dir.resolve("ca.pem"), trusted.resolve("ca.pem"), StandardCopyOption.REPLACE_EXISTING);
		Files.write(trusted.resolve("tsa.der"), tsa.getCertificate().getEncoded());
		System.setProperty("certval.trusted", trusted.toString());
		// Validation asks this server about revocation. The errors test later marks the signer as
		// revoked here.
		System.setProperty("certval.ocsp", ocsp.getUrl() + "ocsp");
		System.setProperty("certval.crl", "");
	}

	@AfterAll
	static void stop()
	{
		ocsp.stop();
		tsa.stop();
	}

	/** The context the programs build: the shipped configuration, the time-stamp server set in code. */
	static PAdESContext context(boolean aTimestamped, String aTsaPassword) throws Exception
	{
		// Each call builds a fresh context and configuration, so a test may change its own copy,
		// as untrustedTimeStampAuthority does, without affecting the others.
		PAdESContext c = new PAdESContext(new java.io.File("").toURI());
		Config config = new Config(PAdESContainerTest.class.getResourceAsStream("/config/esya-signature-config.xml"));
		// User "7" and the password must match setCredentials(7, "secret") on the server. Passing
		// "wrong" makes the time-stamp request fail.
		config.setTimestampConfig(new TimestampConfig(tsa.getUrl(), "7", aTsaPassword, DigestAlg.SHA256));
		c.setConfig(config);
		c.setSignWithTimestamp(aTimestamped);
		return c;
	}

	static byte[] sign(byte[] aPdf, PAdESContext aContext, SignatureType aUpgrade) throws Exception
	{
		// The container is read from the given bytes, so a PDF that already holds signatures gets
		// one more, as in the second signing of besTwoSignaturesAndTamperedPdf.
		PAdESContainer pc = (PAdESContainer) SignatureFactory.readContainer(SignatureFormat.PAdES, new ByteArrayInputStream(aPdf), aContext);
		PAdESSignature signature = (PAdESSignature) pc.createSignature(cert);
		signature.setSigningTime(Calendar.getInstance());
		signature.sign(signer);
		// A null upgrade leaves the signature at the level it was signed at. The result is BES
		// unless the context asks for a signature time stamp.
		if (aUpgrade != null)
			signature.upgrade(aUpgrade);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		pc.write(bos);
		return bos.toByteArray();
	}

	static ContainerValidationResult verify(byte[] aPdf) throws Exception
	{
		// The context is built without a signature time stamp because verification only reads the
		// PDF and never requests a stamp.
		SignatureContainer pc = SignatureFactory.readContainer(SignatureFormat.PAdES, new ByteArrayInputStream(aPdf), context(false, "secret"));
		return pc.verifyAll();
	}

	@Test
	void besTwoSignaturesAndTamperedPdf() throws Exception
	{
		byte[] once = sign(BlankPdf.of(1), context(false, "secret"), null);
		ContainerValidationResult result = verify(once);
		assertEquals(ContainerValidationResultType.ALL_VALID, result.getResultType(), result.toString());

		byte[] twice = sign(once, context(false, "secret"), null);
		SignatureContainer read = SignatureFactory.readContainer(SignatureFormat.PAdES, new ByteArrayInputStream(twice), context(false, "secret"));
		assertEquals(2, read.getSignatures().size());
		// Signatures are listed in signing order. Both were made with the same certificate, so
		// index 1 is the later one.
		assertEquals(SignatureType.ES_BES, read.getSignatures().get(0).getSignatureType());
		assertEquals(cert, read.getSignatures().get(1).getSignerCertificate());
		assertEquals(ContainerValidationResultType.ALL_VALID, read.verifyAll().getResultType(), read.verifyAll().toString());

		byte[] tampered = twice.clone();
		// Index + 2 lands on the "e" of the first "/MediaBox". That byte lies inside the signed
		// byte ranges.
		int at = new String(twice, "ISO-8859-1").indexOf("/MediaBox") + 2;
		// The byte is flipped between "e" and "E". Every signature then covers changed bytes, so
		// verification must report CONTAINS_INVALID.
		tampered[at] = (byte) (tampered[at] == 'e' ? 'E' : 'e');
		result = verify(tampered);
		assertEquals(ContainerValidationResultType.CONTAINS_INVALID, result.getResultType(), result.toString());
	}

	@Test
	void timestampedUpgradedToXLongAndArchive() throws Exception
	{
		byte[] xl = sign(BlankPdf.of(1), context(true, "secret"), SignatureType.ES_XL);
		try (PDDocument doc = PDDocument.load(xl))
		{
			COSDictionary dss = doc.getDocumentCatalog().getCOSObject().getCOSDictionary(COSName.getPDFName("DSS"));
			assertNotNull(dss);
			// A single VRI entry means the upgrade added validation data for one signature.
			assertEquals(1, dss.getCOSDictionary(COSName.getPDFName("VRI")).size());
			assertTrue(dss.getCOSArray(COSName.getPDFName("OCSPs")).size() > 0);
			// There are at least three certificates: the signer, the CA and the time-stamp
			// authority.
			assertTrue(dss.getCOSArray(COSName.getPDFName("Certs")).size() >= 3); // signer, CA, time-stamp authority
		}
		SignatureContainer read = SignatureFactory.readContainer(SignatureFormat.PAdES, new ByteArrayInputStream(xl), context(false, "secret"));
		assertEquals(SignatureType.ES_XL, read.getSignatures().get(0).getSignatureType());
		assertEquals(ContainerValidationResultType.ALL_VALID, read.verifyAll().getResultType(), read.verifyAll().toString());

		byte[] esa = sign(BlankPdf.of(1), context(true, "secret"), SignatureType.ES_A);
		read = SignatureFactory.readContainer(SignatureFormat.PAdES, new ByteArrayInputStream(esa), context(false, "secret"));
		// With a signature time stamp already inside, the ES_A upgrade adds only one document time
		// stamp. The document time stamp is listed after the signer's signature.
		assertEquals(2, read.getSignatures().size());
		assertTrue(((PAdESSignature) read.getSignatures().get(1)).isTimestamp());
		assertEquals(SignatureType.ES_A, read.getSignatures().get(0).getSignatureType());
		ContainerValidationResult result = read.verifyAll();
		assertEquals(ContainerValidationResultType.ALL_VALID, result.getResultType(), result.toString());
	}

	/** A time stamp of an authority that the policy does not trust leaves the signature invalid. */
	@Test
	void untrustedTimeStampAuthority() throws Exception
	{
		TimeStampServer other = new TimeStampServer(0);
		other.setCredentials(7, "secret");
		other.start();
		try
		{
			PAdESContext c = context(true, "secret");
			// This replaces the time-stamp server in this context only. The other server's
			// certificate is not in the trusted directory, so the embedded signature time stamp
			// fails validation.
			c.getConfig().setTimestampConfig(new TimestampConfig(other.getUrl(), "7", "secret", DigestAlg.SHA256));
			ContainerValidationResult result = verify(sign(BlankPdf.of(1), c, null));
			assertEquals(ContainerValidationResultType.CONTAINS_INVALID, result.getResultType(), result.toString());
		} finally
		{
			other.stop();
		}
	}

	/** Without a signature time stamp, upgraded as 006 does it: step by step and straight from BES, each read back. */
	@Test
	void levelsReadBackAcrossUpgrades() throws Exception
	{
		// step carries each upgrade forward from the previous level. bes stays untouched so that
		// every level can also be reached from it in one jump.
		byte[] bes = sign(BlankPdf.of(1), context(false, "secret"), null), step = bes;
		SignatureType[] levels = { SignatureType.ES_T, SignatureType.ES_XL, SignatureType.ES_A };
		for (int i = 0; i < levels.length; i++)
		{
			step = upgrade(step, levels[i]);
			// Both routes must give the same level, signature count and validity.
			for (byte[] pdf : new byte[][] { step, upgrade(bes, levels[i]) })
			{
				PAdESContainer read = (PAdESContainer) SignatureFactory.readContainer(SignatureFormat.PAdES, new ByteArrayInputStream(pdf), context(false, "secret"));
				assertEquals(levels[i], read.getLatestSignerSignature().getSignatureType());
				// Worked counts: at ES_T (i = 0) and ES_XL (i = 1) the signer's signature plus one
				// document time stamp make 2. ES_A adds a second document time stamp, making 3.
				assertEquals(i < 2 ? 2 : 3, read.getSignatures().size()); // a document time stamp at T and one at A
				assertEquals(ContainerValidationResultType.ALL_VALID, read.verifyAll().getResultType());
			}
		}
		try (PDDocument doc = PDDocument.load(step))
		{
			COSDictionary dss = doc.getDocumentCatalog().getCOSObject().getCOSDictionary(COSName.getPDFName("DSS"));
			// Exactly three certificates after three upgrades shows that repeated DSS updates do
			// not store the same certificate twice.
			assertEquals(3, dss.getCOSArray(COSName.getPDFName("Certs")).size()); // signer, CA, time-stamp authority
		}
	}

	static byte[] upgrade(byte[] aPdf, SignatureType aType) throws Exception
	{
		PAdESContainer pc = (PAdESContainer) SignatureFactory.readContainer(SignatureFormat.PAdES, new ByteArrayInputStream(aPdf), context(false, "secret"));
		// Only the most recent signer signature is upgraded. Document time stamps are not targets
		// here.
		pc.getLatestSignerSignature().upgrade(aType);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		pc.write(bos);
		return bos.toByteArray();
	}

	@Test
	@Order(Integer.MAX_VALUE) // revokes the signer's certificate
	void errors() throws Exception
	{
		// the time-stamp server refuses a wrong password: no signature is made
		assertThrows(SignatureException.class, () -> sign(BlankPdf.of(1), context(true, "wrong"), null));
		// a revoked signer certificate gets no long-term form; revoked before the signing time (/M), at which the
		// signature is validated, whatever time the steps take
		ocsp.revoke(cert.getSerialNumber());
		// Plain BES signing still succeeds after the revocation, because BES needs no revocation
		// data.
		byte[] bes = sign(BlankPdf.of(1), context(false, "secret"), null);
		PAdESContainer pc = (PAdESContainer) SignatureFactory.readContainer(SignatureFormat.PAdES, new ByteArrayInputStream(bes), context(false, "secret"));
		// Signing the existing signature again and upgrading it to ES_XL both fail once the
		// certificate is revoked.
		assertThrows(SignatureException.class, () -> pc.getSignatures().get(0).sign(signer));
		assertThrows(SignatureException.class, () -> pc.getSignatures().get(0).upgrade(SignatureType.ES_XL));
		assertEquals(ContainerValidationResultType.CONTAINS_INVALID, pc.verifyAll().getResultType());
		// a byte range that leaves out more than /Contents is refused before the signature is looked at
		String text = new String(bes, "ISO-8859-1");
		// "/ByteRange [" is 12 characters long, so open points just past the bracket. lastIndexOf
		// picks the last signature written.
		int open = text.lastIndexOf("/ByteRange [") + 12, close = text.indexOf(']', open);
		String[] br = text.substring(open, close).trim().split("\\s+");
		// The length of the first range is lowered by one, so one more byte before /Contents is
		// left unsigned. For example, "0 1000 3000 500" becomes "0 999 3000 500" padded with
		// spaces to the old width. The padding keeps every later offset in the file unchanged.
		String wider = String.format("%-" + (close - open) + "s", br[0] + " " + (Integer.parseInt(br[1]) - 1) + " " + br[2] + " " + br[3]);
		byte[] widened = (text.substring(0, open) + wider + text.substring(close)).getBytes("ISO-8859-1");
		SignatureContainer read = SignatureFactory.readContainer(SignatureFormat.PAdES, new ByteArrayInputStream(widened), context(false, "secret"));
		// The byte-range check is expected as the first detail, and it fails.
		ValidationResultDetail range = read.getSignatures().get(0).verify().getDetails().get(0);
		assertEquals(ValidationResultType.INVALID, range.getResultType(), range.getCheckResult());
		// with no certificate validation policy in the settings the signature can not be checked: incomplete
		PAdESContext noPolicy = new PAdESContext(null, new Config());
		assertEquals(ContainerValidationResultType.CONTAINS_INCOMPLETE,
				SignatureFactory.readContainer(SignatureFormat.PAdES, new ByteArrayInputStream(bes), noPolicy).verifyAll().getResultType());
		assertThrows(SignatureException.class, () -> SignatureFactory.readContainer(SignatureFormat.PAdES,
				new ByteArrayInputStream("not a pdf".getBytes()), context(false, "secret")));
	}
}
