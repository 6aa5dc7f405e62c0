package tr.gov.norverix.uekae.esya.api.asn.cms;

import java.math.BigInteger;

import com.solnero.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.asn.x509.ESubjectKeyIdentifier;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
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

    /** The issuer and serial number; null if the signer is given by key identifier. */
    public EIssuerAndSerialNumber getIssuerAndSerialNumber() {
        IssuerAndSerialNumber ias = issuerAndSerial();
        return ias == null ? null : new EIssuerAndSerialNumber(ias);
    }

    /** Whether the identifier points at the certificate (issuer and serial, or subject key identifier). */
    public boolean isEqual(ECertificate aCertificate) {
        IssuerAndSerialNumber ias = issuerAndSerial();
        if (ias != null)
            return new EName(ias.issuer).equals(aCertificate.getIssuer())
                    && ias.serialNumber.value.equals(aCertificate.getSerialNumber());
        try {
            ESubjectKeyIdentifier ski = aCertificate.getExtensions().getSubjectKeyIdentifier();
            return ski != null && java.util.Arrays.equals(ski.getValue(), getSubjectKeyIdentifier());
        } catch (ESYARuntimeException e) {
            return false;
        }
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
