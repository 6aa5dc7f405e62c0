/*
 * Every check sends a command straight to a RemoteClassHandler whose verifier has no root
 * certificate and is never authenticated. A refusal is read as the simple class name of the
 * exception in the SocketExceptionResponse. The second test gives three nested classes static
 * initialisers that set one shared flag, then asks for each class through a different route. The
 * flag staying false shows that no refused class was initialised.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;

import tr.gov.norverix.bilgem.esya.smartcardservice.authenticationcommon.SCServiceAuthenticationVerifier;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.*;
import tr.gov.norverix.bilgem.esya.smartcardservice.util.ObjectConvertUtil;

/** The allowed-class and authentication rules of RemoteClassHandler. */
class RemoteClassHandlerTest {

	/**
	 * The cast fails with ClassCastException when the handler did not refuse, which fails the
	 * test.
	 */
	static String refusal(SocketResponse response) {
		return ((SocketExceptionResponse) response).getExc().getClass().getSimpleName();
	}

	@Test
	void classesNotAllowedAndCallsBeforeAuthenticationAreRefused() throws Exception {
		// A null root certificate; no nonce is ever signed, so the handler stays unauthenticated.
		SCServiceAuthenticationVerifier unverified = new SCServiceAuthenticationVerifier(null);
		RemoteClassHandler handler = new RemoteClassHandler(unverified);
		Object[] args = { "/tmp" };
		Class<?>[] types = { String.class };
		// File is refused when named by its class object.
		assertEquals("SmartCardServiceException", refusal(handler.createObjectInstance(new NewInstanceSocketCommand(File.class, args, types, types))));
		// An unknown class name is refused with the same exception as a known class that is not
		// allowed.
		assertEquals("SmartCardServiceException", refusal(handler.createObjectInstance(new NewInstanceSocketCommand("no.such.Class", args, types, types))));
		// The factory route is refused too, here for File.createTempFile.
		assertEquals("SmartCardServiceException", refusal(handler.createObjectInstanceWithFactory(
				new NewInstanceWithFactorySocketCommand(File.class.getName(), "createTempFile", new Object[] { "a", "b" }, types, types))));
		// a call on an object that was never created
		assertEquals("Exception", refusal(handler.callObjectMethod(new MethodCallSocketCommand(42L, ISmartOp.class, "findCardTypesAndSlots", new Object[0], new Class[0], new Class[0]))));
		// an allowed class before authentication
		assertEquals("SmartCardServiceException", refusal(handler.createObjectInstance(new NewInstanceSocketCommand(RemoteSmartOp.class, new Object[0], new Class[0], new Class[0]))));
		// the verifier itself is handed out unauthenticated: it is the handler's own
		NewInstanceSocketResponse created = (NewInstanceSocketResponse) handler.createObjectInstance(
				new NewInstanceSocketCommand(SCServiceAuthenticationVerifier.class, new Object[0], new Class[0], new Class[0]));
		// The answer's hash code is the identity hash of the verifier passed in, so the handler
		// returned that instance instead of building a new one.
		assertEquals(System.identityHashCode(unverified), created.getObjectHashCode().longValue());
	}

	/**
	 * Set only by the static initialisers below, so it stays false unless one of those classes was
	 * initialised.
	 */
	static boolean initialised;
	static class ByName { static { initialised = true; } }
	static class ByFactory { static { initialised = true; } }
	static class OverJson { static { initialised = true; } }

	@Test
	void classesNotAllowedAreNotInitialised() throws Exception {
		RemoteClassHandler handler = new RemoteClassHandler(new SCServiceAuthenticationVerifier(null));
		Class<?>[] none = new Class[0];
		assertEquals("SmartCardServiceException", refusal(handler.createObjectInstance(new NewInstanceSocketCommand(ByName.class.getName(), new Object[0], none, none))));
		assertEquals("SmartCardServiceException", refusal(handler.createObjectInstanceWithFactory(
				new NewInstanceWithFactorySocketCommand(ByFactory.class.getName(), "make", new Object[0], none, none))));
		// a create command as the service reads it, the class in its JSON
		SocketCommand create = (SocketCommand) ObjectConvertUtil.toObject(ObjectConvertUtil.toString(new NewInstanceSocketCommand(OverJson.class, new Object[0], none, none)));
		// The command that went through the service's JSON form is refused as well.
		assertEquals("SmartCardServiceException", refusal(handler.createObjectInstance(create)));
		assertFalse(initialised);
	}
}
