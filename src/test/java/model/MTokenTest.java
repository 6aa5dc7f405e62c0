/*
 * Tests MToken against a SoftHSM2 token opened by the name test-token. Class setup makes the token
 * and then adds an AES key and a data object with pkcs11-tool, so loading sees five object
 * classes. The tests walk through login, object listing, default-certificate marking, deletion and
 * logout. They also show that a wrong PIN or a closed session leaves no login and no cached PIN.
 * Each test opens its own MToken and closes its session at the end.
 */
package model;

import static org.junit.jupiter.api.Assertions.*;
import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.CertificateFactory;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import model.token.MTokenCertificate;
import model.token.MTokenObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.SoftHsmToken;
import sun.security.pkcs11.wrapper.PKCS11Exception;

/** The token model on a SoftHSM2 token holding a key pair, its certificate, an AES key and a data object. */
class MTokenTest {

	/**
	 * Token folder shared by all tests; it also holds signer.pem, the certificate compared in the
	 * first test.
	 */
	static Path dir;

	@BeforeAll
	static void token() throws Exception {
		dir = SoftHsmToken.make(Map.of());
		// A 16-byte AES key with id 02 becomes the CKO_SECRET_KEY object checked later.
		SoftHsmToken.pkcs11Tool("--keygen", "--key-type", "AES:16", "--label", "aes", "--id", "02");
		Path data = Files.writeString(dir.resolve("data.txt"), "notes");
		SoftHsmToken.pkcs11Tool("--write-object", data.toString(), "--type", "data", "--label", "notes");
	}

	@Test
	void loginLoadsReadsMarksAndDeletesObjects() throws Exception {
		MToken token = new MToken("test-token");
		token.login(SoftHsmToken.USER_PIN);
		assertTrue(token.isLoggedIn());
		token.loadObjects();
		Set<Long> types = token.getObjects().stream().map(MTokenObject::getType).collect(Collectors.toSet());
		// Collected as a set, so this checks that each class is present, not how many objects of
		// it there are.
		assertEquals(Set.of(CKO_CERTIFICATE, CKO_PRIVATE_KEY, CKO_PUBLIC_KEY, CKO_SECRET_KEY, CKO_DATA), types);

		MTokenCertificate certificate = (MTokenCertificate) find(token, CKO_CERTIFICATE);
		try (FileInputStream in = new FileInputStream(dir.resolve("signer.pem").toFile())) {
			// The certificate object on the token equals the PEM in the token folder, and
			// getObjectValue returns its DER bytes.
			assertEquals(CertificateFactory.getInstance("X.509").generateCertificate(in), certificate.get());
		}
		assertArrayEquals(certificate.get().getEncoded(), token.getObjectValue(certificate));
		assertEquals("signer", find(token, CKO_PRIVATE_KEY).toString());
		assertEquals(CKK_AES, find(token, CKO_SECRET_KEY).key_type);

		// Marking the label signer as default flags the already loaded certificate at once. The
		// flag also survives loadObjects rebuilding the list.
		token.setDefaultCertificateLabel("signer".getBytes("UTF-8"));
		assertTrue(certificate.isDefault());
		token.loadObjects();
		assertTrue(((MTokenCertificate) find(token, CKO_CERTIFICATE)).isDefault(), "kept after a reload");

		MTokenObject data = find(token, CKO_DATA);
		// deleteObject takes the session and the handle explicitly; after a reload, find returns
		// null for data objects.
		assertTrue(data.deleteObject(token.getSessionHandle(), data.getHandle()));
		token.loadObjects();
		assertNull(find(token, CKO_DATA));
		token.logout();
		assertFalse(token.isLoggedIn());
		token.closeSession();
	}

	@Test
	void wrongPinLeavesTheTokenLoggedOut() throws Exception {
		MToken token = new MToken("test-token");
		// A refused login throws PKCS11Exception and caches no PIN.
		assertThrows(PKCS11Exception.class, () -> token.login("000000"));
		assertFalse(token.isLoggedIn());
		assertNull(token.getCachedPin());
		token.closeSession();
	}

	@Test
	void closingTheSessionEndsTheLogin() throws Exception {
		MToken token = new MToken("test-token");
		token.login(SoftHsmToken.USER_PIN);
		// Closing the session ends the login and clears the cached PIN. A reopened session starts
		// logged out and accepts a new login.
		token.closeSession();
		assertFalse(token.isLoggedIn());
		assertNull(token.getCachedPin());
		token.openSession();
		assertFalse(token.isLoggedIn());
		token.login(SoftHsmToken.USER_PIN);
		assertTrue(token.isLoggedIn());
		token.closeSession();
	}

	@Test
	void noSuchSlot() {
		// A name that matches no token fails already in the constructor.
		assertThrows(PKCS11Exception.class, () -> new MToken("no-such-token"));
	}

	/**
	 * First object of the given class, or null when there is none, which the deletion check relies
	 * on.
	 */
	private static MTokenObject find(MToken token, long type) {
		return token.getObjects().stream().filter(o -> o.getType() == type).findFirst().orElse(null);
	}
}
