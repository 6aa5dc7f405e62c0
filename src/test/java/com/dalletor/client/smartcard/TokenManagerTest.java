package com.dalletor.client.smartcard;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Signature;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.SoftHsmToken;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.smartcard.config.SmartCardConfigParser;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.LoginException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.P11SmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;

/** TokenManager on a SoftHSM2 token, reached as an AKIS card through smartcard-config.xml. */
class TokenManagerTest {

	static ECertificate signer;

	@BeforeAll
	static void token() throws Exception {
		Path dir = SoftHsmToken.make(Map.of());
		signer = new ECertificate(Files.readString(dir.resolve("signer.pem")).replaceAll("-----[A-Z ]+-----|\\s", ""));
		String config = "<smartcard-config><card-type name=\"AKIS\" lib=\"" + controller.CPkcs11.LIBRARY + "\"/></smartcard-config>";
		CardType.applyCardTypeConfig(new SmartCardConfigParser().readConfig(new ByteArrayInputStream(config.getBytes())));
	}

	@Test
	void listsTerminalsSlotsCardTypesAndCertificates() {
		TokenManager tm = new TokenManager();
		List<String> lines = tm.getCertificatesOfTerminals();
		assertEquals(lines, tm.getCertificatesOfTerminals2());
		assertEquals(1, lines.size());
		String[] fields = lines.get(0).split("#");
		assertEquals(9, fields.length);
		assertEquals(List.of(tm.getSlotList().get(0).toString(), "AKIS", "Test Signer", "Test CA", signer.getSerialNumberHex()), List.of(fields).subList(0, 5));
		assertEquals(List.of("nes", "rsa"), List.of(fields).subList(7, 9));
		assertEquals(List.of(CardType.AKIS), tm.getCardTypeList());
		assertEquals(List.of(signer), tm.getCertificatesList());
	}

	@Test
	void signsWithTheSelectedCertificatesKey() throws Exception {
		TokenManager tm = new TokenManager();
		tm.openAndLogin((Long) tm.getSlotList().get(0), CardType.AKIS, SoftHsmToken.USER_PIN);
		assertNull(tm.selectCertificateBySerial("00"));
		assertEquals(signer, tm.selectCertificateBySerial(signer.getSerialNumberHex()));
		BaseSigner cardSigner = tm.getTokenSigner();
		byte[] data = "to be signed".getBytes();
		Signature verifier = Signature.getInstance(cardSigner.getSignatureAlgorithmStr());
		verifier.initVerify(signer.asX509Certificate().getPublicKey());
		verifier.update(data);
		assertTrue(verifier.verify(cardSigner.sign(data)));
		assertEquals(1, tm.logoutAndClose());
	}

	@Test
	void refusesAWrongPinAnUnknownSlotAndACardTypeWithNoLibrary() {
		TokenManager tm = new TokenManager();
		long slot = (Long) tm.getSlotList().get(0);
		assertThrows(LoginException.class, () -> tm.openAndLogin(slot, CardType.AKIS, "000000"));
		assertThrows(SmartCardException.class, () -> new P11SmartCard(CardType.AKIS).openSession(slot + 1000));
		assertNull(SmartOp.getSlotAndCardType("no such terminal").getObject1());
		assertThrows(SmartCardException.class, () -> new P11SmartCard(CardType.UNKNOWN));
		assertThrows(SmartCardException.class, () -> SmartOp.findSlotNumber(CardType.SAFESIGN));
	}
}
