/*
 * Signs fixed data with the RSA key of a SoftHSM2 token through the signature scheme classes, then
 * checks each signature in software with the public key of the matching certificate. Setup logs in
 * once, reads signer.pem from the token's directory and finds the private key handle from that
 * certificate's encoding; all tests share the session, key handle and certificate. Each scheme
 * supplies the mechanism and the input passed to SmartCard.sign, so the input it prepares has to
 * be what that mechanism expects.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import static org.junit.jupiter.api.Assertions.*;
import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.util.Map;

import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.engines.RSABlindedEngine;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.signers.ISO9796d2Signer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.SoftHsmToken;
import sun.security.pkcs11.wrapper.CK_MECHANISM;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.smartcard.keyfinder.KeyFinder;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;

/** Signature schemes on a SoftHSM2 key, the signatures verified with its certificate. */
class SchemeTest {

	static final byte[] DATA = "signed through a scheme".getBytes();
	/**
	 * SHA-256 for both the message hash and MGF1, a 32-byte salt and trailer field 1; the verifier
	 * needs exactly the parameters the card's PSS mechanism used.
	 */
	static final PSSParameterSpec PSS = new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1);
	static SmartCard card;
	static long session, key;
	static X509Certificate cert;

	@BeforeAll
	static void token() throws Exception {
		Path dir = SoftHsmToken.make(Map.of());
		CardType cardType = new CardType(controller.CPkcs11.LIBRARY, "Custom");
		card = new SmartCard(cardType);
		session = card.openSession(SmartOp.findSlotNumber(cardType));
		card.login(session, SoftHsmToken.USER_PIN);
		cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(Files.newInputStream(dir.resolve("signer.pem")));
		// The key handle is found by matching the certificate's encoding, so the signatures below
		// can be verified with cert's public key.
		key = card.getPrivateKeyOf(session, cert.getEncoded());
	}

	@Test
	void defaultPssMechanismSignsOnTheCard() throws Exception {
		// The default PSS mechanism for SHA-256 hashes on the card, so DATA is passed as it is,
		// not a digest.
		CK_MECHANISM mechanism = RSAPSS_SS.getDefaultMechanismForPSS(DigestAlg.SHA256);
		assertEquals(CKM_SHA256_RSA_PKCS_PSS, mechanism.mechanism);
		Signature verifier = Signature.getInstance("RSASSA-PSS");
		verifier.setParameter(PSS);
		verifier.initVerify(cert.getPublicKey());
		verifier.update(DATA);
		assertTrue(verifier.verify(card.sign(session, key, mechanism, DATA)));
		// MD5 has no default PSS mechanism, and asking for one throws SmartCardException.
		assertThrows(SmartCardException.class, () -> RSAPSS_SS.getDefaultMechanismForPSS(DigestAlg.MD5));
	}

	@Test
	void factorySchemeGivesAnIso9796Signature() throws Exception {
		// Only CKM_RSA_X_509 is offered as a usable mechanism, and init(true) must run before
		// getSignatureInput prepares the input for signing.
		ISignatureScheme scheme = SignatureSchemeFactory.getSignatureScheme(true, "SHA256withRSA/ISO9796-2", null,
				new long[] { CKM_RSA_X_509 }, new KeyFinder(card, session, key));
		scheme.init(true);
		byte[] signature = card.sign(session, key, scheme.getMechanism(), scheme.getSignatureInput(DATA));
		RSAPublicKey pub = (RSAPublicKey) cert.getPublicKey();
		// With implicit set to false, the verifier expects the explicit ISO 9796-2 trailer that
		// names the SHA-256 hash.
		ISO9796d2Signer verifier = new ISO9796d2Signer(new RSABlindedEngine(), new SHA256Digest(), false);
		verifier.init(false, new RSAKeyParameters(false, pub.getModulus(), pub.getPublicExponent()));
		verifier.update(DATA, 0, DATA.length);
		assertTrue(verifier.verifySignature(signature));
	}

	/** a hash signed with the plain RSA mechanism, and RSA-MD5 signed on the card, verify as PKCS#1 signatures */
	@Test
	void pkcs1SignaturesMadeOnTheCardVerify() throws Exception {
		// Each row gives the algorithm name, the card mechanism and the JCA verifier name. With
		// CKM_RSA_PKCS the card only pads, so the scheme's input must already carry the hash; with
		// CKM_MD5_RSA_PKCS the card hashes DATA itself.
		Object[][] cases = { { Algorithms.SIGNATURE_RSA_SHA256, CKM_RSA_PKCS, "SHA256withRSA" },
				{ Algorithms.SIGNATURE_RSA_MD5, CKM_MD5_RSA_PKCS, "MD5withRSA" } };
		for (Object[] c : cases) {
			Rsa_SS scheme = new Rsa_SS((String) c[0], new long[] { (Long) c[1] });
			scheme.init(true);
			Signature verifier = Signature.getInstance((String) c[2]);
			verifier.initVerify(cert.getPublicKey());
			verifier.update(DATA);
			// The verifier name is the assertion message, so a failure names the case that broke.
			assertTrue(verifier.verify(card.sign(session, key, scheme.getMechanism(), scheme.getSignatureInput(DATA))), (String) c[2]);
		}
	}
}
