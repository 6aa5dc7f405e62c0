/*
 * Signs with the service's PAdES, CAdES and XAdES signers through a real PKCS#11 signer on a
 * SoftHSM2 token, and checks the results with independent verifiers. The setup builds the token,
 * opens and logs into a session, loads the signer certificate and wraps the card key in a
 * BaseSigner. It also starts a local OCSP responder built from the token's CA, and points
 * certificate validation at that CA and responder through system properties. Each test sends a
 * Request whose Content is a JSON array of strings, and reads one SignedDataResult entry per
 * element, in the same order.
 */
package tr.com.zalbevo.service.signers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Map;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.SoftHsmToken;
import standin.ocsp.RevocationServer;
import tr.com.zalbevo.entity.EsyaCertificateWrapper;
import tr.com.zalbevo.entity.Request;
import tr.com.zalbevo.entity.Response;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.signature.ContainerValidationResultType;
import tr.gov.norverix.uekae.esya.api.signature.SignatureFactory;
import tr.gov.norverix.uekae.esya.api.signature.SignatureFormat;
import tr.gov.norverix.uekae.esya.api.signature.config.Config;
import tr.gov.norverix.uekae.esya.api.pades.pdfbox.PAdESContext;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.P11SmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.document.InMemoryDocument;
import standin.BlankPdf;

/** The signing service's signers, with the card signer of the SoftHSM2 token. */
class ServiceSignersTest {

	/**
	 * Set once in the setup and shared by all tests; the certificate is the one whose key the
	 * token holds.
	 */
	static X509Certificate cert;
	static BaseSigner signer;
	static EsyaCertificateWrapper wrapper;
	/**
	 * Started in the setup and stopped after all tests.
	 */
	static RevocationServer ocsp;

	@BeforeAll
	static void token() throws Exception {
		// Creates the token in a directory that also holds the PEM certificates and the CA key
		// read below.
		Path dir = SoftHsmToken.make(Map.of());
		CardType cardType = new CardType(controller.CPkcs11.LIBRARY, "Custom");
		P11SmartCard card = new P11SmartCard(cardType);
		// The session goes to the slot found for this card type, and login comes before getSigner
		// so the card key can be used.
		card.openSession(SmartOp.findSlotNumber(cardType));
		card.login(SoftHsmToken.USER_PIN);
		try (InputStream in = Files.newInputStream(dir.resolve("signer.pem"))) {
			cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
		}
		// RSA with SHA-256 over the token key that belongs to cert.
		signer = card.getSigner(cert, Algorithms.SIGNATURE_RSA_SHA256);
		// The same certificate in the signing library's own type, handed to each signer.
		wrapper = new EsyaCertificateWrapper(new ECertificate(cert.getEncoded()));
		try (PEMParser c = new PEMParser(new FileReader(dir.resolve("ca.pem").toFile()));
				PEMParser k = new PEMParser(new FileReader(dir.resolve("ca.key").toFile()))) {
			// The responder gets the CA certificate and private key parsed from the PEM files.
			ocsp = new RevocationServer(0, new JcaX509CertificateConverter().getCertificate((X509CertificateHolder) c.readObject()),
					new JcaPEMKeyConverter().getPrivateKey((PrivateKeyInfo) k.readObject()));
		}
		ocsp.start();
		// Validation trusts the token's CA and asks the responder at its URL with "ocsp" appended;
		// these properties are set here, before any test signs.
		System.setProperty("certval.trusted", dir.resolve("ca.pem").toString());
		System.setProperty("certval.ocsp", ocsp.getUrl() + "ocsp");
		System.setProperty("certval.crl", "");
	}

	@AfterAll
	static void stop() {
		ocsp.stop();
	}

