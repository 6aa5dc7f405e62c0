package com.lormelix.utils;

import com.lormelix.context.EtugramContext;
import com.lormelix.exception.EtugramCardException;

import controller.CPkcs11;

import java.security.ProviderException;
import java.util.ArrayList;
import java.util.List;

import model.MToken;
import model.token.MTokenCertificate;
import model.token.MTokenObject;

import sun.security.pkcs11.wrapper.CK_TOKEN_INFO;
import sun.security.pkcs11.wrapper.PKCS11Exception;

/**
 * The card's PKCS#11 session (a model.MToken): opening it, finding certificates, login and logout.
 */
public class SecurityUtil {

	private static final long CKR_PIN_INCORRECT = 0xA0, CKR_PIN_LOCKED = 0xA4;

	/**
	 * Opens a session on the first slot holding a token and puts it, the token's serial number and model
	 * into the context. A card that holds a certificate is one being renewed.
	 */
	public static void initSecurityModules() throws EtugramCardException {
		try {
			if (EtugramContext.getPkcs11Session() != null) {
				EtugramContext.getPkcs11Session().closeSession();
			}
			long[] slots;
			synchronized (CPkcs11.class) {
				slots = CPkcs11.getWrapper().C_GetSlotList(true);
			}
			if (slots.length == 0) {
				throw new EtugramCardException(EtugramCardException.CARD_NOT_READ, "Kart bulunamad\u0131");
			}
			CK_TOKEN_INFO info = CPkcs11.getTokenInfo(slots[0]);
			MToken token = new MToken(new String(info.label).trim());
			token.openSession();
			EtugramContext.setPkcs11Session(token);
			EtugramContext.setLogged(false);
			EtugramContext.setHardTokenSN(new String(info.serialNumber).trim());
			EtugramContext.setHardTokenModel(new String(info.model).trim());
			EtugramContext.setRenew(finX509Certs(token).length > 0);
		} catch (PKCS11Exception | ProviderException e) {
			throw new EtugramCardException(EtugramCardException.CARD_NOT_READ, e.getMessage(), e);
		}
	}

	/** The X.509 certificates on the token (reloads its objects). */
	public static Object[] finX509Certs(MToken session) throws PKCS11Exception {
		session.loadObjects();
		List<Object> certificates = new ArrayList<>();
		for (MTokenObject object : session.getObjects()) {
			if (object instanceof MTokenCertificate && ((MTokenCertificate) object).get() != null) {
				certificates.add(((MTokenCertificate) object).get());
			}
		}
		return certificates.toArray();
	}

	/** Logs the user in; with setLogged the context records the login. */
	public static void loginSession(MToken session, char[] pin, boolean setLogged) throws EtugramCardException {
		try {
			session.login(new String(pin));
		} catch (PKCS11Exception e) {
			if (e.getErrorCode() == CKR_PIN_INCORRECT) {
				throw new EtugramCardException((int) e.getErrorCode(), "PIN hatal\u0131", e);
			} else if (e.getErrorCode() == CKR_PIN_LOCKED) {
				throw new EtugramCardException((int) e.getErrorCode(), "PIN bloke olmu\u015f", e);
			}
			throw new EtugramCardException((int) e.getErrorCode(), e.getMessage(), e);
		}
		if (setLogged) {
			EtugramContext.setLogged(true);
		}
	}

	public static void logoutSession(MToken session) throws EtugramCardException {
		try {
			session.logout();
		} catch (PKCS11Exception e) {
			throw new EtugramCardException((int) e.getErrorCode(), e.getMessage(), e);
		}
		EtugramContext.setLogged(false);
	}
}
