/*
 * Wraps the to-be-signed part of a certificate and gives its issuer and subject names, each as a
 * fresh EName around the decoded field on every call.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertificate;

/** The signed part of a certificate. */
public class ETBSCertificate extends BaseASNWrapper<TBSCertificate> {

    public ETBSCertificate(TBSCertificate aObject) {
        super(aObject);
    }

    public EName getIssuer() {
        return new EName(mObject.issuer);
    }

    public EName getSubject() {
        return new EName(mObject.subject);
    }
}
