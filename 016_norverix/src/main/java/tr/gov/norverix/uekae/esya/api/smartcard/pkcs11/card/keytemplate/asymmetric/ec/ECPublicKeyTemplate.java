/*
 * Builds an EC public key object from a Java ECPublicKey. It parses the key's X.509
 * SubjectPublicKeyInfo encoding with Bouncy Castle, copies the curve parameters and the point into
 * PKCS#11 attributes, and lets the object verify.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.ec;

import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import java.io.IOException;
import java.security.interfaces.ECPublicKey;

import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.AsymmKeyTemplate;

/**
 * An EC public key object: its curve (CKA_EC_PARAMS, as in the key's encoding) and point.
 */
public class ECPublicKeyTemplate extends AsymmKeyTemplate {

    public ECPublicKeyTemplate(String aLabel, ECPublicKey aKey) {
        super(aLabel, CKO_PUBLIC_KEY, CKK_EC);
        // The key's DER encoding is parsed so that its algorithm parameters and public key bit
        // string can be read separately.
        SubjectPublicKeyInfo info = SubjectPublicKeyInfo.getInstance(ASN1Sequence.getInstance(aKey.getEncoded()));
        try {
            // The parameters are stored as they appear in the key, either a named curve identifier
            // or explicit domain parameters, re-encoded as DER.
            add(new CK_ATTRIBUTE(CKA_EC_PARAMS, info.getAlgorithm().getParameters().toASN1Primitive().getEncoded()));
            // CKA_EC_POINT holds the point wrapped in a DER OCTET STRING, so the bit string's
            // bytes are wrapped rather than stored raw.
            add(new CK_ATTRIBUTE(CKA_EC_POINT, new DEROctetString(info.getPublicKeyData().getBytes()).getEncoded()));
        } catch (IOException e) {
            throw new SmartCardException(e);
        }
        add(new CK_ATTRIBUTE(CKA_VERIFY, true));
    }
}
