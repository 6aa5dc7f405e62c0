package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

/** The version of a certificate or CRL (v1 = 0, v2 = 1, v3 = 2). */
public class EVersion extends BaseASNWrapper<Version> {

    public EVersion(Version aObject) {
        super(aObject);
    }

    public EVersion(long aVersion) {
        super(new Version(aVersion));
    }
}
