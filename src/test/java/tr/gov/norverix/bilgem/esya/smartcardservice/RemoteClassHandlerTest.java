package tr.gov.norverix.bilgem.esya.smartcardservice;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.SoftHsmToken;
import tr.gov.norverix.bilgem.esya.smartcardservice.authenticationcommon.SCServiceAuthenticationVerifier;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.*;
import tr.gov.norverix.bilgem.esya.smartcardservice.util.ObjectConvertUtil;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.smartcard.config.SmartCardConfigParser;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;

/** Remote calls through RemoteClassHandler, with the commands sent as the service's JSON text. */
class RemoteClassHandlerTest {

	@BeforeAll
	static void token() throws Exception {
		SoftHsmToken.make(Map.of());
		String config = "<smartcard-config><card-type name=\"AKIS\" lib=\"" + controller.CPkcs11.LIBRARY + "\"/></smartcard-config>";
		CardType.applyCardTypeConfig(new SmartCardConfigParser().readConfig(new ByteArrayInputStream(config.getBytes())));
	}

	static SocketCommand overJson(SocketCommand command) throws Exception {
		return (SocketCommand) ObjectConvertUtil.toObject(ObjectConvertUtil.toString(command));
	}

	static SCServiceAuthenticationVerifier verifier(boolean verified) {
		SCServiceAuthenticationVerifier verifier = mock(SCServiceAuthenticationVerifier.class);
		when(verifier.isAuthenticationNonceVerified()).thenReturn(verified);
		return verifier;
	}

	static String refusal(SocketResponse response) {
		return ((SocketExceptionResponse) response).getExc().getClass().getSimpleName();
	}

	@Test
	void allowedClassIsCreatedCalledAndDestroyed() throws Exception {
		RemoteClassHandler handler = new RemoteClassHandler(verifier(true));
		SocketResponse created = handler.createObjectInstance(overJson(new NewInstanceSocketCommand(RemoteSmartOp.class.getName(), new Object[0], new Class[0], new Class[0])));
		long id = ((NewInstanceSocketResponse) created).getObjectHashCode();
		assertEquals(RemoteSmartOp.class, ((NewInstanceSocketResponse) created).getInstanceType());

		SocketCommand call = overJson(new MethodCallSocketCommand(id, ISmartOp.class, "findCardTypesAndSlots", new Object[0], new Class[0], new Class[0]));
		ObjectSocketResponse answer = (ObjectSocketResponse) handler.callObjectMethod(call);
		answer = (ObjectSocketResponse) ObjectConvertUtil.toObject(ObjectConvertUtil.toString(answer));
		List<?> slots = (List<?>) answer.getResultObj();
		assertEquals(1, slots.size());
		assertEquals("AKIS", ((CardType) ((Pair<?, ?>) slots.get(0)).getObject2()).getName());

		handler.destroyObject(new DesctructInstanceSocketCommand(id));
		assertEquals("Exception", refusal(handler.callObjectMethod(call)));
	}

	@Test
	void classesNotAllowedAndCallsBeforeAuthenticationAreRefused() throws Exception {
		SCServiceAuthenticationVerifier unverified = verifier(false);
		RemoteClassHandler handler = new RemoteClassHandler(unverified);
		Object[] noArgs = { "/tmp" };
		Class<?>[] types = { String.class };
		assertEquals("SmartCardServiceException", refusal(handler.createObjectInstance(new NewInstanceSocketCommand(File.class, noArgs, types, types))));
		assertEquals("SmartCardServiceException", refusal(handler.createObjectInstance(new NewInstanceSocketCommand("no.such.Class", noArgs, types, types))));
		assertEquals("SmartCardServiceException", refusal(handler.createObjectInstanceWithFactory(
				new NewInstanceWithFactorySocketCommand(File.class.getName(), "createTempFile", new Object[] { "a", "b" }, types, types))));
		// an allowed class before authentication
		assertEquals("SmartCardServiceException", refusal(handler.createObjectInstance(new NewInstanceSocketCommand(RemoteSmartOp.class, new Object[0], new Class[0], new Class[0]))));
		// the verifier itself is handed out unauthenticated: it is the handler's own
		NewInstanceSocketResponse created = (NewInstanceSocketResponse) handler.createObjectInstance(
				new NewInstanceSocketCommand(SCServiceAuthenticationVerifier.class, new Object[0], new Class[0], new Class[0]));
		assertEquals(System.identityHashCode(unverified), created.getObjectHashCode().longValue());
	}
}
