package tr.gov.norverix.uekae.esya.api.asn.cms;

import java.math.BigInteger;

import com.solnero.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.asn.cms.IssuerAndSerialNumber;
import tr.gov.norverix.uekae.esya.asn.cms.SignerIdentifier;

/**
 * The signer of a SignerInfo: issuer and serial number, or subject key identifier.
 */
public class ESignerIdentifier extends BaseASNWrapper<SignerIdentifier> {

    public ESignerIdentifier(SignerIdentifier aObject) {
        super(aObject);
    }

    private IssuerAndSerialNumber issuerAndSerial() {
        return mObject.getChoiceID() == SignerIdentifier._ISSUERANDSERIALNUMBER ? (IssuerAndSerialNumber) mObject.getElement() : null;
    }

    /** The issuer; null if the signer is given by key identifier. */
    public EName getIssuer() {
        IssuerAndSerialNumber ias = issuerAndSerial();
        return ias == null ? null : new EName(ias.issuer);
    }

    /** The serial number; null if the signer is given by key identifier. */
    public BigInteger getSerialNumber() {
        IssuerAndSerialNumber ias = issuerAndSerial();
        return ias == null ? null : ias.serialNumber.value;
    }

    /** The subject key identifier; null if the signer is given by issuer and serial number. */
    public byte[] getSubjectKeyIdentifier() {
        return mObject.getChoiceID() == SignerIdentifier._SUBJECTKEYIDENTIFIER ? ((Asn1OctetString) mObject.getElement()).value : null;
    }
}
