/*
 * Holds three required parts (a card descriptor, identity data and registry data) and converts
 * them to and from BER. They form a SEQUENCE whose components carry context tags [0], [1] and [2]
 * in place of their own tags. decode fills the fields from a buffer in tag order, encode writes
 * them back and print dumps whichever are set. An instance is filled either by decode or by the
 * three-argument constructor, and encode expects all three fields to be set.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsElectronicIdentityCardApp;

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

import tr.gov.norverix.uekae.ekds.asn.EkdsBaseDataDefs.CardDescriptor;

public class PIData extends Asn1Type
{

    public PIData()
    {
        init();
    }

    public PIData(CardDescriptor cardDescriptor_, IdentityData identityData_, IdentityRegistryData registryData_)
    {
        cardDescriptor = cardDescriptor_;
        identityData   = identityData_;
        registryData   = registryData_;
    }

    public void init()
    {
        cardDescriptor = null;
        identityData   = null;
        registryData   = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _implLen)
        throws Asn1Exception, IOException
    {
        // With _explicit true, the outer universal SEQUENCE tag is consumed here and its length is
        // read. Otherwise the enclosing type has already matched an implicit tag and passes the
        // content length in as _implLen.
        int       llen = _explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : _implLen;

        init();  // Set fields to their default values

        Asn1BerDecodeContext _context = new Asn1BerDecodeContext (_b, llen);
        IntHolder _elemLen = new IntHolder();

        // Each component is required and must come in order, so a missing or misplaced tag at any
        // level ends in Asn1MissingRequiredException. Children are decoded with _explicit false
        // because the context tag stands in for their own tag.
        if (_context.matchElemTag ((short)0x80, (short)0x20, 0, _elemLen, true))
        {
            cardDescriptor = new CardDescriptor ();
            cardDescriptor.decode (_b, false, _elemLen.value);
            if (_context.matchElemTag ((short)0x80, (short)0x20, 1, _elemLen, true))
            {
                identityData = new IdentityData ();
                identityData.decode (_b, false, _elemLen.value);
                if (_context.matchElemTag ((short)0x80, (short)0x20, 2, _elemLen, true))
                {
                    registryData = new IdentityRegistryData ();
                    registryData.decode (_b, false, _elemLen.value);
                    // Once all three parts are read, a further element that repeats one of the
                    // known tags is rejected as out of order. Other trailing tags are not rejected
                    // here.
                    if (! _context.expired())
                    {
                        Asn1Tag _tag = _b.peekTag();
                        if (_tag.equals ((short)0x80, (short)0x20, 0) ||
                            _tag.equals ((short)0x80, (short)0x20, 1) ||
                            _tag.equals ((short)0x80, (short)0x20, 2))
                        {
                            throw new Asn1SeqOrderException();
                        }
                    }
                }
                else throw new Asn1MissingRequiredException (_b);
            }
            else throw new Asn1MissingRequiredException (_b);
        }
        else throw new Asn1MissingRequiredException (_b);
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
        throws Asn1Exception
    {
        int _aal;
        _aal = 0;

        // Components are written last to first, each content before its header, because the tag
        // and length need the content size already encoded. The output then reads [0], [1], [2].
        // Every field must be non-null, since each is dereferenced with no check.
        int _len = registryData.encode (_b, false);
        _len += _b.encodeTagAndLength ((short)0x80, (short)0x20, 2, _len);
        _aal += _len;
        _len = identityData.encode (_b, false);
        _len += _b.encodeTagAndLength ((short)0x80, (short)0x20, 1, _len);
        _aal += _len;
        _len = cardDescriptor.encode (_b, false);
        _len += _b.encodeTagAndLength ((short)0x80, (short)0x20, 0, _len);
        _aal += _len;

        // The returned total counts every byte written. For example, 40 content bytes plus a
        // one-byte SEQUENCE tag and a one-byte length give 42.
        if (_explicit)
        {
            _len = _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _aal);
            _aal += _len;
        }

        return _aal;
    }

    public void print(PrintStream _out, String _varName, int _level)
    {
        indent (_out, _level);
        _out.println (_varName + " {");

        // Null fields are skipped, so a partly filled object still prints, and each child is
        // indented one level deeper.
        if (cardDescriptor != null)
            cardDescriptor.print (_out, "cardDescriptor", _level + 1);

        if (identityData != null)
            identityData.print (_out, "identityData", _level + 1);

        if (registryData != null)
            registryData.print (_out, "registryData", _level + 1);

        indent (_out, _level);
        _out.println ("}");
    }

    public CardDescriptor cardDescriptor;
    public IdentityData identityData;
    public IdentityRegistryData registryData;
}
