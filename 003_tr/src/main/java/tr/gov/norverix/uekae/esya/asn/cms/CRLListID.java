/*
 * Converts a one-field ASN.1 SEQUENCE, whose single required component is a sequence of validated
 * CRL identifiers, to and from BER. decode reads the outer SEQUENCE header, or takes the length
 * the caller passes, and then decodes crls as the first element. encode writes crls and, when
 * explicit, wraps it in a SEQUENCE header sized from that content. print writes an indented dump
 * using labels from the strings table built in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class CRLListID extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Labels for print and for missing-field exceptions, filled once by the static initializer;
     * indices 0 to 3 are used.
     */
    private static final String[] strings;

    /**
     * Required component: decode and encode throw Asn1MissingRequiredException when it is absent,
     * and init() resets it to null.
     */
    public _SeqOfCrlValidatedID crls;

    public CRLListID() {
        init();
    }

    public void init() {
        crls = null;
    }

    public CRLListID(_SeqOfCrlValidatedID v_crls) {
        crls = v_crls;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer Asn1Buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int len;
        try {
            // When explicit, matchTag consumes the SEQUENCE tag and returns its content length;
            // otherwise the caller has already read the tag and passes the length in.
            len = explicit ? matchTag(Asn1Buffer, Asn1Tag.SEQUENCE) : implicitLength;
        } catch (Asn1Exception e) {
            throw e;
        }

        // Clearing first keeps crls null, rather than holding an earlier decode's value, when the
        // expected element is not found.
        init();

        // The context limits the element scan to the len bytes of this sequence's content.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(Asn1Buffer, len);
        IntHolder lenHolder = new IntHolder();

        // Universal constructed tag 16 is SEQUENCE, and crls must be the first element;
        // matchElemTag puts its length in lenHolder.
        if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {

            crls = new _SeqOfCrlValidatedID();

            crls.decode(Asn1Buffer, true, lenHolder.value);

            if (!CMSVersion.branchFlag) {
                // If bytes remain and the next tag is another SEQUENCE, the input repeats the
                // element and is rejected as out of order; any other trailing tag is left unread.
                if (!context.expired()) {
                    Asn1Tag tag;
                    try {
                        tag = Asn1Buffer.peekTag();
                        if (tag.equals((short) 0, (short) 32, 16))
                            throw new Asn1SeqOrderException();
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                }
                return;
            }
        }

        try {
            // Reached whenever the branch above does not return, for instance when the content is
            // empty or starts with a different tag.
            throw new Asn1MissingRequiredException(Asn1Buffer, strings[2]);
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer Asn1Buffer, boolean explicit) throws Asn1Exception {
        int size = 0;

        if (crls != null) {
            // The content is encoded first because its byte count becomes the length in the
            // header; for example, 40 content bytes plus a one-byte tag and one-byte length give
            // size 42.
            size += crls.encode(Asn1Buffer, true);
            if (!CMSVersion.branchFlag) {
                if (explicit) {
                    // Implicit callers write their own tag, so only the explicit case adds the
                    // SEQUENCE header.
                    size += Asn1Buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
                }
                return size;
            }
        }

        try {
            throw new Asn1MissingRequiredException(strings[3]);
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + strings[1]);
        // With crls null, only the header line and the trailing blank line are printed.
        if (crls != null)
            crls.print(out, strings[0], level + 1);
        indent(out, level);
        out.println("");
    }

    static {
        // each entry is XOR-decoded in place with a repeating five-value key
        String[] src = new String[] {"", "", "", ""};
        String[] dest = new String[src.length];

        for (int idx = 0; idx < src.length; idx++) {
            char[] in = src[idx].toCharArray();
            int i = 0;
            while (i < in.length) {
                char mask;
                switch (i % 5) {
                    case 0:
                        mask = 'N';
                        break;
                    case 1:
                        mask = '[';
                        break;
                    case 2:
                        mask = '6';
                        break;
                    case 3:
                        mask = (char) 2;
                        break;
                    default:
                        mask = '7';
                }
                in[i] = (char) (in[i] ^ mask);
                i++;
            }
            dest[idx] = new String(in).intern();
        }

        strings = dest;
        setKey(KeyConstants.KEY);
    }
}
