/*
 * Maps a BER-encoded SEQUENCE with a required value component, an optional keyInfo choice and any
 * trailing extension elements to and from public fields. The decode method reads these parts in
 * that order within one length context. The encode method writes them in reverse order and then
 * adds the SEQUENCE header. The print method writes an indented tree of whichever parts are
 * non-null. Messages and labels come from the static strings table, which is filled once when the
 * class loads.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenExt;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PublicDSAKeyAttributes extends Asn1Type {
    private static final long serialVersionUID = 55;
    public PublicDSAKeyAttributes_value value;
    public PublicDSAKeyAttributes_keyInfo keyInfo;
    public Asn1OpenExt extElem1;

    public PublicDSAKeyAttributes() {
        init();
    }

    /**
     * Leaves extElem1 null. Unlike the no-argument constructor, it does not call init.
     */
    public PublicDSAKeyAttributes(PublicDSAKeyAttributes_value value_, PublicDSAKeyAttributes_keyInfo keyInfo_) {
        this.value = value_;
        this.keyInfo = keyInfo_;
    }

    public PublicDSAKeyAttributes(PublicDSAKeyAttributes_value value_) {
        this.value = value_;
    }

    public void init() {
        value = null;
        keyInfo = null;
        extElem1 = null;
    }

    /**
     * With explicit false, the caller has already read the SEQUENCE header, and implicitLen gives
     * the content length.
     */
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
            throws Asn1Exception, IOException {
        boolean x_flag = false;
        int len = -1;
        if (explicit) {
            len = matchTag(buf, Asn1Tag.SEQUENCE);
        }
        else
            len = implicitLen;

        // Clears all three fields first, so fields from an earlier decode do not survive when an
        // optional part is absent.
        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, len);

        IntHolder lenHolder = new IntHolder();

        if (!context.expired()) {
            Asn1Tag tmpTag = buf.peekTag();

            // Accepts universal primitive tag 19, context-specific constructed tags 0 to 3, or a
            // universal SEQUENCE. Any other first tag throws, because value is required. Child
            // decoders get explicit true, so each reads its own tag and length.
            if (tmpTag.equals((short)0, (short)0, 19) ||
                tmpTag.equals((short)128, (short)32, 3) ||
                tmpTag.equals((short)0, (short)32, 16) || //sequence
                tmpTag.equals((short)128, (short)32, 0) ||
                tmpTag.equals((short)128, (short)32, 1) ||
                tmpTag.equals((short)128, (short)32, 2)
                )
            {
                value = new PublicDSAKeyAttributes_value();
                value.decode(buf, true, lenHolder.value);
            }
            else {
                throw new Asn1MissingRequiredException(buf, strings[2]);
            }
        }
        else {
            // An empty SEQUENCE body also fails here, since value cannot be absent.
            throw new Asn1MissingRequiredException(buf, strings[1]);
        }
        if (!context.expired()) {
            Asn1Tag tmpTag = buf.peekTag();

            // A universal INTEGER or SEQUENCE starts keyInfo. Any other tag leaves keyInfo null,
            // and the element is passed on to the extension loop below.
            if (tmpTag.equals((short)0, (short)0, 2) || // Integer
                tmpTag.equals((short)0, (short)32, 16) // sequence
                )
            {
                keyInfo = new PublicDSAKeyAttributes_keyInfo();
                keyInfo.decode(buf, true, lenHolder.value);
            }
        }

        // x_flag is never set, so this loop runs until the context is used up. Every remaining
        // element goes into one open-extension holder.
        if (!context.expired()) {
            extElem1 = new Asn1OpenExt();
            do {
                if (!context.expired())
                    extElem1.decodeComponent(buf);
                else {
                    break;
                }
            } while(!x_flag);
        }
        // A len of -9999 marks indefinite length, so the end-of-contents octets after the last
        // component must be consumed here.
        if (explicit && len == -9999) {
            matchTag(buf, Asn1Tag.EOC);
        }
        return;
    }

    /**
     * Parts are encoded last to first, and the header is added after its contents, so the buffer
     * grows toward the front. For example, if value takes 10 bytes and keyInfo takes 5, the
     * content length is 15. A short-form header adds 2 more, so 17 is returned.
     */
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
            throws Asn1Exception {

        int encodeLength = 0;

        if (extElem1 != null) {
            // The extension holder is encoded without its own tag, because it holds
            // already-complete elements.
            encodeLength += extElem1.encode(buf, false);
        }
        if (keyInfo != null) {
            encodeLength += keyInfo.encode(buf, true);
        }

        if (value != null) {
            encodeLength += value.encode(buf, true);
        }
        else {
            // A null value fails only after any extension and keyInfo bytes have already been
            // written to buf.
            throw new Asn1MissingRequiredException(strings[0]);
        }

        if (explicit)
            encodeLength += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeLength);
        return encodeLength;
    }

    /**
     * Prints a header line and then each non-null part one level deeper. A blank indented line
     * closes the block.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName+strings[6]);

        if (value != null) {
            value.print(_out, strings[5], _level + 1);
        }

        if (keyInfo != null) {
            keyInfo.print(_out, strings[4], _level + 1);
        }
        if (extElem1 != null) {
            extElem1.print(_out, strings[3], _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }

    private static final String[] strings;

    // XOR-decodes the string table
    static {
        // Fills slots 0 through 6 one per pass. The variable c records the slot just filled, and
        // the loop leaves after slot 6.
        String[] decode = new String[7];
        StringBuilder s = new StringBuilder();
        int i = 0;
        int count = 0;
        int c = -1;

        decoding:
        while (true) {
            char []array = s.toString().toCharArray();
            count = array.length;
            for (i = 0; i < count; i++) {
                int k = 0;
                switch (i%5) {
                    case 0: k = 85; break;
                    case 1: k = 97; break;
                    case 2: k = 14; break;
                    case 3: k = 13; break;
                    default: k = 34;
                }
                array[i] = (char)(array[i] ^ k);
            }
            String result = new String(array).intern();
            switch (c) {
                case 0: decode[1] = result; s = new StringBuilder(); c = 1; break;
                case 1: decode[2] = result; s = new StringBuilder(); c = 2; break;
                case 2: decode[3] = result; s = new StringBuilder(); c = 3; break;
                case 3: decode[4] = result; s = new StringBuilder(); c = 4; break;
                case 4: decode[5] = result; s = new StringBuilder(); c = 5; break;
                case 5: decode[6] = result; break decoding;
                default: decode[0] = result; s = new StringBuilder(); c = 0; break;
            }
        }
        strings = decode;
        setKey(a.a);
    }
}
