package tr.gov.norverix.uekae.esya.api.signature;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;

/** One signature of a {@link SignatureContainer}, whatever its format. */
public interface Signature
{
    void setSigningTime(Calendar aTime);

    Calendar getSigningTime();

    void sign(BaseSigner aSigner) throws SignatureException;

    /** Adds what the given level needs (time stamps, validation data) to a signed signature. */
    void upgrade(SignatureType aType) throws SignatureException;

    SignatureType getSignatureType();

    ECertificate getSignerCertificate();

    SignatureValidationResult verify() throws SignatureException;

    SignatureContainer getContainer();

    Object getUnderlyingObject();
}
