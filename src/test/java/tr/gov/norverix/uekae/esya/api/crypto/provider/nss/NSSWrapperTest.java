package tr.gov.norverix.uekae.esya.api.crypto.provider.nss;

import static org.junit.jupiter.api.Assertions.*;
import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import java.nio.file.Path;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.PKCS11Exception;
import tr.gov.norverix.uekae.esya.api.crypto.alg.WrapAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithIV;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.symmetric.AESKeyTemplate;

/** NSSWrapper on NSS's soft token (Debian libnss3, a database made by certutil of libnss3-tools), reached as a SmartCard. */
class NSSWrapperTest {

	static final String LIB = System.getProperty("nss.library",
			"/usr/lib/" + ("aarch64".equals(System.getProperty("os.arch")) ? "aarch64" : "x86_64") + "-linux-gnu/libsoftokn3.so");
	static final byte[] KEK = "0123456789abcdef".getBytes(), VALUE = "key to be wrappd".getBytes();

	@TempDir
	static Path db;
	static SmartCard card;
	static long session;
	static AESKeyTemplate kek, aes;

	@BeforeAll
	static void token() throws Exception {
		assertEquals(0, new ProcessBuilder("certutil", "-N", "-d", "sql:" + db, "--empty-password").inheritIO().start().waitFor());
		// The softoken takes its database through C_Initialize's arguments: the JDK's provider initialises the library with
		// them (nssArgs), and the SmartCard opened on the same file gets that initialised library.
		Security.getProvider("SunPKCS11").configure("--name=NSS\nlibrary=" + LIB + "\nnssArgs=\"configdir='sql:" + db
				+ "' certPrefix='' keyPrefix='' secmod='secmod.db' flags=\"\n");
		card = new SmartCard("NSS", LIB);
		for (long slot : card.getTokenPresentSlotList()) {
			if (card.getTokenLabel(slot).equals("NSS Certificate DB")) {
				session = card.openSession(slot);
			}
		}
		kek = aesKey("nss-kek", KEK, true);
		aes = aesKey("nss-aes", VALUE, true);
	}

	static AESKeyTemplate aesKey(String aLabel, byte[] aValue, boolean aWraps) throws Exception {
		AESKeyTemplate key = new AESKeyTemplate(aLabel, aValue.length);
		key.remove(CKA_VALUE_LEN);
		for (CK_ATTRIBUTE attribute : new CK_ATTRIBUTE[] { new CK_ATTRIBUTE(CKA_VALUE, aValue), new CK_ATTRIBUTE(CKA_WRAP, aWraps),
				new CK_ATTRIBUTE(CKA_UNWRAP, aWraps), new CK_ATTRIBUTE(CKA_EXTRACTABLE, true) }) {
			key.add(attribute);
		}
		card.getPKCS11().C_CreateObject(session, key.getAttributesAsArr());
		return key;
	}

	@Test
	void wrapsAnAesKeyWithAnAesKeyAndUnwrapsItToTheSameValue() throws Exception {
		NSSWrapper wrapper = new NSSWrapper(WrapAlg.AES128, true, card, session);
		wrapper.init(kek);
		byte[] wrapped = wrapper.wrap(aes);
		Cipher ecb = Cipher.getInstance("AES/ECB/NoPadding");
		ecb.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEK, "AES"));
		assertArrayEquals(VALUE, ecb.doFinal(wrapped));

		NSSWrapper unwrapper = new NSSWrapper(WrapAlg.AES128, false, card, session);
		unwrapper.init(kek);
		AESKeyTemplate target = new AESKeyTemplate("nss-unwrapped", VALUE.length);
		target.add(new CK_ATTRIBUTE(CKA_EXTRACTABLE, true));
		Key key = unwrapper.unwrap(wrapped, target);
		assertSame(target, key);
		assertEquals("AES", key.getAlgorithm());
		assertNotEquals(0, target.getKeyId());
		// the new key on the token (the soft token keeps unwrapped keys sensitive) wraps to the same bytes
		assertArrayEquals(wrapped, wrapper.wrap(key));
		assertFalse(unwrapper.isWrapper());
	}

	@Test
	void wrapsWithAnRsaPublicKeyThatItPutsOnTheToken() throws Exception {
		KeyPair rsa = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		NSSWrapper wrapper = new NSSWrapper(WrapAlg.RSA_PKCS1, true, card, session);
		wrapper.init(rsa.getPublic());
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
		assertArrayEquals(VALUE, cipher.doFinal(wrapper.wrap(aes)));
	}

	@Test
	void refusesWhatItCannotDo() throws Exception {
		NSSWrapper wrapper = new NSSWrapper(WrapAlg.AES128, true, card, session);
		assertThrows(CryptoException.class, () -> wrapper.init(KeyPairGenerator.getInstance("EC").generateKeyPair().getPublic()));
		wrapper.init(kek);
		assertThrows(CryptoException.class, () -> wrapper.unwrap(VALUE));
		assertThrows(CryptoException.class, () -> wrapper.unwrap(VALUE, "nss-aes"));
		// the token refuses to wrap with a key that may not wrap
		wrapper.init(aesKey("nss-no-wrap", KEK, false));
		assertInstanceOf(PKCS11Exception.class, assertThrows(CryptoException.class, () -> wrapper.wrap(aes)).getCause());
	}

	@Test
	void refusesACbcWrapWithoutAnIvAfterOneWithAnIv() throws Exception {
		NSSWrapper wrapper = new NSSWrapper(WrapAlg.AES128_CBC, true, card, session);
		wrapper.init(kek, new ParamsWithIV(new byte[16]));
		wrapper.wrap(aes);
		wrapper.init(kek);
		assertThrows(CryptoException.class, () -> wrapper.wrap(aes));
	}
}
