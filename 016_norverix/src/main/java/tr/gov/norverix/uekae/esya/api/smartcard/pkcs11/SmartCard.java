package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.CK_SESSION_INFO;
import sun.security.pkcs11.wrapper.CK_SLOT_INFO;
import sun.security.pkcs11.wrapper.CK_TOKEN_INFO;
import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.util.OpsUtil;

/**
 * A card type's PKCS#11 library, on the JDK's PKCS#11 wrapper: sessions, login, objects,
 * certificates, signing with a key, slot and token info. Each method is one call on a session
 * the caller opened; the token's errors come as the wrapper's PKCS11Exception, a refused PIN as
 * LoginException.
 */
public class SmartCard implements ISmartCard {

    private final CardType mCardType;
    private final PKCS11 mPKCS11;

    public SmartCard(CardType aCardType) {
        mCardType = aCardType;
        try {
            // one instance a library file, initialised once (the wrapper keeps them)
            mPKCS11 = PKCS11.getInstance(OpsUtil.getLibPath(aCardType.getLibName()), "C_GetFunctionList", null, false);
        } catch (Exception e) {
            throw new SmartCardException("PKCS#11 library of " + aCardType + " cannot be loaded", e);
        }
    }

    /** A custom PKCS#11 library under a card type name. */
    public SmartCard(String aCardTypeName, String aLibPath) {
        this(new CardType(aLibPath, aCardTypeName));
    }

    public PKCS11 getPKCS11() {
        return mPKCS11;
    }

    public CardType getCardType() {
        return mCardType;
    }

    /** The slots that hold an initialised token (a card). */
    public long[] getTokenPresentSlotList() {
        try {
            List<Long> slots = new ArrayList<>();
            for (long slot : mPKCS11.C_GetSlotList(true)) {
                if ((getTokenInfo(slot).flags & CKF_TOKEN_INITIALIZED) != 0) {
                    slots.add(slot);
                }
            }
            return slots.stream().mapToLong(Long::longValue).toArray();
        } catch (PKCS11Exception e) {
            throw new SmartCardException(e);
        }
    }

    public String getSlotDescription(long aSlotID) throws PKCS11Exception {
        return new String(getSlotInfo(aSlotID).slotDescription).trim();
    }

    public CK_TOKEN_INFO getTokenInfo(long aSlotID) throws PKCS11Exception {
        return mPKCS11.C_GetTokenInfo(aSlotID);
    }

    public CK_SLOT_INFO getSlotInfo(long aSlotID) throws PKCS11Exception {
        return mPKCS11.C_GetSlotInfo(aSlotID);
    }

    public CK_SESSION_INFO getSessionInfo(long aSessionID) throws PKCS11Exception {
        return mPKCS11.C_GetSessionInfo(aSessionID);
    }

    public String getTokenLabel(long aSlotID) throws PKCS11Exception {
        return new String(getTokenInfo(aSlotID).label).trim();
    }

    /** The token's serial number, as its characters' bytes. */
    public byte[] getSerial(long aSlotID) throws PKCS11Exception {
        return new String(getTokenInfo(aSlotID).serialNumber).trim().getBytes();
    }

    /** A read-write session on the slot. */
    public long openSession(long aSlotID) throws PKCS11Exception {
        return mPKCS11.C_OpenSession(aSlotID, CKF_SERIAL_SESSION | CKF_RW_SESSION, null, null);
    }

    public void closeSession(long aSessionID) throws PKCS11Exception {
        mPKCS11.C_CloseSession(aSessionID);
    }

    /** User login; a wrong, badly formed or locked PIN gives a LoginException. */
    public void login(long aSessionID, String aPIN) throws PKCS11Exception {
        try {
            mPKCS11.C_Login(aSessionID, CKU_USER, aPIN.toCharArray());
        } catch (PKCS11Exception e) {
            long code = e.getErrorCode();
            if (code == PKCS11Exception.CKR_USER_ALREADY_LOGGED_IN) {
                return;
            }
            if (code == PKCS11Exception.CKR_PIN_INCORRECT || code == 0xA2 /* CKR_PIN_LEN_RANGE */ || code == 0xA4 /* CKR_PIN_LOCKED */) {
                throw new LoginException(e.getMessage(), e);
            }
            throw e;
        }
    }

    public void logout(long aSessionID) throws PKCS11Exception {
        mPKCS11.C_Logout(aSessionID);
    }

