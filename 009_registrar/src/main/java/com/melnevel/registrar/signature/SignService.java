package com.melnevel.registrar.signature;

import com.melnevel.registrar.utils.PropertiesUtils;

import java.io.IOException;

import org.slf4j.LoggerFactory;

import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.pkcs11.wrapper.PKCS11Constants;
import sun.security.pkcs11.wrapper.PKCS11Exception;

/**
 * Signs with the card (a PKCS#11 token, its library named by the setting pkcs11.library).
 * Finding the token works; the CMS signature itself goes through the signature library's CMS
 * engine, which is not yet in this build, so signCms refuses with that reason until it is.
 */
public class SignService {

    private static SignService instance;

    private PKCS11 module;

    public static synchronized SignService getInstance() {
        if (instance == null) {
            instance = new SignService();
        }
        return instance;
    }

    private String getLibraryPath() {
        String library = PropertiesUtils.getValue("pkcs11.library");
        return library != null ? library : "/usr/lib/softhsm/libsofthsm2.so";
    }

    private synchronized PKCS11 getModule() throws IOException, PKCS11Exception {
        if (module == null) {
            module = PKCS11.getInstance(getLibraryPath(), "C_GetFunctionList", null, false);
        }
        return module;
    }

    /**
     * True when a slot holds an initialised token (a card with keys, not an empty reader slot).
     */
    public boolean isTokenPresent() {
        try {
            for (long slot : getModule().C_GetSlotList(true)) {
                if ((getModule().C_GetTokenInfo(slot).flags & PKCS11Constants.CKF_TOKEN_INITIALIZED) != 0) {
                    return true;
                }
            }
            return false;
        } catch (IOException | PKCS11Exception e) {
            LoggerFactory.getLogger(getClass()).warn("PKCS#11 library {} could not be used: {}", getLibraryPath(), e.getMessage());
            return false;
        }
    }

    /**
     * A CMS (PKCS#7) signature of content with the card's signing key, opened with the PIN.
     */
    public byte[] signCms(byte[] content, String pin) throws SignatureException {
        if (!isTokenPresent()) {
            throw new SignatureException(SignatureException.Reason.TOKEN_NOT_FOUND, "E-imza kartı bulunamadı (" + getLibraryPath() + ").");
        }
        throw new SignatureException(SignatureException.Reason.UNKNOWN,
                "Kart ile imza, imza kütüphanesinin CMS motoru ile atılır; bu kütüphane henüz derlenmemektedir.");
    }

    /**
     * Forgets the token's module so the next use opens it again (another user, another card).
     */
    public synchronized void resetProviderSessions() {
        module = null;
    }
}
