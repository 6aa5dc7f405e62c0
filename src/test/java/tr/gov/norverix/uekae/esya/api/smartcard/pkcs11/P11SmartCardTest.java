/*
 * Builds a SoftHSM2 token holding an RSA key and certificate, adds an EC P-256 key and its
 * self-signed certificate with OpenSSL and the token tools, and opens one logged-in P11SmartCard
 * that both tests share. verifies signs fixed data with the card's signer for a certificate and
 * checks the result with a JCA Signature against that certificate's public key. The tests cover
 * PKCS#1, PSS and ECDSA signing, how the certificates are sorted, and refusals for an unusable
 * algorithm or a certificate that has no key on the token.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.SoftHsmToken;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;

/** The card signer on a SoftHSM2 token holding the script's RSA key and an EC key added here, each with its certificate. */
class P11SmartCardTest {

	static P11SmartCard card;
	static X509Certificate rsa, ec;

	static void run(Path aDir, String... aCommand) throws Exception {
		// Any tool exiting with a nonzero code fails the setup at once. inheritIO shows the tool's
		// output in the test log.
		assertEquals(0, new ProcessBuilder(aCommand).directory(aDir.toFile()).inheritIO().start().waitFor());
	}

	@BeforeAll
	static void token() throws Exception {
		Path dir = SoftHsmToken.make(Map.of());
		run(dir, "openssl", "genpkey", "-algorithm", "EC", "-pkeyopt", "ec_paramgen_curve:P-256", "-out", "ec.pem");
		run(dir, "openssl", "req", "-new", "-x509", "-key", "ec.pem", "-subj", "/CN=EC Signer", "-days", "10", "-outform", "DER", "-out", "ec.der");
		// The key and the certificate get the same id 02 and label ec, so the card can pair the
		// certificate with its key.
		run(dir, "softhsm2-util", "--import", "ec.pem", "--token", "test-token", "--label", "ec", "--id", "02", "--pin", SoftHsmToken.USER_PIN);
		SoftHsmToken.pkcs11Tool("--write-object", dir.resolve("ec.der").toString(), "--type", "cert", "--id", "02", "--label", "ec");
		CardType cardType = new CardType(controller.CPkcs11.LIBRARY, "Custom");
		card = new P11SmartCard(cardType);
		// The session is opened once and kept logged in for every test. No test logs out.
		card.openSession(SmartOp.findSlotNumber(cardType));
		card.login(SoftHsmToken.USER_PIN);
		CertificateFactory factory = CertificateFactory.getInstance("X.509");
		rsa = (X509Certificate) factory.generateCertificate(Files.newInputStream(dir.resolve("signer.pem")));
		ec = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(Files.readAllBytes(dir.resolve("ec.der"))));
	}

	static boolean verifies(X509Certificate aCert, String aAlg, AlgorithmParameterSpec aParams) throws Exception {
		BaseSigner signer = card.getSigner(aCert, aAlg, aParams);
		byte[] data = "card signature".getBytes();
		Signature verifier = Signature.getInstance(aAlg);
		if (aParams != null) {
			verifier.setParameter(aParams);
		}
		verifier.initVerify(aCert.getPublicKey());
		verifier.update(data);
		return verifier.verify(signer.sign(data));
	}

	@Test
	void signsPkcs1PssAndEcdsaWithTheCertificatesKey() throws Exception {
		assertTrue(verifies(rsa, Algorithms.SIGNATURE_RSA_SHA512, null));
		// PSS with SHA-256, MGF1 over SHA-256, a 32-byte salt and trailer field 1. The verifier
		// receives the same parameters before initVerify.
		assertTrue(verifies(rsa, Algorithms.SIGNATURE_RSA_PSS, new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1)));
		assertTrue(verifies(ec, Algorithms.SIGNATURE_ECDSA_SHA256, null));
		assertTrue(verifies(ec, Algorithms.SIGNATURE_ECDSA_SHA384, null));
	}

	@Test
	void sortsCertificatesAndRefusesWhatItCannotSign() throws Exception {
		List<byte[]> signing = card.getSignatureCertificates();
		// Both certificates, RSA and EC, count as signing certificates.
		assertEquals(2, signing.size());
		assertTrue(card.getEncryptionCertificates().isEmpty());
		// The lambda covers both getSigner and sign, so the refusal may come from either call.
		assertThrows(SmartCardException.class, () -> card.getSigner(rsa, "MD2withRSA").sign(new byte[1]));
		// The CA certificate is read from the directory holding the SOFTHSM2_CONF file. getSigner
		// must refuse it.
		X509Certificate notOnCard = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
				Files.newInputStream(Path.of(System.getenv("SOFTHSM2_CONF")).getParent().resolve("ca.pem")));
		assertThrows(SmartCardException.class, () -> card.getSigner(notOnCard, Algorithms.SIGNATURE_RSA_SHA256));
	}
}
