/*
 * Changes a PKCS#11 token's PIN by calling C_SetPIN directly through a JNA binding to the native
 * library loaded from the given path. The constructor binds the library once. changePassword
 * encodes both PINs as UTF-8, passes each with its byte length, and turns any non-zero return code
 * into a PKCS11Exception.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops;

import com.sun.jna.Library;
import com.sun.jna.Native;

import java.nio.charset.StandardCharsets;

import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.PKCS11ExceptionFactory;

public class PKCS11JNA {

    protected PKCS11JNAConnector connector;

    public PKCS11JNA(String libPath) {
        connector = Native.load(libPath, PKCS11JNAConnector.class);
    }

    public void changePassword(long hSession, String oldPin, String newPin) throws PKCS11Exception {
        // Lengths are counted in encoded bytes, so a non-ASCII PIN passes more bytes than it has
        // characters.
        byte[] oldPinBytes = oldPin.getBytes(StandardCharsets.UTF_8);
        byte[] newPinBytes = newPin.getBytes(StandardCharsets.UTF_8);
        long rv = connector.C_SetPIN(hSession, oldPinBytes, oldPinBytes.length, newPinBytes, newPinBytes.length);
        if (rv != 0) {
            throw PKCS11ExceptionFactory.getPKCS11Exception(rv);
        }
    }

    public interface PKCS11JNAConnector extends Library {

        int C_SetPIN(long hSession, byte[] oldPin, long ulOldLen, byte[] newPin, long ulNewLen);
    }
}
