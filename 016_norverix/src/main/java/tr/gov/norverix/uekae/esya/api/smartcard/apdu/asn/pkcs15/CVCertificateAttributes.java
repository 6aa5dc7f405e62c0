/*
 * Holds one required value inside an ASN.1 SEQUENCE that may carry further unknown extension
 * components. decode reads the optional SEQUENCE header and requires the next tag to be one that
 * can start the value. It decodes the value, then gathers every remaining component into extElem1.
 * encode writes the parts in reverse order and adds the header. init clears both fields at the
 * start of each decode.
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

public class CVCertificateAttributes extends Asn1Type {

    private static final long serialVersionUID = 0x37L;
    /**
     * This field is required on both paths: decode throws if it is absent, and encode throws when
     * it is null.
     */
    public CVCertificateAttributes_value value;
    /**
     * This stays null unless bytes remain in the sequence after value.
     */
    public Asn1OpenExt extElem1;
    private static final String d[];
    // Decodes the XOR-masked string table.
    static {
        {
            String strings[] = new String[6];
            int index = 0;
            String encoded = "";
            decode:
            for(byte state = -1; ; )
            {
                char chars[] = encoded.toCharArray();
                int length = chars.length;
                for(int pos = 0; length > pos; pos++)
                {
                    char ch = chars[pos];
                    byte key;
                    switch(pos % 5)
                    {
                    case 0: // '\0'
                        key = 68;
                        break;

                    case 1: // '\001'
                        key = 97;
                        break;

                    case 2: // '\002'
                        key = 59;
                        break;

                    case 3: // '\003'
                        key = 109;
                        break;

                    default:
                        key = 62;
                        break;
                    }
                    chars[pos] = (char)(ch ^ key);
                }

                String decoded = (new String(chars)).intern();
                switch(state)
                {
                default:
                    strings[index] = decoded;
                    index = 1;
                    encoded = "";
                    state = 0;
                    break;

                case 0: // '\0'
                    strings[index] = decoded;
                    index = 2;
                    encoded = "";
                    state = 1;
                    break;

                case 1: // '\001'
                    strings[index] = decoded;
                    index = 3;
                    encoded = "";
                    state = 2;
                    break;

                case 2: // '\002'
                    strings[index] = decoded;
                    index = 4;
                    encoded = "";
                    state = 3;
                    break;

                case 3: // '\003'
                    strings[index] = decoded;
                    index = 5;
                    encoded = "";
                    state = 4;
                    break;

                case 4: // '\004'
                    strings[index] = decoded;
                    d = strings;
                    setKey(a.a);
                    break decode;
                }
            }

        }
    }

    public CVCertificateAttributes() {
        init();
    }

    /**
     * This constructor sets only value; extElem1 keeps its default null.
     */
    public CVCertificateAttributes(CVCertificateAttributes_value value_) {
        value = value_;
    }

    public void init() {
        value = null;
        extElem1 = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        // With explicit false, the caller has already read the header and passes the contents
        // length, where -9999 marks indefinite length.
        if(explicit)
            implicitLength = matchTag(buffer, Asn1Tag.SEQUENCE);
        init();
        // The context bounds reading to this sequence's contents, so expired() signals their end.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
        IntHolder elemLen = new IntHolder();
        if(context.expired())
            throw new Asn1MissingRequiredException(buffer, d[5]);
        Asn1Tag tag = buffer.peekTag();
        // The accepted tags are universal SEQUENCE, universal primitive 19, and context-specific
        // constructed [0] to [3]. Any other leading tag counts as a missing required component.
        if(tag.equals((short)0, (short)32, 16) || tag.equals((short)0, (short)0, 19) || tag.equals((short)128, (short)32, 3) || tag.equals((short)128, (short)32, 0) || tag.equals((short)128, (short)32, 1) || tag.equals((short)128, (short)32, 2))
        {
            value = new CVCertificateAttributes_value();
            value.decode(buffer, true, elemLen.value);
        } else
        {
            throw new Asn1MissingRequiredException(buffer, d[4]);
        }
        if(!context.expired())
        {
            extElem1 = new Asn1OpenExt();
            // Every component left before the context expires goes into the extension, so unknown
            // trailing fields do not make decoding fail.
            do
            {
                if(context.expired())
                    break;
                extElem1.decodeComponent(buffer);
            } while(true);
        } else
        {
            extElem1 = null;
        }
        // An indefinite-length sequence ends with an end-of-contents marker, which is consumed
        // here so the caller resumes at the right position.
        if(explicit && implicitLength == -9999)
            matchTag(buffer, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        // The extension is encoded before value, and the header is added last. This order places
        // value first in the output only if the buffer is filled back to front.
        if(extElem1 != null)
            len += extElem1.encode(buffer, false);
        if(value == null)
            throw new Asn1MissingRequiredException(d[3]);
        len += value.encode(buffer, true);
        // len covers both parts, so the header records the full contents length; for example, 20
        // value bytes plus 5 extension bytes give length 25.
        if(explicit)
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    /**
     * This prints value and extension one level deeper and skips whichever is null.
     */
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + d[2]);
        if(value != null)
            value.print(out, d[0], level + 1);
        if(extElem1 != null)
            extElem1.print(out, d[1], level + 1);
        indent(out, level);
        out.println("");
    }

}
