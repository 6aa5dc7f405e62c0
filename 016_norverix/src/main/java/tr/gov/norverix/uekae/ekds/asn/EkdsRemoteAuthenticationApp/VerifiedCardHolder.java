/*
 * Converts a verified card holder to and from BER as a SEQUENCE of two required constructed
 * fields: CHUID data under context tag [0] and a digital signature under [1]. decode reads them in
 * that order with implicit tagging, fails if either is absent, and fails if a repeated [0] or [1]
 * follows. encode writes the signature before the CHUID data because the buffer fills from its
 * end. The output therefore lists CHUID data first, followed by the SEQUENCE header when it is
 * requested.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsRemoteAuthenticationApp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.ekds.asn.EkdsCommonDataObjectDefs.DataObjectDigitalSignature;
import tr.gov.norverix.uekae.ekds.asn.EkdsElectronicIdentityCardApp.CHUIDData;

public class VerifiedCardHolder
    extends Asn1Type
{
    /**
     * Both fields are required by decode and dereferenced by encode.
     */
    public CHUIDData chuidData;
    public DataObjectDigitalSignature digitalSignature;

    public VerifiedCardHolder()
    {
        init();
    }

    public VerifiedCardHolder(CHUIDData chuidData_, DataObjectDigitalSignature digitalSignature_)
    {
        chuidData = chuidData_;
        digitalSignature = digitalSignature_;
    }


    public void init()
    {
        chuidData = null;
        digitalSignature = null;
    }

    /**
     * implicitLength is used only when _expTag is false, meaning the caller has already read the
     * SEQUENCE header.
     */
    public void decode(Asn1BerDecodeBuffer _b, boolean _expTag, int implicitLength) throws Asn1Exception, IOException
    {
        int  llen = implicitLength;

        if (_expTag) 
            llen = matchTag(_b, Asn1Tag.SEQUENCE);

        // Resets both fields so that a failed decode leaves no value from an earlier decode.
        init();

        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, llen);
        IntHolder elemLen = new IntHolder();

        // elemLen receives the content length of the [0] element, because CHUIDData decodes
        // without its own tag.
        if (!_context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 0, elemLen, true))
            throw new Asn1MissingRequiredException(_b);

        chuidData = new CHUIDData();
        chuidData.decode(_b, false, elemLen.value);

        // The signature must follow directly under [1], or decoding fails as a missing field.
        if (!_context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 1, elemLen, true))
            throw new Asn1MissingRequiredException(_b);

        digitalSignature = new DataObjectDigitalSignature();
        digitalSignature.decode(_b, false, elemLen.value);

        // Leftover bytes starting with a second [0] or [1] mean the sequence is out of order.
        // Other trailing tags are left unread and are not rejected here.
        if (!_context.expired())
        {
            Asn1Tag _tag = _b.peekTag();

            if (_tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 0) || 
                _tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 1))
            {
                throw new Asn1SeqOrderException();
            }
        }
    }

    /**
     * Returns the number of bytes written, including the SEQUENCE header only when explicit is
     * true.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
        throws Asn1Exception
    {
        int _aal = 0;

        {
            int len = digitalSignature.encode(_b, false);
            // The tag and length go in after the content because the buffer grows toward its
            // start, and len is the content size they describe.
            len += _b.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 1, len);
            _aal += len;
        }
        {
            int len = chuidData.encode(_b, false);
            len += _b.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 0, len);
            _aal += len;
        }


        if (explicit)
            _aal += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);

        return _aal;
    }

    /**
     * Prints only the non-null fields, one indentation level deeper than the braces.
     */
    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        _out.println(_varName + " {");

        if (chuidData != null)
        {
            chuidData.print(_out, "chuidData", _level+1);
        }
        if (digitalSignature != null)
        {
            digitalSignature.print(_out, "digitalSignature", _level+1);
        }
        indent(_out, _level);
        _out.println("}");
    }
}
