/*
 * Runs the card program's jobs in a fixed order against a new, empty SoftHSM token and a local CM
 * HTTP server. A certificate is requested and imported, then the PIN is reset with an encrypted
 * PUK and a one-time code. After that the test logs in, renews the certificate and checks how the
 * server refuses bad requests. The tests share static state through EtugramContext (session, token
 * serial, model, caKey, login flag) and through the server's holder list, so each test depends on
 * those ordered before it and none is meant to run alone.
 */
package com.lormelix;

import static org.junit.jupiter.api.Assertions.*;

import com.lormelix.blo.CardStatusBLO;
import com.lormelix.cardmanager.SmartCard;
import com.lormelix.context.EtugramContext;
import com.lormelix.dto.CompleteRequestDTO;
import com.lormelix.dto.GetHardTokenRequestDTO;
import com.lormelix.dto.GetRequestDTO;
import com.lormelix.dto.SendPukRequestDTO;
import com.lormelix.exception.EtugramCardException;
import com.lormelix.model.CompleteRequestResponseModel;
import com.lormelix.model.GetHardTokenResponseModel;
import com.lormelix.model.GetResponseModel;
import com.lormelix.model.SendPukResponseModel;
import com.lormelix.service.CMService;
import com.lormelix.utils.SecurityUtil;

import java.nio.file.Path;
import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.SoftHsmToken;
import standin.cm.CMServer;

