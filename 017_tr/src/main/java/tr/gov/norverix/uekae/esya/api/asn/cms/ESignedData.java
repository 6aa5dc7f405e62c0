package tr.gov.norverix.uekae.esya.api.asn.cms;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateChoices;
import tr.gov.norverix.uekae.esya.asn.cms.SignedData;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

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
        return mObject.signerInfos == null || mObject.signerInfos.elements == null ? 0 : mObject.signerInfos.elements.length;
    }

    public ESignerInfo getSignerInfo(int aIndex) {
        return new ESignerInfo(mObject.signerInfos.elements[aIndex]);
    }

    /** The X.509 certificates that the signed data carries. */
    public List<ECertificate> getCertificates() {
        List<ECertificate> out = new ArrayList<ECertificate>();
        if (mObject.certificates != null && mObject.certificates.elements != null)
            for (CertificateChoices choice : mObject.certificates.elements)
                if (choice.getChoiceID() == CertificateChoices._CERTIFICATE)
                    out.add(new ECertificate((Certificate) choice.getElement()));
        return out;
    }
}
