/*
 * Represents an identity verification time as a UTC time value. Its no-argument constructor turns
 * DER mode on, and the other constructors pass the value and mode straight to the parent. decode
 * only forwards to the parent.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsRemoteAuthenticationApp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1UTCTime;

import java.io.IOException;

public class IdentityVerificationTime
    extends Asn1UTCTime
{

    public IdentityVerificationTime()
    {
        super(true);
    }
    
    public IdentityVerificationTime(boolean useDER)
    {
        super(useDER);
    }
    public IdentityVerificationTime(String value)
    {
        super(value);
    }
    
    public IdentityVerificationTime(String value, boolean useDER)
    {
        super(value, useDER);
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean _expTag, int implicitLength) throws Asn1Exception, IOException
    {
        super.decode(_b, _expTag, implicitLength);
    }
}
