package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.util;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

public class OpsUtil {

    /**
     * The file to load for a card type's library: a path stays as it is, a bare name becomes the
     * platform's file name (akisp11 -> libakisp11.so), found on the library path.
     */
    public static String getLibPath(String aLibName) {
        if (aLibName == null) {
            throw new SmartCardException("The card type names no PKCS#11 library");
        }
        if (aLibName.contains("/") || aLibName.contains("\\") || aLibName.contains(".")) {
            return aLibName;
        }
        return System.mapLibraryName(aLibName);
    }
}
