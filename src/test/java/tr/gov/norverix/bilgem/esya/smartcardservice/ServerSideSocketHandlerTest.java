/*
 * The tests share state: the token and AKIS card type set up once, the certificate file written
 * into the class-path root, and the singleton SmartCardSessionManager and ClientSessionManager.
 * Each test therefore uses its own web socket id (1, 3, 4, 5, 6, 7 or 8) to keep its entries
 * apart. The authenticated helper makes a handler and completes its nonce handshake with the CA
 * key, as a client holding the root would. Handler methods that are not public are reached through
 * call, which invokes them by name with one String or none. Sessions for a client are opened on
 * the token directly and registered with the session manager under that client's id.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InvalidClassException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import com.google.gson.JsonParseException;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.SoftHsmToken;
import sun.security.pkcs11.wrapper.PKCS11Exception;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.*;
import tr.gov.norverix.bilgem.esya.smartcardservice.core.ClientSessionManager;
import tr.gov.norverix.bilgem.esya.smartcardservice.schedule.SmartCardSessionCheckScheduleTask;
import tr.gov.norverix.bilgem.esya.smartcardservice.smartcard.SmartCardSessionManager;
import tr.gov.norverix.bilgem.esya.smartcardservice.util.ObjectConvertUtil;
import tr.gov.norverix.bilgem.esya.smartcardservice.util.json.SmartCardServiceJSonWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.Base64;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.smartcard.config.SmartCardConfigParser;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.LoginException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCard;

/**
 * The service's commands on a SoftHSM2 token (an AKIS card through smartcard-config.xml), with the token's test CA
 * as the root that clients authenticate under. The hidden command prefixes and separators send every socket
 * message to the nonce branch and split a command into its characters, so the other commands are run through the
 * handler's own methods (single-character arguments where they parse) and the classes behind them.
 */
class ServerSideSocketHandlerTest {

	/**
	 * Filled in the setup: the token directory, the CA private key that signs nonces, the signer
	 * certificate, the card and the first slot holding a token.
	 */
	static Path dir;
	static PrivateKey rootKey;
	static ECertificate signer;
	static SmartCard card;
	static long slot;

