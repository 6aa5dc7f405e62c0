/*
 * Exposes the issuer name and serial number of an IssuerAndSerialNumber. Each getIssuer call
 * builds a new EName over the same issuer object, and getSerialNumber returns the stored
 * BigInteger.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import java.math.BigInteger;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.asn.cms.IssuerAndSerialNumber;

public class EIssuerAndSerialNumber extends BaseASNWrapper<IssuerAndSerialNumber> {

    public EIssuerAndSerialNumber(IssuerAndSerialNumber aObject) {
        super(aObject);
    }

    public EName getIssuer() {
        return new EName(mObject.issuer);
    }

    public BigInteger getSerialNumber() {
        return mObject.serialNumber.value;
    }
}
