/*
 * Holds a SEQUENCE of two UTF8 strings, a label under context tag [0] and a description under [1],
 * and converts it to and from BER. decode requires both members in tag order and rejects a
 * repeated tag. encode writes the description first and the label second, adds each member's
 * context header after its content, and adds the SEQUENCE header last when explicit is set.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsBaseDataDefs;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

public class ServiceProviderApplicationLabel extends Asn1Type {

    public Asn1UTF8String label;
    public Asn1UTF8String description;

    public ServiceProviderApplicationLabel () {
        init ();
    }

    public ServiceProviderApplicationLabel (
            Asn1UTF8String label_,
            Asn1UTF8String description_)
    {
        label = label_;
        description = description_;
    }

    public ServiceProviderApplicationLabel (
            String label_,
            String description_)
    {
        label = new Asn1UTF8String(label_);
        description = new Asn1UTF8String(description_);
    }

    /**
     * Resets both members to null; encode then throws NullPointerException until both are
     * assigned.
     */
    public void init () {
        label = null;
        description = null;
    }

    public void decode (Asn1BerDecodeBuffer buffer,
                        boolean explicit,
                        int implicitLength)
            throws Asn1Exception, IOException
    {
        int llen;

        if (explicit) {
            llen = matchTag (buffer, Asn1Tag.SEQUENCE);
        }
        else llen = implicitLength;

        // Fields are cleared before reading, so a failed decode leaves unread members null instead
        // of holding stale values.
        init ();

        Asn1BerDecodeContext _context = new Asn1BerDecodeContext (buffer, llen);

        IntHolder elemLen = new IntHolder ();

        // Tag [0] must come first; if it is not matched here, Asn1MissingRequiredException is
        // raised.
        if (_context.matchElemTag(Asn1Tag.CNTX, Asn1Tag.PRIM, 0, elemLen, true))
        {
            label = new Asn1UTF8String();
            label.decode(buffer, false, elemLen.value);
        }
        else throw new Asn1MissingRequiredException(buffer);

        // The description follows the same rule under [1], read after the label has consumed its
        // bytes.
        if (_context.matchElemTag(Asn1Tag.CNTX, Asn1Tag.PRIM, 1, elemLen, true))
        {
            description = new Asn1UTF8String();
            description.decode(buffer, false, elemLen.value);
        }
        else throw new Asn1MissingRequiredException(buffer);

        // Extra bytes starting with [0] or [1] mean a member appeared twice and fail with
        // Asn1SeqOrderException; other trailing tags pass without error.
        if (!_context.expired()) {
            Asn1Tag _tag = buffer.peekTag();
            if (_tag.equals(Asn1Tag.CNTX, Asn1Tag.PRIM, 0))
            {
                throw new Asn1SeqOrderException();
            }
            else if (_tag.equals(Asn1Tag.CNTX, Asn1Tag.PRIM, 1))
            {
                throw new Asn1SeqOrderException();
            }
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception
    {
        int _aal = 0;
        int len;


        // Encoding goes last member first, the reverse of decode order, and each header is written
        // after its content because the header needs len.
        len = description.encode(buffer, false);

        len += buffer.encodeTagAndLength(Asn1Tag.CNTX, Asn1Tag.PRIM, 1, len);
        _aal += len;

        len = label.encode(buffer, false);

        len += buffer.encodeTagAndLength(Asn1Tag.CNTX, Asn1Tag.PRIM, 0, len);
        _aal += len;


        if (explicit)
        {
            // The SEQUENCE header's length is _aal, the total of both tagged members.
            _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
        }
        return _aal;
    }

    public void print (java.io.PrintStream _out, String _varName, int _level)
    {
        indent (_out, _level);
        _out.println (_varName + " {");

        if (label != null)
                label.print (_out, "label", _level + 1);

        if (description != null)
                description.print (_out, "description", _level + 1);


        indent (_out, _level);
        _out.println ("}");
    }
}