	@BeforeAll
	static void token() throws Exception {
		dir = SoftHsmToken.make(Map.of());
		// Maps the AKIS card type to the SoftHSM2 PKCS#11 library.
		String config = "<smartcard-config><card-type name=\"AKIS\" lib=\"" + controller.CPkcs11.LIBRARY + "\"/></smartcard-config>";
		// Applied before the card is created below, so CardType.AKIS uses this library.
		CardType.applyCardTypeConfig(new SmartCardConfigParser().readConfig(new ByteArrayInputStream(config.getBytes())));
		// the root certificate is a class path resource of the service
		Path classes = Path.of(ServerSideSocketHandlerTest.class.getResource("/").toURI());
		// The PEM body, decoded to DER bytes, is written under the file name that the setting
		// below gives.
		Files.write(classes.resolve("test-root.crt"), Base64.decode(pem("ca.pem")));
		System.setProperty("scservice.rootCertFileName", "test-root.crt");
		// ca.key has to hold an unencrypted PKCS#8 key for this spec to parse it.
		rootKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(pem("ca.key"))));
		signer = new ECertificate(pem("signer.pem"));
		card = new SmartCard(CardType.AKIS);
		// The first slot that reports a token present; later tests open their sessions on it.
		slot = card.getTokenPresentSlotList()[0];
	}

	static String pem(String file) throws Exception {
		// Removes the BEGIN and END lines and all whitespace, leaving the Base64 body: "-----BEGIN
		// CERTIFICATE-----\nAB\nCD\n-----END CERTIFICATE-----" becomes "ABCD".
		return Files.readString(dir.resolve(file)).replaceAll("-----[A-Z ]+-----|\\s", "");
	}

	static String call(ServerSideSocketHandler handler, String method, String... cmd) throws Exception {
		// No argument selects the method without parameters; otherwise the method must take
		// exactly one String, so at most one argument can be passed.
		Method m = ServerSideSocketHandler.class.getDeclaredMethod(method, cmd.length == 0 ? new Class[0] : new Class[] { String.class });
		// Needed because the methods are not public.
		m.setAccessible(true);
		// The array is spread as the call's arguments, and the result is cast to String.
		return (String) m.invoke(handler, (Object[]) cmd);
	}

	static ServerSideSocketHandler authenticated(int webSocketId) throws Exception {
		ServerSideSocketHandler handler = new ServerSideSocketHandler(webSocketId);
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initSign(rootKey);
		// The nonce is decoded from Base64 and signed with SHA256withRSA under the CA key. Getting
		// the nonce first is what gives authenticate something to check.
		signature.update(Base64.decode(handler.authVerifier.getAuthenticationNonce()));
		handler.authVerifier.authenticate(signature.sign());
		return handler;
	}

	static long openSession(int webSocketId) throws Exception {
		long session = card.openSession(slot);
		// Registered under the client's id, so the handler's commands and the schedule task can
		// find the session.
		SmartCardSessionManager.getInstance().add(session, new SmartCardSessionHandler(webSocketId, CardType.AKIS, slot, session, card));
		return session;
	}

	@Test
	void launcherAnswersSocketMessagesWithANonce() throws Exception {
		int port;
		// Binding port 0 borrows a free port, which is released again before the launcher takes
		// it.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		System.setProperty("scservice.port", "" + port);
		SmartCardServiceLauncher.main(new String[0]);
		// Waits up to about ten seconds, 100 tries 100 ms apart, until the launcher accepts TCP
		// connections.
		for (int i = 0; i < 100; i++) {
			try (Socket probe = new Socket("127.0.0.1", port)) {
				break;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
		CompletableFuture<String> answer = new CompletableFuture<>();
		WebSocketClient client = new WebSocketClient(new URI("ws://127.0.0.1:" + port)) {
			// Sent as soon as the connection opens.
			public void onOpen(ServerHandshake handshake) { send("anything"); }
			public void onMessage(String message) { answer.complete(message); }
			public void onClose(int code, String reason, boolean remote) { }
			public void onError(Exception ex) { answer.completeExceptionally(ex); }
		};
		assertTrue(client.connectBlocking(10, TimeUnit.SECONDS));
		// The answer is the Base64 form of a 32-byte nonce.
		assertEquals(32, Base64.decode(answer.get(10, TimeUnit.SECONDS)).length);
		// The connection registers exactly one client handler.
		assertEquals(1, ClientSessionManager.getInstance().getHandlerMap().size());
		client.closeBlocking();
	}

	@Test
	void authenticatesUnderTheRootCertificateOfTheSettings() throws Exception {
		assertTrue(authenticated(1).authVerifier.isAuthenticationNonceVerified());
	}

	@Test
	void listsCardTypesSlotsAndVersionAndStoresAValue() throws Exception {
		ServerSideSocketHandler handler = authenticated(3);
		// The listing names the configured card type.
		assertTrue(call(handler, "listCardTypes").contains("AKIS"));
		String slots = call(handler, "listCardSlots");
		// The slot list begins with the card type, includes the slot's description and ends with
		// the slot number and a newline.
		assertTrue(slots.startsWith("AKIS") && slots.contains(card.getSlotDescription(slot)) && slots.endsWith(slot + "\n"), slots);
		// The version text carries the running JVM's version after ";java=".
		assertTrue(call(handler, "getVersionInfo", "").contains(";java=" + System.getProperty("java.version")));
		// The stored value is answered with remote id 1.
		assertEquals(1L, ((ObjectSocketResponse) ObjectConvertUtil.toObject(call(handler, "storeValue", "#value"))).getRemoteObjId());
	}

	@Test
	void sessionListsCertificatesSignsWithTheRightPinAndCloses() throws Exception {
		ServerSideSocketHandler handler = authenticated(4);
		long session = openSession(4);
		assertTrue(session < 10, "a one-digit session id passes the character split");
		String certs = call(handler, "listCertificates", "#" + session + "f");
		// The one certificate comes back as its short subject title followed directly by its
		// Base64 encoding.
		assertEquals(signer.getSubject().toShortTitle() + Base64.encode(signer.getEncoded()), certs);

		SmartCardSessionHandler sessionHandler = SmartCardSessionManager.getInstance().get(session);
		// A wrong PIN is refused with LoginException before the right one is tried.
		assertThrows(LoginException.class, () -> sessionHandler.login("000000"));
		sessionHandler.login(SoftHsmToken.USER_PIN);
		byte[] data = "to be signed".getBytes();
		// The key is picked by the bytes of the certificate's serial number, so the signature must
		// verify under that certificate.
		byte[] signature = sessionHandler.signData(signer.getSerialNumber().toByteArray(), data, "SHA256withRSA");
		Signature verifier = Signature.getInstance("SHA256withRSA");
		verifier.initVerify(signer.asX509Certificate());
		verifier.update(data);
		assertTrue(verifier.verify(signature));
		// A serial that matches no key on the token fails with ESYAException.
		assertThrows(ESYAException.class, () -> sessionHandler.signData(new byte[] { 10 }, data, "SHA256withRSA"));

		call(handler, "closeSession", "#" + session);
		// Once the session is closed, the token rejects its handle, so asking for its info throws.
		assertThrows(PKCS11Exception.class, () -> card.getSessionInfo(session));
	}

	@Test
	void remoteCallOnAnAllowedClassOverTheServicesJson() throws Exception {
		ServerSideSocketHandler handler = authenticated(5);
		// The command makes a round trip through the service's JSON form, as a client message
		// would.
		SocketCommand create = (SocketCommand) ObjectConvertUtil.toObject(ObjectConvertUtil.toString(
				new NewInstanceSocketCommand(RemoteSmartOp.class.getName(), new Object[0], new Class[0], new Class[0])));
		// The hash code returned for the new object is the id that the method call addresses.
		long id = ((NewInstanceSocketResponse) handler.runOnCommand(create)).getObjectHashCode();
		SocketCommand call = (SocketCommand) ObjectConvertUtil.toObject(ObjectConvertUtil.toString(
				new MethodCallSocketCommand(id, ISmartOp.class, "findCardTypesAndSlots", new Object[0], new Class[0], new Class[0])));
		String answer = ObjectConvertUtil.toString(handler.runOnCommand(call));
		List<?> slots = (List<?>) ((ObjectSocketResponse) ObjectConvertUtil.toObject(answer)).getResultObj();
		// Each entry is a pair whose first element is a slot number, and the first entry is the
		// token's slot.
		assertEquals(slot, ((Pair<?, ?>) slots.get(0)).getObject1());
	}

	/**
	 * An X509Certificate survives the JSON round trip and comes back equal to the original.
	 */
	@Test
	void certificateArgumentCrossesTheServicesJson() throws Exception {
		// as importCertificateAndKey's certificate is sent to the service
		assertEquals(signer.asX509Certificate(), ObjectConvertUtil.toObject(ObjectConvertUtil.toString(signer.asX509Certificate())));
	}

	@Test
	void serializedObjectOfAClassOffTheServicesListIsRefused() throws Exception {
		// a File has no JSON here, so it goes as a serialized object, as importCertificateAndKey's private key does
		String file = ObjectConvertUtil.toString(new File("/tmp"));
		// Reading back a serialized File fails with InvalidClassException, while the CA private
		// key reads back equal to the original.
		assertThrows(InvalidClassException.class, () -> ObjectConvertUtil.toObject(file));
		assertEquals(rootKey, ObjectConvertUtil.toObject(ObjectConvertUtil.toString(rootKey)));
	}

	@Test
	void jsonOfAClassOffTheServicesListIsRefused() {
		// The wrapper names JsonObject as its element class, which is off the list, so parsing
		// throws JsonParseException.
		String json = "{\"elementClassName\":\"com.google.gson.JsonObject\",\"jsonElementStr\":\"{}\"}";
		assertThrows(JsonParseException.class, () -> SmartCardServiceJSonWrapper.fromCustomJson(json));
	}

	@Test
	void processCommandRunsPlainJsonAndJsonInBase64() throws Exception {
		// The handler is never authenticated, yet the destruct command is still answered with an
		// ObjectSocketResponse.
		ServerSideSocketHandler handler = new ServerSideSocketHandler(7);
		// id 12: the command's JSON holds a whole number of Base64 units of alphabet characters
		String json = ObjectConvertUtil.toString(new DesctructInstanceSocketCommand(12L));
		assertInstanceOf(ObjectSocketResponse.class, ObjectConvertUtil.toObject(call(handler, "processCommand", json)));
		// Base64 input gets a Base64 answer, which is decoded here before reading.
		String answer = call(handler, "processCommand", Base64.encode(json.getBytes()));
		assertInstanceOf(ObjectSocketResponse.class, ObjectConvertUtil.toObject(new String(Base64.decode(answer))));
	}

	@Test
	void processCommandAnswersAFailedCallWithTheHandlersException() throws Exception {
		ServerSideSocketHandler handler = new ServerSideSocketHandler(8);
		MethodCallSocketCommand call = new MethodCallSocketCommand(404L, ISmartOp.class, "findCardTypesAndSlots", new Object[0], new Class[0], new Class[0]);
		// The direct call on id 404, which names no created object, gives the exception that both
		// processCommand forms must reproduce.
		Exception expected = ((SocketExceptionResponse) handler.runOnCommand(call)).getExc();
		String json = ObjectConvertUtil.toString(call);
		for (String answer : new String[] { call(handler, "processCommand", json),
				new String(Base64.decode(call(handler, "processCommand", Base64.encode(json.getBytes())))) }) {
			Exception exc = ((SocketExceptionResponse) ObjectConvertUtil.toObject(answer)).getExc();
			// Class and message must match for the plain form and the Base64 form alike.
			assertEquals(expected.getClass(), exc.getClass(), answer);
			assertEquals(expected.getMessage(), exc.getMessage());
		}
	}

	@Test
	void idleSessionsAndClientsAreClosedByTheScheduleTask() throws Exception {
		// Both sessions belong to client 6; their last access is moved 11 and 9 minutes into the
		// past.
		long idle = openSession(6), busy = openSession(6);
		SmartCardSessionManager sessions = SmartCardSessionManager.getInstance();
		sessions.get(idle).getLastAccessTime().add(Calendar.MINUTE, -11);
		sessions.get(busy).getLastAccessTime().add(Calendar.MINUTE, -9);
		ServerSideSocketHandler client = new ServerSideSocketHandler(6);
		ClientSessionManager.getInstance().add(6, client);
		// The client's last activity is moved 11 minutes back as well.
		client.lastActivity.add(Calendar.MINUTE, -11);

		// One run of the task closes whatever has been idle past its limit, which here lies
		// between 9 and 11 minutes.
		new SmartCardSessionCheckScheduleTask().run();
		// The idle session leaves the manager and is closed on the token, while the busy one stays
		// open; the idle client is removed as well.
		assertNull(sessions.get(idle));
		assertThrows(PKCS11Exception.class, () -> card.getSessionInfo(idle));
		assertNotNull(card.getSessionInfo(busy));
		assertNull(ClientSessionManager.getInstance().get(6));
	}
}
