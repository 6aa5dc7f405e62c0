/*
 * Encodes a Calendar given by the caller as the value of the signing-time attribute, to be passed
 * among the optional signed attributes.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import java.io.IOException;
import java.util.Calendar;

import org.bouncycastle.asn1.cms.Time;

import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;

/**
 * The signing time the signer claims (RFC 5652 signing-time).
 */
public class SigningTimeAttr implements IAttribute
{
    private final Calendar mTime;

    public SigningTimeAttr(Calendar aTime) { mTime = aTime; }

    public String getOID() { return AttributeOIDs.dotted(AttributeOIDs.id_signingTime); }

    public byte[] getEncodedValue() throws CMSSignatureException
    {
        try
        {
            // Only the instant is kept, not the Calendar's time zone; BouncyCastle's Time picks
            // UTCTime for years 1950 to 2049 and GeneralizedTime otherwise.
            return new Time(mTime.getTime()).getEncoded();
        } catch (IOException e)
        {
            throw new CMSSignatureException(e);
        }
    }
}
