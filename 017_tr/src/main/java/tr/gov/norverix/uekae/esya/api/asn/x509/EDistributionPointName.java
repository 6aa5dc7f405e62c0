package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.DistributionPointName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;
import tr.gov.norverix.uekae.esya.asn.x509.RelativeDistinguishedName;

/** The name of a distribution point: full names (type 1) or a name relative to the CRL issuer (type 2). */
public class EDistributionPointName extends BaseASNWrapper<DistributionPointName> {

    public EDistributionPointName(DistributionPointName aObject) {
        super(aObject);
    }

    /** DistributionPointName._FULLNAME (1) or _NAMERELATIVETOCRLISSUER (2). */
    public int getType() {
        return mObject.getChoiceID();
    }

    /** The full names; null for a relative name. */
    public EGeneralNames getFullName() {
        return getType() == DistributionPointName._FULLNAME ? new EGeneralNames((GeneralNames) mObject.getElement()) : null;
    }

    /** The name relative to the CRL issuer; null for full names. */
    public RelativeDistinguishedName getNameRelativeToCRLIssuer() {
        return getType() == DistributionPointName._NAMERELATIVETOCRLISSUER ? (RelativeDistinguishedName) mObject.getElement() : null;
    }
}
