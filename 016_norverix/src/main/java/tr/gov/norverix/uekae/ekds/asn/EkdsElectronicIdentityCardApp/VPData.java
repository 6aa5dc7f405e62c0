/*
 * Groups a card descriptor, a vein-print algorithm version string and two vein-print records into
 * one BER SEQUENCE with context tags [0] to [3]. decode reads all four in that order, passing the
 * content length from each tag match to the child's own decoder. encode writes them back in
 * reverse, and print lists whichever are set. Both VeinPrintData records are required, so an
 * encoding that holds only one fails to decode.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsElectronicIdentityCardApp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.ekds.asn.EkdsBaseDataDefs.CardDescriptor;

public class VPData extends Asn1Type
{
    public VPData()
    {
        init();
    }

    /**
     * Takes the version as an already-built Asn1IA5String. The String overload below wraps a plain
     * string instead.
     */
    public VPData(
        CardDescriptor    cardDesc_,
        Asn1IA5String     veinPrintAlgoritmVersion_,
        VeinPrintData     veinPrintData1_,
        VeinPrintData     veinPrintData2_)
    {
        cardDesc                 = cardDesc_;
        veinPrintAlgoritmVersion = veinPrintAlgoritmVersion_;
        veinPrintData1           = veinPrintData1_;
        veinPrintData2           = veinPrintData2_;
    }

    public VPData(
        CardDescriptor    cardDesc_,
        String            veinPrintAlgoritmVersion_,
        VeinPrintData     veinPrintData1_,
        VeinPrintData     veinPrintData2_)
    {
        cardDesc                 = cardDesc_;
        // The String is wrapped here so that encode can later call encode on it like the other
        // fields.
        veinPrintAlgoritmVersion = new Asn1IA5String (veinPrintAlgoritmVersion_);
        veinPrintData1           = veinPrintData1_;
        veinPrintData2           = veinPrintData2_;
    }

    public void init()
    {
        cardDesc                 = null;
        veinPrintAlgoritmVersion = null;
        veinPrintData1           = null;
        veinPrintData2           = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _implLen)
        throws Asn1Exception, IOException
    {
        // With _explicit true, the universal SEQUENCE tag is matched here. Otherwise the enclosing
        // type passes the implicit content length.
        int       llen = _explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : _implLen;

        init();                 // Set fields to their default values.

        Asn1BerDecodeContext _context = new Asn1BerDecodeContext (_b, llen);
        IntHolder _elemLen = new IntHolder();

        // Tag [0] is constructed because CardDescriptor is a structure, and [1] is primitive
        // (0x00) because the IA5String is a flat string. Tags [2] and [3] are constructed
        // VeinPrintData records.
        if (_context.matchElemTag ((short)0x80, (short)0x20, 0, _elemLen, true))
        {
            cardDesc = new CardDescriptor ();
            cardDesc.decode (_b, false, _elemLen.value);
            if (_context.matchElemTag ((short)0x80, (short)0x0, 1, _elemLen, true))
            {
                veinPrintAlgoritmVersion = new Asn1IA5String ();
                veinPrintAlgoritmVersion.decode (_b, false, _elemLen.value);
                // Each nested branch runs only after the previous component matched, so components
                // cannot be reordered or left out.
                if (_context.matchElemTag ((short)0x80, (short)0x20, 2, _elemLen, true))
                {
                    veinPrintData1 = new VeinPrintData ();
                    veinPrintData1.decode (_b, false, _elemLen.value);
                    if (_context.matchElemTag ((short)0x80, (short)0x20, 3, _elemLen, true))
                    {
                        veinPrintData2 = new VeinPrintData ();
                        veinPrintData2.decode (_b, false, _elemLen.value);
                        // The check covers all four known tags. For example, a third record tagged
                        // [3] after the second would throw Asn1SeqOrderException.
                        if (! _context.expired())
                        {
                            Asn1Tag _tag = _b.peekTag();
                            if (_tag.equals ((short)0x80, (short)0x20, 0) ||
                                _tag.equals ((short)0x80, (short)0x0, 1) ||
                                _tag.equals ((short)0x80, (short)0x20, 2) ||
                                _tag.equals ((short)0x80, (short)0x20, 3))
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
        else throw new Asn1MissingRequiredException (_b);
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
        throws Asn1Exception
    {
        int _aal;
        _aal = 0;

        int _len;

        // veinPrintData2 goes first because the buffer is filled from the back. Each content is
        // encoded, then its tag and length are placed ahead of it using the size just measured.
        // All four fields must be non-null here.
        _len = veinPrintData2.encode (_b, false);
        _len += _b.encodeTagAndLength ((short)0x80, (short)0x20, 3, _len);
        _aal += _len;

        _len = veinPrintData1.encode (_b, false);
        _len += _b.encodeTagAndLength ((short)0x80, (short)0x20, 2, _len);
        _aal += _len;

        _len = veinPrintAlgoritmVersion.encode (_b, false);
        _len += _b.encodeTagAndLength ((short)0x80, (short)0x0, 1, _len);
        _aal += _len;

        _len = cardDesc.encode (_b, false);
        _len += _b.encodeTagAndLength ((short)0x80, (short)0x20, 0, _len);
        _aal += _len;

        // When explicit, the SEQUENCE header bytes are added, so the return value is the full
        // encoded size.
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

        // Unset fields are skipped, and nested records print one indent level deeper.
        if (cardDesc != null)
            cardDesc.print (_out, "cardDesc", _level + 1);

        if (veinPrintAlgoritmVersion != null)
            veinPrintAlgoritmVersion.print (_out, "veinPrintAlgoritmVersion",
              _level + 1);

        if (veinPrintData1 != null)
            veinPrintData1.print (_out, "veinPrintData1", _level + 1);

        if (veinPrintData2 != null)
            veinPrintData2.print (_out, "veinPrintData2", _level + 1);

        indent (_out, _level);
        _out.println ("}");
    }

    public CardDescriptor cardDesc;
    public Asn1IA5String  veinPrintAlgoritmVersion;
    public VeinPrintData  veinPrintData1;
    public VeinPrintData  veinPrintData2;
}
