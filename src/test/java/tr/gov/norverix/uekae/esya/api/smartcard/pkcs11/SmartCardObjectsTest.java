/*
 * Builds a fresh SoftHSM2 token, registers it under the GEMPLUS card type and logs in once, so
 * every test shares one user session and one token. Keys are either generated on the card or
 * imported from software-made material. They are then checked in one of three ways: reading the
 * public key back through readPublicKeySpec and KeyFactory, reading attributes of the private key
 * object, or signing on the card and verifying the signature in software. Objects stay on the
 * shared token across tests, and each test uses its own labels.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import static org.junit.jupiter.api.Assertions.*;
import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.SoftHsmToken;
import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import tr.gov.norverix.uekae.esya.api.smartcard.config.CardTypeConfig;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.ec.ECKeyPairTemplate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.ec.ECPublicKeyTemplate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template.GemPlusTemplate;

/** Objects made on a SoftHSM2 token reached as a GEMPLUS card: generated and imported keys, certificates. */
class SmartCardObjectsTest {

	static SmartCard card;
	static long session;

	@BeforeAll
	static void token() throws Exception {
		SoftHsmToken.make(Map.of("EMPTY", "1"));
		// Points the GEMPLUS card type at the same PKCS#11 library before the SmartCard is built,
		// so GEMPLUS behaviour runs on SoftHSM2; the first test asserts that the GemPlusTemplate
		// is in use.
		CardType.applyCardTypeConfig(List.of(new CardTypeConfig("GEMPLUS", controller.CPkcs11.LIBRARY)));
		card = new SmartCard(CardType.GEMPLUS);
		// The slot is looked up through the card type, so it follows the library that was
		// configured just above.
		session = card.openSession(SmartOp.findSlotNumber(CardType.GEMPLUS));
		card.login(session, SoftHsmToken.USER_PIN);
	}

	/**
	 * readPublicKeySpec returns a key spec for the public key with the given label, and the JCA
	 * KeyFactory turns it into a PublicKey; aAlg must name the key's own algorithm ("RSA" or
	 * "EC"), or the spec will not fit the factory.
	 */
	static PublicKey publicKey(String aLabel, String aAlg) throws Exception {
		return KeyFactory.getInstance(aAlg).generatePublic(card.readPublicKeySpec(session, aLabel));
	}

	@Test
	void generatesKeyPairsOnTheCardTemplatesAttributes() throws Exception {
		assertInstanceOf(GemPlusTemplate.class, CardType.GEMPLUS.getCardTemplate());
		// The 2048-bit size and public exponent F4 (65537) go to the card, and the read-back
		// modulus length confirms the size.
		card.createKeyPair(session, "gen-rsa", new RSAKeyGenParameterSpec(2048, RSAKeyGenParameterSpec.F4), true, false);
		assertEquals(2048, ((java.security.interfaces.RSAPublicKey) publicKey("gen-rsa", "RSA")).getModulus().bitLength());
		// Finds private key objects by class and label and takes the first handle; if nothing
		// matches, indexing [0] throws instead of returning a handle.
		long key = card.objeAra(session, new CK_ATTRIBUTE[] { new CK_ATTRIBUTE(CKA_CLASS, CKO_PRIVATE_KEY), new CK_ATTRIBUTE(CKA_LABEL, "gen-rsa") })[0];
		// The attributes are created without values; getAttributeValue fills them in place, so the
		// array is read after the call.
		CK_ATTRIBUTE[] gemplus = { new CK_ATTRIBUTE(CKA_UNWRAP), new CK_ATTRIBUTE(CKA_SENSITIVE), new CK_ATTRIBUTE(CKA_SIGN) };
		card.getAttributeValue(session, key, gemplus);
		// The private key must carry unwrap, sensitive and sign all set to true, which are the
		// attributes applied by the GEMPLUS template.
		assertTrue(gemplus[0].getBoolean() && gemplus[1].getBoolean() && gemplus[2].getBoolean());
		card.createKeyPair(session, "gen-ec", new ECGenParameterSpec("secp256r1"), true, false);
		// secp256r1 has a 256-bit prime field, so the field size read back shows the named curve
		// reached the card.
		assertEquals(256, ((ECPublicKey) publicKey("gen-ec", "EC")).getParams().getCurve().getField().getFieldSize());
		// Both an unknown curve name and a missing label surface as SmartCardException rather than
		// as a PKCS#11 error.
		assertThrows(SmartCardException.class, () -> card.createKeyPair(session, "x", new ECGenParameterSpec("no-such-curve"), true, false));
		assertThrows(SmartCardException.class, () -> card.readPublicKeySpec(session, "no such key"));
	}

	@Test
	void importedKeyAndCertificateSignAndImportedPublicKeyReadsBack() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair pair = generator.generateKeyPair();
		// A self-signed certificate with serial 10, valid for one day (86400000 ms), is built with
		// BouncyCastle and parsed again through CertificateFactory to get a JDK X509Certificate.
		X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(
				new JcaX509v3CertificateBuilder(new X500Name("CN=Imported"), BigInteger.TEN, new Date(), new Date(System.currentTimeMillis() + 86400000L),
						new X500Name("CN=Imported"), pair.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())).getEncoded()));
		card.importCertificateAndKey(session, "imported-cert", "imported-key", pair.getPrivate(), cert);
		assertTrue(card.isObjectExist(session, "imported-cert") && card.isObjectExist(session, "imported-key"));
		// The private key handle is found from the certificate's DER encoding alone, which ties
		// the imported key to the imported certificate.
		long key = card.getPrivateKeyOf(session, cert.getEncoded());
		Signature verifier = Signature.getInstance("SHA256withRSA");
		verifier.initVerify(cert);
		verifier.update(new byte[] { 1, 2, 3 });
		// CKM_SHA256_RSA_PKCS hashes on the card, so the raw bytes are signed there and checked by
		// SHA256withRSA against the certificate.
		assertTrue(verifier.verify(card.sign(session, key, new sun.security.pkcs11.wrapper.CK_MECHANISM(CKM_SHA256_RSA_PKCS), new byte[] { 1, 2, 3 })));

		KeyPairGenerator ec = KeyPairGenerator.getInstance("EC");
		ec.initialize(new ECGenParameterSpec("secp384r1"));
		ECPublicKey ecKey = (ECPublicKey) ec.generateKeyPair().getPublic();
		// Only a public key template is given and the private part is null; the read-back key must
		// equal the generated secp384r1 key.
		card.importKeyPair(session, new ECKeyPairTemplate(new ECPublicKeyTemplate("imported-ec", ecKey), null));
		assertEquals(ecKey, publicKey("imported-ec", "EC"));
	}
}