	@Test
	void factoryGivesThePadesSignerWhichSignsAndVerifiesEachPdf() throws Exception {
		Request request = new Request();
		request.Method = "NPADES";
		// One Base64-encoded, one-page blank PDF as the only element.
		request.Content = "[\"" + Base64.getEncoder().encodeToString(BlankPdf.of(1)) + "\"]";

		// The factory picks the signer by the method name.
		Response response = SignerFactory.getLocalSigner("NPADES").sign(request, signer, wrapper, false);

		assertEquals("NPADES", response.RequestMethod);
		// The first result, decoded from Base64, is the whole signed PDF.
		byte[] signed = Base64.getDecoder().decode(response.SignedDataResult.get(0).SignedData);
		PAdESContext context = new PAdESContext();
		// Verification reads the signature settings from a class path resource.
		context.setConfig(new Config(getClass().getResourceAsStream("/tr/com/zalbevo/rest/conf/esya-signature-config.xml")));
		// ALL_VALID requires every signature in the container to verify.
		assertEquals(ContainerValidationResultType.ALL_VALID, SignatureFactory.readContainer(SignatureFormat.PAdES,
				new ByteArrayInputStream(signed), context).verifyAll().getResultType());
	}

	@Test
	void cadesSignsEachDocumentDetachedWithTheCardKey() throws Exception {
		// Two documents, so two results are expected, in this order.
		byte[][] docs = { "birinci belge".getBytes(), "ikinci belge".getBytes() };
		Request request = new Request();
		request.Method = "NCADES";
		request.Content = "[\"" + Base64.getEncoder().encodeToString(docs[0]) + "\",\""
				+ Base64.getEncoder().encodeToString(docs[1]) + "\"]";

		Response response = new CadesSigner().sign(request, signer, wrapper, false);

		assertEquals("NCADES", response.RequestMethod);
		assertEquals(2, response.SignedDataResult.size());
		for (int i = 0; i < 2; i++) {
			// The signature is detached, so the content is supplied separately; pairing docs[i]
			// with result i also shows that the order is kept.
			CMSSignedData signed = new CMSSignedData(new CMSProcessableByteArray(docs[i]),
					Base64.getDecoder().decode(response.SignedDataResult.get(i).SignedData));
			SignerInformation info = signed.getSignerInfos().getSigners().iterator().next();
			// Verified against the token certificate, so the card key made the signature.
			assertTrue(info.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)));
		}
	}

	@Test
	void cadesAttachedCarriesTheDocumentItSigned() throws Exception {
		byte[] doc = "birinci belge".getBytes();
		Request request = new Request();
		request.Method = "NCADES";
		request.Content = "[\"" + Base64.getEncoder().encodeToString(doc) + "\"]";
		// With butunlesik set, the document is carried inside the signature.
		request.butunlesik = true;

		Response response = new CadesSigner().sign(request, signer, wrapper, false);

		// No content is passed here, so verification depends on the content embedded in the CMS.
		CMSSignedData signed = new CMSSignedData(Base64.getDecoder().decode(response.SignedDataResult.get(0).SignedData));
		assertArrayEquals(doc, (byte[]) signed.getSignedContent().getContent());
		assertTrue(signed.getSignerInfos().getSigners().iterator().next().verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)));
	}

	@Test
	void xadesSignsTheXmlTextAsAnEnvelopedObject() throws Exception {
		Request request = new Request();
		request.Method = "NXADES";
		// Content holds raw XML text, not Base64.
		request.Content = "[\"<fatura no='7'/>\",\"<fatura no='8'/>\"]";

		Response response = new XmlSigner().sign(request, signer, wrapper, false);

		assertEquals("NXADES", response.RequestMethod);
		String signed = response.SignedDataResult.get(0).SignedData;
		// The input appears escaped, so it is carried as text inside the signature rather than as
		// parsed elements.
		assertTrue(signed.contains("&lt;fatura no='7'/&gt;"), signed);
		// Parsing from memory with a fresh Context and verifying must report VALID.
		assertEquals(ValidationResultType.VALID, XMLSignature.parse(
				new InMemoryDocument(signed.getBytes("UTF-8"), null, null, null), new Context()).verify().getType());
		// each XML text gets its own signature
		String second = response.SignedDataResult.get(1).SignedData;
		// The second result holds only its own text.
		assertTrue(second.contains("&lt;fatura no='8'/&gt;") && !second.contains("&lt;fatura no='7'/&gt;"), second);
		assertEquals(ValidationResultType.VALID, XMLSignature.parse(
				new InMemoryDocument(second.getBytes("UTF-8"), null, null, null), new Context()).verify().getType());
	}
}
