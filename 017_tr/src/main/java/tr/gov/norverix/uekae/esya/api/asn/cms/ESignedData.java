/*
 * Wraps a CMS SignedData and hands out its parts as new wrappers over the same generated fields,
 * so those wrappers see this object's data.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.SignedData;

/**
 * A CMS SignedData (RFC 5652).
 */
public class ESignedData extends BaseASNWrapper<SignedData> {

    public ESignedData(SignedData aObject) {
        super(aObject);
    }

    public ESignedData(byte[] aBytes) throws ESYAException {
        super(aBytes, new SignedData());
    }

    public EEncapsulatedContentInfo getEncapsulatedContentInfo() {
        return new EEncapsulatedContentInfo(mObject.encapContentInfo);
    }

    public int getSignerInfoCount() {
        // Zero when either the signer set or its array is absent, so looping from 0 up to this
        // count never touches a null array.
        return mObject.signerInfos == null || mObject.signerInfos.elements == null ? 0 : mObject.signerInfos.elements.length;
    }

    public ESignerInfo getSignerInfo(int aIndex) {
        // aIndex must be from 0 up to, but not including, getSignerInfoCount().
        return new ESignerInfo(mObject.signerInfos.elements[aIndex]);
    }

    /** The certificate set; an empty one if the signed data carries none. */
    public ECertificateSet getCertificateSet() {
        // certificates may be null; ECertificateSet then returns an empty list.
        return new ECertificateSet(mObject.certificates);
    }

    /** The X.509 certificates that the signed data carries. */
    public List<ECertificate> getCertificates() {
        return getCertificateSet().getCertificates();
    }
}
