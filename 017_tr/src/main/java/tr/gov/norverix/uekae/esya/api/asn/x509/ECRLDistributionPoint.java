package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.DistributionPoint;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

/** One CRL distribution point of a certificate. */
public class ECRLDistributionPoint extends BaseASNWrapper<DistributionPoint> {

    public ECRLDistributionPoint(DistributionPoint aObject) {
        super(aObject);
    }

    /** The point's name; null if it has none. */
    public EDistributionPointName getDistributionPoint() {
        return mObject.distributionPoint == null ? null : new EDistributionPointName(mObject.distributionPoint);
    }

    /** The first directory name of the CRL issuer; null if the point names no CRL issuer by name. */
    public EName getCRLIssuer() {
        if (mObject.cRLIssuer == null)
            return null;
        java.util.List<EName> names = new EGeneralNames(mObject.cRLIssuer).getDirectoryNames();
        return names.isEmpty() ? null : names.get(0);
    }

    /** The form of the first CRL issuer name; null if there is none or it is of another form. */
    public AddressType getAddressType() {
        if (mObject.cRLIssuer == null || mObject.cRLIssuer.elements == null || mObject.cRLIssuer.elements.length == 0)
            return null;
        int id = mObject.cRLIssuer.elements[0].getChoiceID();
        return id == GeneralName._DIRECTORYNAME ? AddressType.DN : id == GeneralName._UNIFORMRESOURCEIDENTIFIER ? AddressType.URI : null;
    }
}
