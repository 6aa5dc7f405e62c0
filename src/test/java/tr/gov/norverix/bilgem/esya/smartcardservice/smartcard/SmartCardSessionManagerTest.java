package tr.gov.norverix.bilgem.esya.smartcardservice.smartcard;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.SoftHsmToken;
import sun.security.pkcs11.wrapper.PKCS11Exception;
import tr.gov.norverix.bilgem.esya.smartcardservice.SmartCardSessionHandler;
import tr.gov.norverix.uekae.esya.api.smartcard.config.SmartCardConfigParser;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCard;

class SmartCardSessionManagerTest {

	static SmartCard card;
	static long slot;

	@BeforeAll
	static void token() throws Exception {
		SoftHsmToken.make(Map.of());
		String config = "<smartcard-config><card-type name=\"AKIS\" lib=\"" + controller.CPkcs11.LIBRARY + "\"/></smartcard-config>";
		CardType.applyCardTypeConfig(new SmartCardConfigParser().readConfig(new ByteArrayInputStream(config.getBytes())));
		card = new SmartCard(CardType.AKIS);
		slot = card.getTokenPresentSlotList()[0];
	}

	long open(int webSocketId) throws Exception {
		long session = card.openSession(slot);
		SmartCardSessionManager.getInstance().add(session, new SmartCardSessionHandler(webSocketId, CardType.AKIS, slot, session, card));
		return session;
	}

	@Test
	void sessionIdleForTenMinutesIsClosed() throws Exception {
		SmartCardSessionManager manager = SmartCardSessionManager.getInstance();
		long idle = open(1), busy = open(2);
		manager.get(idle).getLastAccessTime().add(Calendar.MINUTE, -11);
		manager.get(busy).getLastAccessTime().add(Calendar.MINUTE, -9);
		manager.invalidateOldSessions();
		assertNull(manager.get(idle));
		assertNotNull(manager.get(busy));
		assertThrows(PKCS11Exception.class, () -> card.getSessionInfo(idle));
		assertNotNull(card.getSessionInfo(busy));
	}
}
