package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

/** The certificate issuer entry extension of an indirect CRL. */
public class ECertificateIssuer extends EGeneralNames {

    public ECertificateIssuer(GeneralNames aObject) {
        super(aObject);
    }

    public ECertificateIssuer(byte[] aBytes) throws ESYAException {
        super(aBytes);
    }

    /** Whether one of the directory names is the name. */
    public boolean hasIssuer(EName aIssuer) {
        return hasMatch(this, aIssuer);
    }
}
