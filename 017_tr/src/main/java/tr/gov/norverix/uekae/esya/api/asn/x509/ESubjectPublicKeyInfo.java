/*
 * Wraps a SubjectPublicKeyInfo, either one already decoded or one built from encoded bytes through
 * the base class, and exposes its two parts. The algorithm comes back wrapped in a new
 * EAlgorithmIdentifier on each call, and the key comes back as the raw bytes of the BIT STRING.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

public class ESubjectPublicKeyInfo extends BaseASNWrapper<SubjectPublicKeyInfo> {

    public ESubjectPublicKeyInfo(SubjectPublicKeyInfo aObject) {
        super(aObject);
    }

    public ESubjectPublicKeyInfo(byte[] aBytes) throws ESYAException {
        super(aBytes, new SubjectPublicKeyInfo());
    }

    public EAlgorithmIdentifier getAlgorithm() {
        return new EAlgorithmIdentifier(mObject.algorithm);
    }

    /** The bits of the key (for RSA, the DER RSAPublicKey). */
    public byte[] getSubjectPublicKey() {
        return mObject.subjectPublicKey.value;
    }
}
