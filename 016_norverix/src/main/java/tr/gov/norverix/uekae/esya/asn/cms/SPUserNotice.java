/*
 * Represents a SEQUENCE with two optional members, a NoticeReference and a DisplayText, and
 * converts it to and from BER. decode clears both fields with init, then fills each one only when
 * its tag appears in order. encode writes whichever fields are set, and print lists them under the
 * labels built in the static block.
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

public class SPUserNotice extends Asn1Type {

    public SPUserNotice() {
        init();
    }

    /**
     * Unlike the no-argument constructor, this one does not call init; either argument may be null
     * to leave that member out of the encoding.
     */
    public SPUserNotice(
            NoticeReference noticeRef_,
            DisplayText explicitText_) {
        noticeRef = noticeRef_;
        explicitText = explicitText_;
    }

    public void init() {
        noticeRef = null;
        explicitText = null;
    }

    /**
     * With explicitTagging, the outer SEQUENCE header is read here; otherwise implicitLength is
     * taken as the content length the caller already read.
     */
    public void decode(Asn1BerDecodeBuffer berDecBuf, boolean explicitTagging, int implicitLength) throws Asn1Exception, IOException {
        int implTagLen;

        try {
            if (explicitTagging) {
                implTagLen = matchTag(berDecBuf, Asn1Tag.SEQUENCE);
            } else {
                implTagLen = implicitLength;
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // Clearing first means a member missing from the input stays null instead of keeping a
        // value from an earlier decode.
        init();
        // The context tracks the sequence's content length, so expired reports when every member
        // byte has been read.
        Asn1BerDecodeContext oidx = new Asn1BerDecodeContext(berDecBuf, implTagLen);
        IntHolder llen = new IntHolder();

        try {
            // noticeRef is recognised by the universal constructed SEQUENCE tag 16; when it is
            // absent, decoding moves on to explicitText.
            if (oidx.matchElemTag((short) 0, (short) 32, 16, llen, false)) {
                noticeRef = new NoticeReference();
                noticeRef.decode(berDecBuf, true, llen.value);
            }
        } catch (Asn1Exception e) {
            throw e;
        }


        if (!oidx.expired()) {
            Asn1Tag tag0 = berDecBuf.peekTag();

            try {
                try {
                    // DisplayText is accepted for universal tags 12, 26 and 30 (UTF8String,
                    // VisibleString, BMPString); any other tag leaves explicitText null.
                    if (tag0.equals((short) 0, (short) 0, 12)
                            || tag0.equals((short) 0, (short) 0, 26)
                            || tag0.equals((short) 0, (short) 0, 30)) {
                        explicitText = new DisplayText();
                        explicitText.decode(berDecBuf, true, llen.value);
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        // A SEQUENCE tag still present after explicitText would be a noticeRef out of order, so it
        // is rejected.
        if (!oidx.expired()) {
            Asn1Tag tag1 = berDecBuf.peekTag();

            try {
                if (tag1.equals((short) 0, (short) 32, 16)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }

    }

    /**
     * Members are encoded in the reverse of their decode order, with the header last because it
     * needs the content length. With neither member set and explicit tagging, the result is a
     * 2-byte empty SEQUENCE.
     */
    public int encode(Asn1BerEncodeBuffer berEncBuf, boolean explicitTagging) throws Asn1Exception {
        int encodeLength = 0;
        if (explicitText != null) {
            encodeLength += explicitText.encode(berEncBuf, true);
        }

        if (noticeRef != null) {
            encodeLength += noticeRef.encode(berEncBuf, true);
        }

        if (explicitTagging) {
            encodeLength += berEncBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeLength);
        }

        return encodeLength;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            // labels[2] follows the variable name; then noticeRef and explicitText print one level
            // deeper under labels[1] and labels[0].
            _out.println(_varName + labels[2]);
            if (noticeRef != null) {
                noticeRef.print(_out, labels[1], _level + 1);
            }
        } catch (Asn1SeqOrderException e) {
            throw e;
        }

        try {
            if (explicitText != null) {
                explicitText.print(_out, labels[0], _level + 1);
            }
        } catch (Asn1SeqOrderException e) {
            throw e;
        }

        indent(_out, _level);
        _out.println("");
    }

    public NoticeReference noticeRef;
    public DisplayText explicitText;
    private static final long serialVersionUID = 55L;
    private static final String[] labels;

    // XOR-decodes the element labels, then registers the runtime key
    static {
        String[] strArray = new String[3];
        String[] encoded = {"", "", ""};

        for (int i0 = 0; i0 < strArray.length; i0++) {
            char[] chars = encoded[i0].toCharArray();
            int i1 = 0;

            while (i1 < chars.length) {
                char c;
                // Each label character is XORed with the value for its position modulo 5; for
                // example, position 7 uses 14.
                switch (i1 % 5) {
                    case 0:
                        c = 50;
                        break;

                    case 1:
                        c = 18;
                        break;

                    case 2:
                        c = 14;
                        break;

                    case 3:
                        c = 73;
                        break;

                    default:
                        c = 114;
                }

                chars[i1] = (char) (chars[i1] ^ c);
                i1++;
            }

            strArray[i0] = new String(chars).intern();
        }

        labels = strArray;
        // Registers AsnLicenseKey.value once labels is ready, when the class loads.
        setKey(AsnLicenseKey.value);
    }
}
