/*
 * Describes one vein-print capture: an excused flag, which hand and finger, and up to 512 bytes of
 * image data. It is encoded in BER as a SEQUENCE of four primitive context-tagged fields, [0] to
 * [3]. decode reads them in order, turning the hand and finger numbers into HandType and
 * FingerType through their valueOf methods. encode writes them back in reverse, checking the image
 * size first. VPData holds two of these records.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsElectronicIdentityCardApp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Boolean;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class VeinPrintData extends Asn1Type
{

    public VeinPrintData()
    {
        init();
    }

    public VeinPrintData ( Asn1Boolean  veinPrintExcused_,
                           HandType     hand_,
                           FingerType   finger_,
                           Asn1OctetString imageData_)
    {
        veinPrintExcused = veinPrintExcused_;
        hand             = hand_;
        finger           = finger_;
        imageData        = imageData_;
    }

    /**
     * Wraps plain values. The image array length is checked against the 512 limit only at encode
     * or decode.
     */
    public VeinPrintData ( boolean  veinPrintExcused_,
                           HandType hand_,
                           FingerType finger_,
                           byte [] imageData_)
    {
        veinPrintExcused = new Asn1Boolean (veinPrintExcused_);
        hand = hand_;
        finger = finger_;
        imageData   = new Asn1OctetString (imageData_);
    }


    public void init()
    {
        veinPrintExcused = null;
        hand = null;
        finger = null;
        imageData = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _implLen)
        throws Asn1Exception, IOException
    {
        // With _explicit true, the SEQUENCE tag is matched here. Inside VPData it is called with
        // false and the [2] or [3] content length.
        int       llen = _explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : _implLen;

        init();  // Set fields to their default values

        Asn1BerDecodeContext _context = new Asn1BerDecodeContext (_b, llen);
        IntHolder _elemLen = new IntHolder();

        // All four tags are primitive (0x00), unlike the constructed tags of the containing types,
        // since each field is a single value.
        if (_context.matchElemTag ((short)0x80, (short)0x0, 0, _elemLen, true))
        {
            veinPrintExcused = new Asn1Boolean ();
            veinPrintExcused.decode (_b, false, _elemLen.value);
            if (_context.matchElemTag ((short)0x80, (short)0x0, 1, _elemLen, true))
            {
                // The enum is read with HandType.TAG but with _explicit false, so only the content
                // of length _elemLen.value is consumed before it is mapped to a HandType.
                int   tval = _b.decodeEnumValue (HandType.TAG, false, _elemLen.value);
                hand = HandType.valueOf (tval);
                if (_context.matchElemTag ((short)0x80, (short)0x0, 2, _elemLen, true))
                {
                    // Same pattern for the finger, using FingerType's tag and mapping.
                    int   tval1 = _b.decodeEnumValue (FingerType.TAG, false, _elemLen.value);
                    finger = FingerType.valueOf (tval1);
                    if (_context.matchElemTag ((short)0x80, (short)0x0, 3, _elemLen, true))
                    {
                        imageData = new Asn1OctetString ();
                        imageData.decode (_b, false, _elemLen.value);

                        // Image size must be 0 to 512 bytes. For example, a 513-byte image raises
                        // Asn1ConsVioException after decoding.
                        if (imageData.getLength() < 0 || imageData.getLength() > 512)
                            throw new Asn1ConsVioException ("imageData.getLength()", imageData.getLength());
                        // A leftover element carrying any of the four known tags means a
                        // duplicated or misordered field.
                        if (! _context.expired())
                        {
                            Asn1Tag _tag = _b.peekTag();
                            if (_tag.equals ((short)0x80, (short)0x0, 0) ||
                                _tag.equals ((short)0x80, (short)0x0, 1) ||
                                _tag.equals ((short)0x80, (short)0x0, 2) ||
                                _tag.equals ((short)0x80, (short)0x0, 3))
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

        // Checked before any byte is written, so a too-large image leaves the buffer unchanged.
        if (imageData.getLength() < 0 || imageData.getLength() > 512)
            throw new Asn1ConsVioException ("imageData.getLength()", imageData.getLength());

        int _len;
        // Fields go last to first so the output reads [0] to [3]. hand, finger and
        // veinPrintExcused must also be non-null, since each is dereferenced.
        _len = imageData.encode (_b, false);
        _len += _b.encodeTagAndLength ((short)0x80, (short)0x0, 3, _len);
        _aal += _len;
        _len  = finger.encode (_b, false);
        _len += _b.encodeTagAndLength ((short)0x80, (short)0x0, 2, _len);
        _aal += _len;
        _len  = hand.encode (_b, false);
        _len += _b.encodeTagAndLength ((short)0x80, (short)0x0, 1, _len);
        _aal += _len;
        _len  = veinPrintExcused.encode (_b, false);
        _len += _b.encodeTagAndLength ((short)0x80, (short)0x0, 0, _len);
        _aal += _len;

        // When explicit, the SEQUENCE header is prepended and its bytes are counted in the
        // returned total.
        if (_explicit)
        {
            _len  = _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _aal);
            _aal += _len;
        }

        return _aal;
    }

    public void print(PrintStream _out, String _varName, int _level)
    {
        indent (_out, _level);
        _out.println (_varName + " {");

        // Null fields are skipped, so a record decoded only in part, or built by hand, still
        // prints.
        if (veinPrintExcused != null)
        {
            veinPrintExcused.print (_out, "veinPrintExcused", _level + 1);
        }

        if (hand != null)
            hand.print (_out, "hand", _level + 1);

        if (finger != null)
            finger.print (_out, "finger", _level + 1);

        if (imageData != null)
            imageData.print (_out, "imageData", _level + 1);

        indent (_out, _level);
        _out.println ("}");
    }

    public Asn1Boolean veinPrintExcused;
    public HandType hand = null;
    public FingerType finger = null;
    public Asn1OctetString imageData;
}
