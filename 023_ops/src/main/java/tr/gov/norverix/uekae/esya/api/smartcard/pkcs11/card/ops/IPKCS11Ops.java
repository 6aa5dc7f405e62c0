package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops;

import sun.security.pkcs11.wrapper.PKCS11;

/**
 * The PKCS#11 calls of one card type's library.
 */
public interface IPKCS11Ops {

    PKCS11 getmPKCS11();
}
