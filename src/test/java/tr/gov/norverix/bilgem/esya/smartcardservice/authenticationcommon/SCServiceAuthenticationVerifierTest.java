/*
 * Builds a fresh self-signed root for each verifier and plays the client: the nonce handed out is
 * decoded from Base64 and signed with the root key. Both RSA and EC roots must authenticate once
 * per nonce. A repeat, a signature by another key, a signature over an older nonce and an attempt
 * before any nonce are all refused with SmartCardServiceException.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice.authenticationcommon;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;

import tr.gov.norverix.bilgem.esya.smartcardservice.common.SmartCardServiceException;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.util.Base64;

class SCServiceAuthenticationVerifierTest {

	/** A root certificate and its key; returns the verifier under it and keeps the key in rootKey. */
	static PrivateKey rootKey;

	/**
	 * Self-signed, serial 1, valid from now for one day (86400000 ms), with a SHA-256 signature
	 * that matches the key type.
	 */
	static SCServiceAuthenticationVerifier verifier(String keyAlg) throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance(keyAlg);
		// Uses the generator's default key size for the algorithm.
		KeyPair pair = generator.generateKeyPair();
		X500Name name = new X500Name("CN=Test Root");
		X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(),
				new Date(System.currentTimeMillis() + 86400000L), name, pair.getPublic())
				.build(new JcaContentSignerBuilder("RSA".equals(keyAlg) ? "SHA256withRSA" : "SHA256withECDSA").build(pair.getPrivate())));
		// Overwritten on every call, so a key must be used before the next verifier is built.
		rootKey = pair.getPrivate();
		return new SCServiceAuthenticationVerifier(new ECertificate(cert.getEncoded()));
	}

	/**
	 * Signs the decoded nonce bytes, not the Base64 text.
	 */
	static byte[] sign(String nonce, PrivateKey key, String alg) throws Exception {
		Signature signature = Signature.getInstance(alg);
		signature.initSign(key);
		signature.update(Base64.decode(nonce));
		return signature.sign();
	}

	@Test
	void nonceSignedUnderTheRootIsVerifiedOnce() throws Exception {
		// RSA pairs with SHA256withRSA, and EC with SHA256withECDSA.
		for (String[] algs : new String[][] { { "RSA", "SHA256withRSA" }, { "EC", "SHA256withECDSA" } }) {
			SCServiceAuthenticationVerifier verifier = verifier(algs[0]);
			byte[] signature = sign(verifier.getAuthenticationNonce(), rootKey, algs[1]);
			verifier.authenticate(signature);
			assertTrue(verifier.isAuthenticationNonceVerified());
			// the same nonce serves one attempt only
			assertThrows(SmartCardServiceException.class, () -> verifier.authenticate(signature));
			// The refused retry also clears the earlier verified state.
			assertFalse(verifier.isAuthenticationNonceVerified());
		}
	}

	@Test
	void wrongSignaturesAreRefused() throws Exception {
		SCServiceAuthenticationVerifier verifier = verifier("RSA");
		// An unrelated RSA key, not under the root.
		PrivateKey otherKey = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate();
		// no nonce given out yet
		assertThrows(SmartCardServiceException.class, () -> verifier.authenticate(new byte[256]));
		// signed by another key
		byte[] signature = sign(verifier.getAuthenticationNonce(), otherKey, "SHA256withRSA");
		assertThrows(SmartCardServiceException.class, () -> verifier.authenticate(signature));
		// A refused attempt leaves the verifier unauthenticated.
		assertFalse(verifier.isAuthenticationNonceVerified());
		// an earlier nonce's signature does not verify the new one
		String old = verifier.getAuthenticationNonce();
		// Asking again replaces the nonce, so the signature over the old one is refused.
		verifier.getAuthenticationNonce();
		assertThrows(SmartCardServiceException.class, () -> verifier.authenticate(sign(old, rootKey, "SHA256withRSA")));
	}
}
