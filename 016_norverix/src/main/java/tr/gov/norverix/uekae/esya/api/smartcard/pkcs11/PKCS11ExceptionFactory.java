package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import sun.security.pkcs11.wrapper.PKCS11Exception;

/**
 * Turns a PKCS#11 return value of a call made outside the JDK wrapper into its exception.
 */
public class PKCS11ExceptionFactory {

    public static PKCS11Exception getPKCS11Exception(long aReturnValue) {
        return new PKCS11Exception(aReturnValue, null);
    }
}
