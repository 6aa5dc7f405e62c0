/*
 * Converts an identity verification policy descriptor to and from BER as a SEQUENCE of three
 * required fields: an application label under constructed context tag [0], a requestor role
 * enumeration under primitive [1], and a numeric card-holder ID of 1 to 12 characters under
 * primitive [2]. decode reads the fields strictly in tag order and fails on any missing one. It
 * then fails if one of the three tags appears again. encode writes into a buffer that fills from
 * its end, so each value goes in before its tag and the fields go in reverse order. print writes
 * only the non-null fields.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsRemoteAuthenticationApp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1NumericString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.ekds.asn.EkdsBaseDataDefs.ServiceProviderApplicationLabel;
import tr.gov.norverix.uekae.ekds.asn.EkdsBaseDataDefs.ServiceRequestorRole;

public class IdentityVerificationPolicyDescriptor
    extends Asn1Type
{
    public ServiceProviderApplicationLabel applicationLabel;
    public ServiceRequestorRole requestorRole = null;
    /**
     * Holds the card-holder ID. decode and encode both throw Asn1ConsVioException unless it is 1
     * to 12 characters long.
     */
    public Asn1NumericString cardHolderID;

    /**
     * Leaves every field null. encode dereferences all three fields, so each must be set before
     * encoding.
     */
    public IdentityVerificationPolicyDescriptor()
    {
        init();
    }

    public IdentityVerificationPolicyDescriptor(ServiceProviderApplicationLabel applicationLabel_,
        ServiceRequestorRole requestorRole_, Asn1NumericString cardHolderID_)
    {
        applicationLabel = applicationLabel_;
        requestorRole = requestorRole_;
        cardHolderID = cardHolderID_;
    }
    
    /**
     * Wraps a plain string as the numeric-string ID. Its length is not checked until encode or
     * decode.
     */
    public IdentityVerificationPolicyDescriptor(ServiceProviderApplicationLabel applicationLabel_,
        ServiceRequestorRole requestorRole_, String cardHolderID_)
    {
        applicationLabel = applicationLabel_;
        requestorRole = requestorRole_;
        cardHolderID = new Asn1NumericString(cardHolderID_);
    }


    /**
     * Called first by decode, so a reused instance keeps no value from an earlier decode if a
     * later field fails.
     */
    public void init()
    {
        applicationLabel = null;
        requestorRole = null;
        cardHolderID = null;
    }

    /**
     * When _expTag is false, the caller has already consumed the SEQUENCE header and passes the
     * content length in implicitLength.
     */
    public void decode(Asn1BerDecodeBuffer _b, boolean _expTag, int implicitLength) throws Asn1Exception, IOException
    {
        int  llen = implicitLength;

        if (_expTag) 
            llen = matchTag(_b, Asn1Tag.SEQUENCE);

        init();

        // Limits reading to llen bytes, so expired() reports when the sequence content has been
        // used up.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, llen);
        IntHolder elemLen = new IntHolder();

        // Each required field must come next with its exact context tag, or decoding stops.
        // elemLen receives that element's content length for the field decoder.
        if (!_context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 0, elemLen, true))
            throw new Asn1MissingRequiredException(_b);

        applicationLabel = new ServiceProviderApplicationLabel();
        // The context tag replaces the label's own tag, so its decoder is told not to expect a tag
        // and is given the length instead.
        applicationLabel.decode(_b, false, elemLen.value);

        if (!_context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.PRIM, 1, elemLen, true))
            throw new Asn1MissingRequiredException(_b);


        {
            // The role arrives as a bare enumerated integer and is mapped to a
            // ServiceRequestorRole through valueOf.
            int tval = _b.decodeEnumValue(ServiceRequestorRole.TAG, false, elemLen.value);
            requestorRole = ServiceRequestorRole.valueOf(tval);
        }

        if (!_context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.PRIM, 2, elemLen, true))
            throw new Asn1MissingRequiredException(_b);


        cardHolderID = new Asn1NumericString();
        cardHolderID.decode(_b, false, elemLen.value);

        // For example, a 13-digit ID such as "1234567890123" fails here after it has been fully
        // read.
        if (cardHolderID.getLength() < 1 || cardHolderID.getLength() > 12)
            throw new Asn1ConsVioException
                ("cardHolderID.getLength()", cardHolderID.getLength());

        // If bytes remain and the next tag repeats one of the three fields, the sequence is out of
        // order. Any other trailing tag is neither read nor rejected here.
        if (!_context.expired())
        {
            Asn1Tag _tag = _b.peekTag();

            if (_tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 0) || 
                _tag.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 1) || 
                _tag.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 2))
            {
                throw new Asn1SeqOrderException();
            }
        }
    }

    /**
     * Returns the number of bytes written. The SEQUENCE header is added only when explicit is
     * true.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
        throws Asn1Exception
    {
        int _aal = 0;


        // The ID is checked before anything is written, so a bad ID leaves the buffer untouched.
        if (cardHolderID.getLength() < 1 || cardHolderID.getLength() > 12)
            throw new Asn1ConsVioException
                ("cardHolderID.getLength()", cardHolderID.getLength());

        {
            int len = cardHolderID.encode(_b, false);
            // For an 11-digit ID, the content takes 11 bytes and the one-byte tag and one-byte
            // length add 2, so len is 13.
            len += _b.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.PRIM, 2, len);
            _aal += len;
        }
        {
            int len = requestorRole.encode(_b, false);
            len += _b.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.PRIM, 1, len);
            _aal += len;
        }
        {
            int len = applicationLabel.encode(_b, false);
            len += _b.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 0, len);
            _aal += len;
        }


        if (explicit)
            _aal += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);

        return _aal;
    }

    /**
     * Null fields are skipped, so a partly filled or freshly constructed instance can still be
     * printed.
     */
    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        _out.println(_varName + " {");

        if (applicationLabel != null)
        {
            applicationLabel.print(_out, "applicationLabel", _level+1);
        }
        if (requestorRole != null)
        {
            requestorRole.print(_out, "requestorRole", _level+1);
        }
        if (cardHolderID != null)
        {
            cardHolderID.print(_out, "cardHolderID", _level+1);
        }
        indent(_out, _level);
        _out.println("}");
    }
}
