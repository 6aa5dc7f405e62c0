/*
 * Holds one certificate request and converts it to and from BER as a SEQUENCE. The SEQUENCE holds
 * a required INTEGER certReqId, a required CertTemplate and optional Controls. decode matches them
 * in that order against universal tags (INTEGER, then two SEQUENCEs) and fails on a missing
 * required part or a trailing INTEGER or SEQUENCE. encode writes them in reverse and adds the
 * SEQUENCE header. CertReqMsg reaches this class through its certReq field.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CertRequest extends Asn1Type {
    /**
     * Indexes 0 and 1 name the missing part in decode errors, 6 and 7 in encode errors, and 2 to 5
     * serve as print labels.
     */
    private static final String[] messages = new String[8];
    private static final long serialVersionUID = 55L;

    /**
     * certReqId and certTemplate are required for encode; controls may be null and is then left
     * out.
     */
    public Asn1Integer certReqId;
    public CertTemplate certTemplate;
    public Controls controls;

    // Unmasks the string table used for error messages and print labels.
    static {
        String[] encoded = {"", "", "", "", "", "", "", ""};
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 115;
                        break;
                    case 1:
                        mask = 14;
                        break;
                    case 2:
                        mask = 38;
                        break;
                    case 3:
                        mask = 94;
                        break;
                    default:
                        mask = 20;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while (index < chars.length);
            messages[n] = new String(chars).intern();
        }
        setKey(KeyHolder.key);
    }

    public CertRequest() {
        init();
    }

    public CertRequest(Asn1Integer asn1integer, CertTemplate certtemplate) {
        certReqId = asn1integer;
        certTemplate = certtemplate;
    }

    /**
     * Wraps the long in a new Asn1Integer, so a caller passing 5 gets a certReqId holding 5
     * without building the INTEGER itself.
     */
    public CertRequest(long l, CertTemplate certtemplate) {
        certReqId = new Asn1Integer(l);
        certTemplate = certtemplate;
    }

    public CertRequest(long l, CertTemplate certtemplate, Controls controls1) {
        certReqId = new Asn1Integer(l);
        certTemplate = certtemplate;
        controls = controls1;
    }

    public CertRequest(Asn1Integer asn1integer, CertTemplate certtemplate, Controls controls1) {
        certReqId = asn1integer;
        certTemplate = certtemplate;
        controls = controls1;
    }

    /**
     * Clears all three parts, so that Controls absent from the input leaves controls null rather
     * than a value from an earlier decode.
     */
    public void init() {
        certReqId = null;
        certTemplate = null;
        controls = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int p_length) throws Asn1Exception,
            IOException
    {
        // When explicit is false, the caller supplies the content length in p_length instead of it
        // being read from a SEQUENCE header here.
        int l = 0;
        if (explicit)
            try {
                l = matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        else
            l = p_length;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, l);
        IntHolder intHolder = new IntHolder();
        try
        {
            // A universal primitive tag 2 is an INTEGER; without it the request has no id and
            // decoding stops with the first message.
            if (!context.matchElemTag((short)0, (short)0, 2, intHolder, false))
                throw new Asn1MissingRequiredException(buffer, messages[0]);
            certReqId = new Asn1Integer();
            certReqId.decode(buffer, true, intHolder.value);
            if (CertId.once)
                throw new Asn1MissingRequiredException(buffer, messages[0]);
        } catch (Asn1Exception e) {
            throw e;
        }
        try {
                // The template must come next as a universal constructed tag 16 (a SEQUENCE); its
                // length replaces the value certReqId left in intHolder.
                if (!context.matchElemTag((short)0, (short)32, 16, intHolder, false))
                    throw new Asn1MissingRequiredException(buffer, messages[1]);
                certTemplate = new CertTemplate();
                certTemplate.decode(buffer, true, intHolder.value);
                if (CertId.once)
                    throw new Asn1MissingRequiredException(buffer, messages[1]);
        } catch (Asn1Exception e) {
            throw e;
        }
        try
        {
            // Controls is also a SEQUENCE, so it is told apart from the template only by position:
            // a second SEQUENCE after the template is taken as Controls.
            if (context.matchElemTag((short)0, (short)32, 16, intHolder, false))
            {
                controls = new Controls();
                controls.decode(buffer, true, intHolder.value);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        try
        {
            // A remaining INTEGER or SEQUENCE inside the bounds means an element is repeated or
            // out of order and raises Asn1SeqOrderException; other leftover tags are not checked
            // here.
            if (!context.expired())
            {
                Asn1Tag asn1tag = buffer.peekTag();
                if (asn1tag.equals((short)0, (short)0, 2) || asn1tag.equals((short)0, (short)32, 16))
                    throw new Asn1SeqOrderException();
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    /**
     * Writes controls, then certTemplate, then certReqId, the reverse of decode order. Each
     * required part is checked for null just before it is needed, so a null certTemplate fails
     * after controls has already been written to the buffer.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
    {
        int l = 0;
        if (controls != null)
            l += controls.encode(buffer, true);
        try
        {
            if (certTemplate == null)
                throw new Asn1MissingRequiredException(messages[6]);
            l += certTemplate.encode(buffer, true);
            if (CertId.once)
                throw new Asn1MissingRequiredException(messages[6]);
        } catch (Asn1Exception e) {
            throw e;
        }
        try
        {
            if (certReqId == null)
                throw new Asn1MissingRequiredException(messages[7]);
            l += certReqId.encode(buffer, true);
            if (CertId.once)
                throw new Asn1MissingRequiredException(messages[7]);
        } catch (Asn1Exception e) {
            throw e;
        }
        // For explicit encoding, l grows by the header size: a 30-byte body gets a one-byte tag
        // and a one-byte short-form length, so 32 is returned.
        if (explicit)
            l += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, l);
        return l;
    }

    /**
     * Labels come from the messages table; each present part is printed one level deeper, and an
     * indented blank line ends the block.
     */
    public void print(PrintStream _out, String _varName, int _level)
    {
        try
        {
            indent(_out, _level);
            _out.println((new StringBuilder()).append(_varName).append(messages[3]).toString());
            if (certReqId != null)
                certReqId.print(_out, messages[2], _level + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try
        {
            if (certTemplate != null)
                certTemplate.print(_out, messages[5], _level + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try
        {
            if (controls != null)
                controls.print(_out, messages[4], _level + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        indent(_out, _level);
        _out.println("");
    }
}
