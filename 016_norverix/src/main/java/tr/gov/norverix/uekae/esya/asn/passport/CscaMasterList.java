/*
 * Reads and writes a BER SEQUENCE holding a version integer followed by a set of certificates.
 * decode reads the SEQUENCE tag when explicit is true. It then requires universal tag 2 for the
 * version and constructed universal tag 17 for the certificate set, in that order, and rejects a
 * trailing repeat of either. Both decode and encode report each member to the buffer context's
 * event dispatcher through paired start and end calls around its processing. encode writes the set
 * before the version because the buffer fills from the end, then optionally adds the SEQUENCE tag.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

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

public class CscaMasterList extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Both members are required: encode throws Asn1MissingRequiredException when either is null.
     */
    public CscaMasterListVersion version;
    public _SetOfCertificate certList;
    /**
     * Labels for missing-element errors, dispatcher events and print output, indexes 0 to 14,
     * unmasked once at class load.
     */
    private static final String[] elementNames;
    static {
        String[] temp = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] s = new String[temp.length];
        for (int i = 0; i < temp.length; i++) {
            s[i] = unmask(temp[i]);
        }
        elementNames = s;
        setKey(RuntimeKey.KEY);
    }

    // Element names are stored masked; each character is XORed with a repeating five-value mask.
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // For example, index 3 is XORed with 28, and index 6 wraps to 6 % 5 = 1 and uses 54.
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 122;
                    break;
                case 1:
                    mask = 54;
                    break;
                case 2:
                    mask = 69;
                    break;
                case 3:
                    mask = 28;
                    break;
                default:
                    mask = 117;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public CscaMasterList() {
        this.init();
    }

    public CscaMasterList(CscaMasterListVersion version, _SetOfCertificate certList) {
        this.version = version;
        this.certList = certList;
    }

    /**
     * The long is wrapped in CscaMasterListVersion, so passing CscaMasterListVersion.v1 builds a
     * version-1 list.
     */
    public CscaMasterList(long version, _SetOfCertificate certList) {
        this.version = new CscaMasterListVersion(version);
        this.certList = certList;
    }

    public void init() {
        this.version = null;
        this.certList = null;
    }

    /**
     * When explicit is false, the SEQUENCE tag has already been read by the caller and
     * implicitLength gives the content length.
     */
    public void decode(Asn1BerDecodeBuffer decbuf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        boolean bDecodeIndefOk = PassportCVCertificateBody.check;
        int decodedLength;

        try {
            if (explicit) {
                decodedLength = this.matchTag(decbuf, Asn1Tag.SEQUENCE);
            } else {
                decodedLength = implicitLength;
            }

        } catch (Asn1Exception ex) {
            throw ex;
        }

        // Members are cleared first so that a new decode does not keep values from a previous one.
        this.init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(decbuf, decodedLength);
        IntHolder llen = new IntHolder();

        try {
            // Universal tag 2 is INTEGER; if it is missing, decoding fails before the set is
            // looked at.
            if (!_context.matchElemTag((short) 0, (short) 0, 2, llen, false)) {
                throw new Asn1MissingRequiredException(decbuf, elementNames[8]);
            }
            // Listeners on the decode context see where the version starts and ends.
            decbuf.getContext().eventDispatcher.startElement(elementNames[6], -1);
            this.version = new CscaMasterListVersion();
            this.version.decode(decbuf, true, llen.value);
            decbuf.getContext().eventDispatcher.endElement(elementNames[7], -1);
            if (bDecodeIndefOk) {
                throw new Asn1MissingRequiredException(decbuf, elementNames[8]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            // Form 32 with number 17 is a constructed SET, whose contents are decoded by
            // _SetOfCertificate.
            if (!_context.matchElemTag((short) 0, (short) 32, 17, llen, false)) {
                throw new Asn1MissingRequiredException(decbuf, elementNames[10]);
            }
            decbuf.getContext().eventDispatcher.startElement(elementNames[9], -1);
            this.certList = new _SetOfCertificate();
            this.certList.decode(decbuf, true, llen.value);
            decbuf.getContext().eventDispatcher.endElement(elementNames[11], -1);
            if (bDecodeIndefOk) {
                throw new Asn1MissingRequiredException(decbuf, elementNames[10]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            // Leftover bytes that begin with either member tag mean a repeated or misplaced
            // member, so decoding is rejected.
            if (!_context.expired()) {
                Asn1Tag tagPeek = decbuf.peekTag();
                if (tagPeek.equals((short) 0, (short) 0, 2) || tagPeek.equals((short) 0, (short) 32, 17)) {
                    throw new Asn1SeqOrderException();
                }
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }

    /**
     * Returns the total bytes written, including the SEQUENCE tag and length when explicit is
     * true.
     */
    public int encode(Asn1BerEncodeBuffer encbuf, boolean explicit) throws Asn1Exception {
        boolean bEncodeIndefOk = PassportCVCertificateBody.check;
        int totalLength = 0;

        try {
            // certList goes first so that, with the buffer filling backward, the version lands
            // ahead of it in the output as decode expects.
            if (this.certList == null) {
                throw new Asn1MissingRequiredException(elementNames[2]);
            }
            // Encoding reports members to the dispatcher just as decoding does, here in write
            // order.
            encbuf.getContext().eventDispatcher.startElement(elementNames[4], -1);
            totalLength += this.certList.encode(encbuf, true);
            encbuf.getContext().eventDispatcher.endElement(elementNames[5], -1);
            if (bEncodeIndefOk) {
                throw new Asn1MissingRequiredException(elementNames[2]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            if (this.version == null) {
                throw new Asn1MissingRequiredException(elementNames[1]);
            }
            encbuf.getContext().eventDispatcher.startElement(elementNames[0], -1);
            totalLength += this.version.encode(encbuf, true);
            encbuf.getContext().eventDispatcher.endElement(elementNames[3], -1);
            if (bEncodeIndefOk) {
                throw new Asn1MissingRequiredException(elementNames[1]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        if (explicit) {
            // The SEQUENCE length covers both members. For example, a 3-byte version plus a
            // 500-byte set gives 503.
            totalLength += encbuf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        }

        return totalLength;
    }

    /**
     * Prints a header line, then each set member one level deeper, then a closing line; null
     * members are skipped.
     */
    @Override
    public void print(PrintStream ps, String varName, int indent) {
        try {
            indent(ps, indent);
            ps.println(varName + elementNames[12]);
            if (this.version != null) {
                this.version.print(ps, elementNames[13], indent + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if (this.certList != null) {
                this.certList.print(ps, elementNames[14], indent + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        indent(ps, indent);
        ps.println("");
    }
}
