/*
 * Converts a remote authentication application record to and from BER as a SET of three required
 * constructed members. These are identification under [APPLICATION 7], policy under [APPLICATION
 * 8] and assertion under [APPLICATION 9]. decode accepts the members in any order, rejects
 * duplicates and unknown tags, and fails unless all three arrived. encode writes each member with
 * its own application tag and adds the SET header when asked.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsRemoteAuthenticationApp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1NotInSetException;
import com.solnero.asn1j.runtime.Asn1SetDuplicateException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class RemoteAuthenticationApplication
    extends Asn1Type
{
    /**
     * Unlike context-tagged fields, each member carries its own application tag, which its decode
     * and encode handle with the tag flag set to true.
     */
    public IdentityIdentificationDataObject ivIdentification;
    public IdentityVerificationPolicyDataObject ivPolicy;
    public IdentityVerificationAssertionDataObject ivAssertion;

    public RemoteAuthenticationApplication()
    {
        init();
    }

    public RemoteAuthenticationApplication(IdentityIdentificationDataObject ivIdentification_,
        IdentityVerificationPolicyDataObject ivPolicy_,
        IdentityVerificationAssertionDataObject ivAssertion_)
    {
        ivIdentification = ivIdentification_;
        ivPolicy = ivPolicy_;
        ivAssertion = ivAssertion_;
    }


    public void init()
    {
        ivIdentification = null;
        ivPolicy = null;
        ivAssertion = null;
    }

    /**
     * When _expTag is false, the SET header has already been consumed and implicitLength is its
     * content length.
     */
    public void decode(Asn1BerDecodeBuffer _b, boolean _expTag, int implicitLength) throws Asn1Exception, IOException
    {
        int  llen = implicitLength;

        if (_expTag) 
            llen = matchTag(_b, Asn1Tag.SET);

        init();

        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, llen);
        Asn1Tag _tag = new Asn1Tag();

        // Loops until the SET content is used up, so an empty SET skips the loop and fails the
        // required check below.
        while (!_context.expired())
        {
            // Marks the position before the tag is read, so reset can rewind and let the member
            // decoder read its own tag again.
            _b.mark(8);
            int len = _b.decodeTagAndLength(_tag);

            if (_tag.equals(Asn1Tag.APPL, Asn1Tag.CONS, 7))
            {
                // A second [APPLICATION 7] element is rejected rather than replacing the first.
                if (null != ivIdentification)
                {
                    throw new Asn1SetDuplicateException(_b, _tag);
                }
                else
                {
                    _b.reset();
                    ivIdentification = new IdentityIdentificationDataObject();
                    // The member decoder runs with _expTag true because reset has put its tag back
                    // in front of it.
                    ivIdentification.decode(_b, true, len);
                }

            }
            else if (_tag.equals(Asn1Tag.APPL, Asn1Tag.CONS, 8))
            {
                if (null != ivPolicy)
                {
                    throw new Asn1SetDuplicateException(_b, _tag);
                }
                else
                {
                    _b.reset();
                    ivPolicy = new IdentityVerificationPolicyDataObject();
                    ivPolicy.decode(_b, true, len);
                }

            }
            else if (_tag.equals(Asn1Tag.APPL, Asn1Tag.CONS, 9))
            {
                if (null != ivAssertion)
                {
                    throw new Asn1SetDuplicateException(_b, _tag);
                }
                else
                {
                    _b.reset();
                    ivAssertion = new IdentityVerificationAssertionDataObject();
                    ivAssertion.decode(_b, true, len);
                }
            }
            else
            {
                // Any tag other than the three listed, such as [APPLICATION 10], ends decoding
                // here.
                throw new Asn1NotInSetException(_b, _tag);
            }
        }

        // Members may come in any order, but all three must be present once the content ends.
        if (null == ivIdentification || null == ivPolicy || null == ivAssertion)
            throw new Asn1MissingRequiredException(_b);
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
        throws Asn1Exception
    {
        int _aal = 0;

        {
            // The buffer fills from its end, so writing assertion, then policy, then
            // identification gives the output order identification, policy, assertion. All three
            // fields must be non-null.
            int len = ivAssertion.encode(_b, true);
            _aal += len;
        }
        {
            int len = ivPolicy.encode(_b, true);
            _aal += len;
        }
        {
            int len = ivIdentification.encode(_b, true);
            _aal += len;
        }


        // The SET header length covers all three members together.
        if (explicit)
            _aal += _b.encodeTagAndLength(Asn1Tag.SET, _aal);

        return _aal;
    }

    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        _out.println(_varName + " {");

        if (ivIdentification != null)
        {
            ivIdentification.print(_out, "ivIdentification", _level+1);
        }
        if (ivPolicy != null)
        {
            ivPolicy.print(_out, "ivPolicy", _level+1);
        }
        if (ivAssertion != null)
        {
            ivAssertion.print(_out, "ivAssertion", _level+1);
        }
        indent(_out, _level);
        _out.println("}");
    }
}
