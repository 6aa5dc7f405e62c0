/*
 * Lists the X.509 certificates of a CMS certificate set. getCertificates keeps only choices whose
 * id is _CERTIFICATE and wraps each in a new ECertificate. It returns an empty list when the set
 * or its element array is null, as when ESignedData passes on absent certificates.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateChoices;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateSet;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

/** The certificates of a SignedData. */
public class ECertificateSet extends BaseASNWrapper<CertificateSet> {

    public ECertificateSet(CertificateSet aObject) {
        super(aObject);
    }

    /** The X.509 certificates of the set (other certificate formats are skipped). */
    public List<ECertificate> getCertificates() {
        List<ECertificate> out = new ArrayList<ECertificate>();
        if (mObject != null && mObject.elements != null)
            for (CertificateChoices choice : mObject.elements)
                if (choice.getChoiceID() == CertificateChoices._CERTIFICATE)
                    out.add(new ECertificate((Certificate) choice.getElement()));
        return out;
    }
}