/**
 * The program's jobs, step by step as its buttons run them, on a new SoftHSM2 card (SO PIN = default PIN)
 * and the CM service stand-in.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LormeLixCardTest {

	static CMServer cm;
	/**
	 * JUnit builds a new test instance for each method by default, so service and card are new in
	 * each test, while the card state they act on lives in EtugramContext and the token.
	 */
	final CMService service = new CMService();
	final SmartCard card = new SmartCard();

	@BeforeAll
	static void start() throws Exception {
		// The token starts empty, and its SO PIN is set to the USER_PIN value. Test 3 expects that
		// value to be refused once the PIN has been changed to 4321.
		Path dir = SoftHsmToken.make(Map.of("EMPTY", "1", "SO_PIN", SoftHsmToken.USER_PIN));
		// The server gets the token folder; the address it answers on is read back with getUrl and
		// published as cm.service.url below.
		cm = new CMServer(0, dir);
		// Issue code ABC123 is used for the first certificate in test 1, and test 5 expects it to
		// be refused once used.
		cm.addHolder("ABC123", "12345678901", "Ayse Yilmaz");
		cm.start();
		System.setProperty("cm.service.url", cm.getUrl());
	}

	@AfterAll
	static void stop() {
		cm.stop();
	}

	@Test
	@Order(1)
	void newCardGetsItsCertificate() throws Exception {
		// Runs first, as at program start, so that the serial and model read from the context
		// below are filled. A new token holds zero certificates.
		new CardStatusBLO().checkCardStatus();
		SecurityUtil.initSecurityModules();
		assertEquals(0, SecurityUtil.finX509Certs(EtugramContext.getPkcs11Session()).length);
		assertEquals("SoftHSM v2", EtugramContext.getHardTokenModel());

		GetHardTokenRequestDTO hardToken = new GetHardTokenRequestDTO();
		hardToken.setHardTokenSN(EtugramContext.getHardTokenSN());
		// Only the first word of the model is sent, "SoftHSM" from "SoftHSM v2", which is also the
		// fixed model that request() uses.
		hardToken.setHardTokenModel(EtugramContext.getHardTokenModel().split(" ")[0]);
		// The default PIN returned for this serial and model is used both to build the CSR and to
		// import the certificate.
		String pin = ((GetHardTokenResponseModel) service.fetchDataFromApi("/gethardtoken", "POST", hardToken)).getDefaultPIN();
		GetRequestDTO request = request(card.getCSR(pin).getString("csr"), "ABC123");
		GetResponseModel issued = (GetResponseModel) service.fetchDataFromApi("/getrequest", "POST", request);
		assertEquals(0, issued.getResultCode());
		assertEquals("active", issued.getStatus().toLowerCase());
		// importCard reports success as errorCode 0 in its JSON result; the PUK issued with the
		// certificate is handed to the card here.
		assertEquals(0, card.importCard(issued.getCertificateB64(), pin, issued.getPuk()).getInt("errorCode"));
		assertEquals(0, ((CompleteRequestResponseModel) service.fetchDataFromApi("/complaterequest/ABC123", "POST",
				new CompleteRequestDTO())).getResultCode());

		// Initialising again must now see the imported certificate, so isRenew turns true and the
		// context's caKey matches the card's certificate info.
		SecurityUtil.initSecurityModules(); // as main runs again
		assertTrue(EtugramContext.isRenew());
		JSONObject info = card.getCertInfo();
		assertEquals("12345678901", info.getString("tc"));
		assertEquals("Ayse Yilmaz", info.getString("userFullName"));
		assertEquals(EtugramContext.getCaKey(), info.getString("caKey"));
	}

	@Test
	@Order(2)
	void pinIsChangedWithThePukSentByCode() throws Exception {
		SendPukRequestDTO send = new SendPukRequestDTO();
		send.setCaKey(EtugramContext.getCaKey());
		send.setCodeType("MOBILE");
		SendPukResponseModel answer = (SendPukResponseModel) service.fetchDataFromApi("/sendpuk", "POST", send);
		assertEquals(0, answer.getResultCode());
		// The encrypted PUK only works with the code the server sent: a wrong code gives errorCode
		// 1, while the code recorded by getLastSentCode for the MOBILE send succeeds and sets PIN
		// 4321.
		JSONObject wrongCode = card.initializePin(answer.getEncryptedPUK(), "000000", "4321");
		assertEquals(1, wrongCode.getInt("errorCode"));
		assertEquals(0, card.initializePin(answer.getEncryptedPUK(), cm.getLastSentCode(), "4321").getInt("errorCode"));
	}

	@Test
	@Order(3)
	void loginWithThePin() throws Exception {
		// The old user PIN is refused with an EtugramCardException and leaves the session logged
		// out; 4321, set in test 2, then logs in.
		EtugramCardException wrong = assertThrows(EtugramCardException.class,
				() -> SecurityUtil.loginSession(EtugramContext.getPkcs11Session(), SoftHsmToken.USER_PIN.toCharArray(), true));
		assertEquals("PIN hatal\u0131", wrong.getMessage());
		assertFalse(EtugramContext.isLogged());
		SecurityUtil.loginSession(EtugramContext.getPkcs11Session(), "4321".toCharArray(), true);
		assertTrue(EtugramContext.isLogged());
		// Logged out again so that test 4 starts from a logged-out session and does its own login.
		SecurityUtil.logoutSession(EtugramContext.getPkcs11Session());
	}

	@Test
	@Order(4)
	void renewalKeepsThePukAndShowsTheNewCertificate() throws Exception {
		String old = EtugramContext.getCaKey();
		Thread.sleep(1100); // the new certificate starts a second later
		// A second issue code for the same identity number, because ABC123 was already used in
		// test 1.
		cm.addHolder("DEF456", "12345678901", "Ayse Yilmaz");
		SecurityUtil.loginSession(EtugramContext.getPkcs11Session(), "4321".toCharArray(), true);
		GetRequestDTO request = request(card.getCSR("4321").getString("csr"), "DEF456");
		GetResponseModel issued = (GetResponseModel) service.fetchDataFromApi("/getrequest", "POST", request);
		assertEquals(0, card.importCard(issued.getCertificateB64(), "4321", issued.getPuk()).getInt("errorCode"));
		// The renewed certificate carries a different caKey than the one saved before renewal.
		assertNotEquals(old, card.getCertInfo().getString("caKey"));
		SecurityUtil.logoutSession(EtugramContext.getPkcs11Session());

		SendPukRequestDTO send = new SendPukRequestDTO();
		send.setCaKey(EtugramContext.getCaKey());
		send.setCodeType("EMAIL");
		String puk = ((SendPukResponseModel) service.fetchDataFromApi("/sendpuk", "POST", send)).getEncryptedPUK();
		// Resetting the PIN again, this time with an EMAIL code, shows the PUK still works after
		// renewal; the PIN is now 5678.
		assertEquals(0, card.initializePin(puk, cm.getLastSentCode(), "5678").getInt("errorCode"));
	}

	@Test
	@Order(5)
	void serviceRefusalsAndErrors() throws Exception {
		// A refusal arrives as resultCode 1 with a message, not as an exception. An empty CSR is
		// enough to get it, both for an unknown code and for the already used ABC123.
		GetResponseModel unknown = (GetResponseModel) service.fetchDataFromApi("/getrequest", "POST", request("", "NOPE"));
		assertEquals(1, unknown.getResultCode());
		assertEquals("\u00dcretim kodu ge\u00e7ersiz", unknown.getMessage());
		GetResponseModel used = (GetResponseModel) service.fetchDataFromApi("/getrequest", "POST", request("", "ABC123"));
		assertEquals(1, used.getResultCode());
		// An HTTP failure does throw: an unknown path makes fetchDataFromApi raise
		// EtugramCardException with the status 404 in getCode.
		EtugramCardException http = assertThrows(EtugramCardException.class,
				() -> service.fetchDataFromApi("/nosuchpath", "POST", new CompleteRequestDTO()));
		assertEquals(404, http.getCode());
	}

	/**
	 * Fills the request from the current context. The model is fixed to "SoftHSM", and caKey is
	 * whatever the context holds at call time, which in test 4 is the first certificate's key.
	 */
	private static GetRequestDTO request(String csr, String issueCode) {
		GetRequestDTO request = new GetRequestDTO();
		request.setHardTokenSN(EtugramContext.getHardTokenSN());
		request.setHardTokenModel("SoftHSM");
		request.setCsr(csr);
		request.setIssueCode(issueCode);
		request.setCaKey(EtugramContext.getCaKey());
		return request;
	}
}