    /** Handles of the objects that match the template. */
    public long[] objeAra(long aSessionID, CK_ATTRIBUTE[] aTemplate) throws PKCS11Exception {
        mPKCS11.C_FindObjectsInit(aSessionID, aTemplate);
        List<Long> found = new ArrayList<>();
        long[] part;
        while ((part = mPKCS11.C_FindObjects(aSessionID, 100)).length > 0) {
            for (long handle : part) {
                found.add(handle);
            }
        }
        mPKCS11.C_FindObjectsFinal(aSessionID);
        return found.stream().mapToLong(Long::longValue).toArray();
    }

    /** Whether an object with that label is on the token. */
    public boolean isObjectExist(long aSessionID, String aLabel) throws PKCS11Exception {
        return objeAra(aSessionID, new CK_ATTRIBUTE[] { new CK_ATTRIBUTE(CKA_LABEL, aLabel) }).length > 0;
    }

    public void getAttributeValue(long aSessionID, long aObject, CK_ATTRIBUTE[] aAttributes) throws PKCS11Exception {
        mPKCS11.C_GetAttributeValue(aSessionID, aObject, aAttributes);
    }

    public byte[] getAttributeValue(long aSessionID, long aObject, long aType) throws PKCS11Exception {
        CK_ATTRIBUTE[] attribute = { new CK_ATTRIBUTE(aType) };
        getAttributeValue(aSessionID, aObject, attribute);
        return attribute[0].getByteArray();
    }

    /** Encoded X.509 certificates on the token. */
    public List<byte[]> readCertificates(long aSessionID) throws PKCS11Exception {
        List<byte[]> certificates = new ArrayList<>();
        for (long handle : objeAra(aSessionID, new CK_ATTRIBUTE[] { new CK_ATTRIBUTE(CKA_CLASS, CKO_CERTIFICATE),
                new CK_ATTRIBUTE(CKA_CERTIFICATE_TYPE, CKC_X_509) })) {
            certificates.add(getAttributeValue(aSessionID, handle, CKA_VALUE));
        }
        return certificates;
    }

    /** Certificates whose key usage allows signing (digitalSignature, nonRepudiation) or is not limited. */
    public List<byte[]> getSignatureCertificates(long aSessionID) throws PKCS11Exception {
        return certificatesWithUsage(aSessionID, true);
    }

    /** Certificates whose key usage allows encryption (keyEncipherment, dataEncipherment, keyAgreement). */
    public List<byte[]> getEncryptionCertificates(long aSessionID) throws PKCS11Exception {
        return certificatesWithUsage(aSessionID, false);
    }

    private List<byte[]> certificatesWithUsage(long aSessionID, boolean aSigning) throws PKCS11Exception {
        List<byte[]> certificates = new ArrayList<>();
        for (byte[] encoded : readCertificates(aSessionID)) {
            boolean[] usage = toX509(encoded).getKeyUsage();
            boolean signing = usage == null || usage[0] || usage[1];
            boolean encryption = usage != null && (usage[2] || usage[3] || usage[4]);
            if (aSigning ? signing : encryption) {
                certificates.add(encoded);
            }
        }
        return certificates;
    }

    static X509Certificate toX509(byte[] aEncoded) {
        try {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(aEncoded));
        } catch (Exception e) {
            throw new SmartCardException(e);
        }
    }

    /** The private key that has the CKA_ID of the certificate's object on the token. */
    public long getPrivateKeyOf(long aSessionID, byte[] aCertificate) throws PKCS11Exception {
        for (long cert : objeAra(aSessionID, new CK_ATTRIBUTE[] { new CK_ATTRIBUTE(CKA_CLASS, CKO_CERTIFICATE) })) {
            if (Arrays.equals(aCertificate, getAttributeValue(aSessionID, cert, CKA_VALUE))) {
                long[] keys = objeAra(aSessionID, new CK_ATTRIBUTE[] { new CK_ATTRIBUTE(CKA_CLASS, CKO_PRIVATE_KEY),
                        new CK_ATTRIBUTE(CKA_ID, getAttributeValue(aSessionID, cert, CKA_ID)) });
                if (keys.length > 0) {
                    return keys[0];
                }
            }
        }
        throw new SmartCardException("No private key for the certificate on the card (not logged in?)");
    }

    public byte[] sign(long aSessionID, long aKey, CK_MECHANISM aMechanism, byte[] aData) throws PKCS11Exception {
        mPKCS11.C_SignInit(aSessionID, aMechanism, aKey);
        return mPKCS11.C_Sign(aSessionID, aData);
    }
}
