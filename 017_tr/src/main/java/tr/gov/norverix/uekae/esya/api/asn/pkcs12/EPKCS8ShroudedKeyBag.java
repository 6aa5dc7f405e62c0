/*
 * Holds a shrouded key bag as the encrypted private key structure itself, so its bytes are decoded
 * directly as EncryptedPrivateKeyInfo; the byte constructor decodes through the base class and
 * declares ESYAException.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkcs12;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8.EncryptedPrivateKeyInfo;

/** Wraps a PKCS#12 shrouded key bag (a PKCS#8 EncryptedPrivateKeyInfo). */
public class EPKCS8ShroudedKeyBag extends BaseASNWrapper<EncryptedPrivateKeyInfo> {

    public EPKCS8ShroudedKeyBag(EncryptedPrivateKeyInfo aObject) {
        super(aObject);
    }

    public EPKCS8ShroudedKeyBag(byte[] aBytes) throws ESYAException {
        super(aBytes, new EncryptedPrivateKeyInfo());
    }
}
