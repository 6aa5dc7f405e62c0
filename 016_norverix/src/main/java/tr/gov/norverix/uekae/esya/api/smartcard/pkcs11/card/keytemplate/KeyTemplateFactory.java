package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate;

import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import java.security.Key;
import java.security.PrivateKey;
import java.util.Map;

import javax.crypto.SecretKey;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.AsymmKeyTemplate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.symmetric.SecretKeyTemplate;

/**
 * The template of a private or secret key object of a card, by the key's class and algorithm; the
 * caller gives it the object's handle (setKeyId).
 */
public class KeyTemplateFactory {

    private static final Map<String, Long> KEY_TYPES = Map.of("RSA", CKK_RSA, "EC", CKK_EC, "AES", CKK_AES, "DESede", CKK_DES3);

    public static KeyTemplate getKeyTemplate(String aLabel, Key aKey) {
        if (aKey instanceof SecretKey) {
            return new SecretKeyTemplate(aLabel, KEY_TYPES.getOrDefault(aKey.getAlgorithm(), CKK_GENERIC_SECRET)) { };
        }
        if (aKey instanceof PrivateKey && KEY_TYPES.containsKey(aKey.getAlgorithm())) {
            return new AsymmKeyTemplate(aLabel, CKO_PRIVATE_KEY, KEY_TYPES.get(aKey.getAlgorithm())) { };
        }
        throw new SmartCardException("No key template for " + aKey.getAlgorithm() + " key " + aKey.getClass().getName());
    }
}
