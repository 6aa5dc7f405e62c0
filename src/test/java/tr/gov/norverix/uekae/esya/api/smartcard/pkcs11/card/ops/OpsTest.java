/*
 * Opens one session on a fresh SoftHSM2 token under a CardType built directly from the library
 * path and tests two calls against it: PIN change through PKCS11JNA and two-step attribute reading
 * through PKCS11LibOps. The session is not logged in at setup. The PIN test logs in and out by
 * itself and puts the original PIN back, so the outcome does not depend on which test runs first.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops;

import static org.junit.jupiter.api.Assertions.*;
import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.SoftHsmToken;
import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.PKCS11Exception;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.LoginException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;

/** The JNA calls of 023 on a SoftHSM2 token, on sessions opened through the JDK wrapper. */
class OpsTest {

	static final String LIB = controller.CPkcs11.LIBRARY;
	/**
	 * A CardType built from the library path and the name "Custom", not a registered type; the
	 * tests here use it both for SmartCard and for PKCS11LibOps.
	 */
	static CardType cardType = new CardType(LIB, "Custom");
	static SmartCard card;
	static long session;

	@BeforeAll
	static void token() throws Exception {
		SoftHsmToken.make(Map.of());
		card = new SmartCard(cardType);
		session = card.openSession(SmartOp.findSlotNumber(cardType));
	}

	@Test
	void setPinChangesTheUserPin() throws Exception {
		// A new PKCS11JNA is made for each call, and it works on the session handle opened through
		// the JDK wrapper.
		new PKCS11JNA(LIB).changePassword(session, SoftHsmToken.USER_PIN, "654321");
		// Once the PIN has changed, the old PIN is refused at login and the new one, "654321", is
		// accepted.
		assertThrows(LoginException.class, () -> card.login(session, SoftHsmToken.USER_PIN));
		card.login(session, "654321");
		// A wrong old PIN is reported with CKR_PIN_INCORRECT, and the PIN is left unchanged.
		PKCS11Exception wrongOld = assertThrows(PKCS11Exception.class, () -> new PKCS11JNA(LIB).changePassword(session, "000000", "111111"));
		assertEquals(PKCS11Exception.CKR_PIN_INCORRECT, wrongOld.getErrorCode());
		// Puts SoftHsmToken.USER_PIN back so that logins elsewhere keep working.
		new PKCS11JNA(LIB).changePassword(session, "654321", SoftHsmToken.USER_PIN);
		card.logout(session);
	}

	@Test
	void attributesReadInTwoStepsSkipInvalidTypes() throws Exception {
		long cert = card.objeAra(session, new CK_ATTRIBUTE[] { new CK_ATTRIBUTE(CKA_CLASS, CKO_CERTIFICATE) })[0];
		// A certificate has no CKA_MODULUS, so of the three types asked for only CKA_LABEL and
		// CKA_VALUE come back, in the order they were requested.
		CK_ATTRIBUTE[] read = new PKCS11LibOps(cardType).getAttributeValueInTwoSteps(session, cert, new long[] { CKA_LABEL, CKA_MODULUS, CKA_VALUE });
		assertEquals(2, read.length);
		assertEquals(CKA_LABEL, read[0].type);
		assertEquals("signer", new String(read[0].getByteArray()));
		// The two-step value must match the single-call read of CKA_VALUE byte for byte.
		assertArrayEquals(card.getAttributeValue(session, cert, CKA_VALUE), read[1].getByteArray());
		// A handle with no object behind it makes the call throw rather than return an empty
		// array.
		PKCS11Exception noObject = assertThrows(PKCS11Exception.class, () -> new PKCS11LibOps(cardType).getAttributeValueInTwoSteps(session, 0x7fffff, new long[] { CKA_LABEL }));
		assertEquals(0x82 /* CKR_OBJECT_HANDLE_INVALID */, noObject.getErrorCode());
	}
}
