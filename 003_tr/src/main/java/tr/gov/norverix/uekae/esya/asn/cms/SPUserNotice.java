/*
 * Holds a BER SEQUENCE of two optional components, a NoticeReference followed by a DisplayText, as
 * public fields. decode clears both fields through init and fills each one only when its tag
 * appears. encode writes whichever fields are non-null, and print lists them.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 ** Class for SPUserNotice
 **/
public class SPUserNotice extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public NoticeReference noticeRef;
    public DisplayText explicitText;

    private static final String[] elemNames;

    static {
        // String constants are stored XOR-masked and unmasked on class load
        String[] masked = { "", "", "" };
        String[] names = new String[masked.length];
        for (int n = 0; n < masked.length; n++) {
            char[] chars = masked[n].toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 5) {
                    case 0 :
                        mask = 80;
                        break;
                    case 1 :
                        mask = 70;
                        break;
                    case 2 :
                        mask = 28;
                        break;
                    case 3 :
                        mask = 35;
                        break;
                    default :
                        mask = 106;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
                i++;
            } while (i < chars.length);
            names[n] = new String(chars).intern();
        }
        elemNames = names;
        setKey(KeyConstants.key);
    }


    /**
     * The no-argument constructor clears both fields through init. The two-argument constructor
     * assigns them directly, and either argument may be null because both components are optional.
     */
    public SPUserNotice () {
        init ();
    }

    public SPUserNotice (NoticeReference noticeRef_, DisplayText explicitText_) {
        noticeRef = noticeRef_;
        explicitText = explicitText_;
    }


    /**
      * Initialize all fields
      */
    public void init () {
        noticeRef = null;
        explicitText = null;
    }


    /**
     ** Decode from buffer
     **/
    public void decode (Asn1BerDecodeBuffer _buf, boolean explicit, int implicitLen)
                  throws Asn1Exception, IOException {
        int l1 = implicitLen;

        // With explicit true the outer SEQUENCE header is read here and l1 becomes its content
        // length; otherwise the caller's implicitLen is used. init then clears any values left
        // from earlier use of this object.
        if (explicit) l1 = this.matchTag (_buf, Asn1Tag.SEQUENCE);
        init ();

        // Decode start of definite length sequence

        Asn1BerDecodeContext _context = new Asn1BerDecodeContext (_buf, l1);
        IntHolder l2 = new IntHolder ();

        // A universal, constructed (32) tag number 16 is a SEQUENCE, and it starts noticeRef.
        // _context holds the l1 bytes of this sequence, and expired() reports when they are used
        // up.
        if (_context.matchElemTag ((short)0, (short)32, 16, l2, false)) {
            noticeRef = new NoticeReference ();
            noticeRef.decode (_buf, true, l2.value);
        }

        if (!_context.expired ()) {
            Asn1Tag _tag = _buf.peekTag ();

            // explicitText is recognised by peeking for UTF8String (12), VisibleString (26) or
            // BMPString (30). peekTag leaves the tag in place for DisplayText.decode to read.
            if (_tag.equals ((short)0, (short)0, 12) ||
                _tag.equals ((short)0, (short)0, 26) ||
                _tag.equals ((short)0, (short)0, 30)) {
                explicitText = new DisplayText ();
                explicitText.decode (_buf, true, l2.value);
            }
        }

        if (!_context.expired ()) {
            Asn1Tag _tag = _buf.peekTag ();
            // A SEQUENCE tag still present after explicitText would be a noticeRef in the wrong
            // position, so it is rejected as out of order.
            if (_tag.equals ((short)0, (short)32, 16)) throw new Asn1SeqOrderException ();
        }
    }


    /**
      * Encode to buffer
      */
    public int encode (Asn1BerEncodeBuffer _buf, boolean explicit)
                 throws Asn1Exception {
        int l1 = 0;

        // explicitText is encoded before noticeRef, and the header comes after both. With both
        // fields null and explicit true, only a SEQUENCE header for length 0 is written.
        l1 += (explicitText) != null ? explicitText.encode (_buf, true) : 0;
        l1 += (noticeRef) != null ? noticeRef.encode (_buf, true) : 0;
        if (explicit) l1 += _buf.encodeTagAndLength (Asn1Tag.SEQUENCE, l1);

        return l1;
    }


    /**
      * Print Asn1Type value to output stream
      */
    public void print (PrintStream _out, String _varName, int _level) {
        indent (_out, _level);
        // Null components are skipped, so an empty notice prints only the heading and a blank
        // line.
        _out.println (_varName + elemNames [0]);
        if (noticeRef != null)
          noticeRef.print (_out, elemNames [2], _level + 1);

        if (explicitText != null)
          explicitText.print (_out, elemNames [1], _level + 1);

        indent (_out, _level);
        _out.println ("");
        return;
    }

}
