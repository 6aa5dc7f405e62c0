/*
 * Reads and writes a BER-encoded SEQUENCE holding an optional hash algorithm identifier, a
 * required certificate hash octet string and an optional issuer-and-serial element. Decoding first
 * matches the outer SEQUENCE header, or takes the caller's implicit length instead. It then clears
 * the fields through init and reads the elements in order within that length, leaving absent
 * optional fields null. Encoding works backwards: it writes the last field first into the encode
 * buffer and sums the byte counts before adding the SEQUENCE header. Print writes a labelled,
 * indented tree of the fields that are set.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ESSCertIDv2 extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Null means the element is omitted on encode; on decode it stays null when the first element
     * is not a SEQUENCE.
     */
    public AlgorithmIdentifier hashAlgorithm; // OPTIONAL

    /**
     * Required: encode throws Asn1MissingRequiredException when this is null, and decode throws
     * when no OCTET STRING follows the optional algorithm.
     */
    public Asn1OctetString certHash;

    /**
     * Optional and carried by the same universal SEQUENCE tag as hashAlgorithm, so only its
     * position after certHash tells the two apart.
     */
    public IssuerSerial issuerSerial; // OPTIONAL

    public ESSCertIDv2() {
        super();
        init();
    }

    /**
     * Fields are stored as given, so passing null for either optional element leaves it out of the
     * encoding.
     */
    public ESSCertIDv2(AlgorithmIdentifier hashAlgorithm, Asn1OctetString certHash, IssuerSerial issuerSerial) {
        super();

        this.hashAlgorithm = hashAlgorithm;
        this.certHash = certHash;
        this.issuerSerial = issuerSerial;
    }

    public ESSCertIDv2(Asn1OctetString certHash) {
        super();
        this.certHash = certHash;
    }

    /**
     * Wraps the raw hash bytes in a new Asn1OctetString.
     */
    public ESSCertIDv2(AlgorithmIdentifier hashAlgorithm, byte[] certHash, IssuerSerial issuerSerial) {
        super();

        this.hashAlgorithm = hashAlgorithm;
        this.certHash = new Asn1OctetString(certHash);
        this.issuerSerial = issuerSerial;
    }

    public ESSCertIDv2(byte[] certHash) {
        super();
        this.certHash = new Asn1OctetString(certHash);
    }

    /**
     * Resets every field to null so a reused object carries nothing over from an earlier decode.
     */
    public void init() {

        hashAlgorithm = null;

        certHash = null;

        issuerSerial = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int len;

        try {
            // With explicit false the caller has already consumed the SEQUENCE header and passes
            // its content length in implicitLen.
            if (explicit)
                len = matchTag(buf, Asn1Tag.SEQUENCE);
            else
                len = implicitLen;

        } catch (Asn1Exception ae) {
            throw ae;
        }

        init();

        // The context bounds element matching to len bytes, so matching stops at the end of this
        // SEQUENCE.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, len);
        IntHolder lenHolder = new IntHolder();

        try {
            // Tag class 0, constructed bit 0x20 and number 16 form a universal SEQUENCE; if the
            // first element carries it, that element is read as the algorithm identifier.
            if (context.matchElemTag((short) 0x00, (short) 0x20, 16, lenHolder, false)) {
                hashAlgorithm = new AlgorithmIdentifier();
                hashAlgorithm.decode(buf, true, lenHolder.value);
            }

        } catch (Asn1Exception ae) {
            throw ae;
        }

        try {
            // Universal primitive tag 4 is OCTET STRING; without it here the structure is rejected
            // as missing its required hash.
            if (context.matchElemTag((short) 0x00, (short) 0x00, 4, lenHolder, false)) {

                certHash = new Asn1OctetString();
                certHash.decode(buf, true, lenHolder.value);
                if (CMSVersion.guard)
                    throw new Asn1MissingRequiredException(buf, stringTable[0]);
            } else {
                throw new Asn1MissingRequiredException(buf, stringTable[0]);
            }

        } catch (Asn1Exception ae) {
            throw ae;
        }
        try {
            if (context.matchElemTag((short) 0x00, (short) 0x20, 16, lenHolder, false)) {

                issuerSerial = new IssuerSerial();
                issuerSerial.decode(buf, true, lenHolder.value);
            }

        } catch (Asn1Exception ae) {
            throw ae;
        }

        // check for order error
        if (!context.expired()) {
            // An element left inside the context that carries one of this sequence's own tags
            // means fields arrived out of order or repeated, so Asn1SeqOrderException is raised;
            // other tags are not consumed.
            Asn1Tag tag = buf.peekTag();
            try {
                if (tag.equals((short) 0x00, (short) 0x20, 16) || tag.equals((short) 0x00, (short) 0x00, 4)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }

        // skip the closing EOC of an explicitly tagged, indefinite-length
        // sequence
        try {
            if (explicit && len == -9999)
                matchTag(buf, Asn1Tag.EOC);
        } catch (Asn1Exception ae) {
            throw ae;
        }

    }

    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        // Returns the total bytes written, including the SEQUENCE header when explicit is true.
        int bytelen = 0;

        // encode components in reverse order
        if (issuerSerial != null)
            bytelen += issuerSerial.encode(buf, true);

        if (certHash != null) {

            bytelen += certHash.encode(buf, true);
            if (!CMSVersion.guard) {
            } else {
                throw new Asn1MissingRequiredException(stringTable[5]);
            }

        } else {
            throw new Asn1MissingRequiredException(stringTable[5]);
        }
        if (hashAlgorithm != null)
            bytelen += hashAlgorithm.encode(buf, true);

        // The header length equals the summed content length; for example, 40 bytes of contents
        // get a two-byte header (tag 0x30, length 40), and 42 is returned.
        if (explicit)
            bytelen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, bytelen);

        return bytelen;
    }

    @Override
    public void print(java.io.PrintStream ps, String varName, int indent) {

        try {
            indent(ps, indent);
            // The header line is the variable name followed by a table entry; child fields print
            // one level deeper under labels from the table.
            ps.println(varName + stringTable[3]);
            if (hashAlgorithm != null) {
                hashAlgorithm.print(ps, stringTable[4], indent + 1);
            }

        } catch (Asn1MissingRequiredException ae) {
            throw ae;
        }

        try {
            if (certHash != null) {
                certHash.print(ps, stringTable[1], indent + 1);
            }

        } catch (Asn1MissingRequiredException ae) {
            throw ae;
        }

        try {
            if (issuerSerial != null) {
                issuerSerial.print(ps, stringTable[2], indent + 1);
            }

        } catch (Asn1MissingRequiredException ae) {
            throw ae;
        }

        // The closing line at the original indent ends this block.
        indent(ps, indent);
        ps.println("");

    }

    /**
     * Entries are built once at class load by unmask; print uses indices 1 to 4 as labels, and the
     * missing-field errors use 0 in decode and 5 in encode.
     */
    private static final String[] stringTable = {
            unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask("")
    };
    static {
        setKey(CertKeyConstants.KEY);
    }

    // Reverses the character-wise XOR masking of the string table entries
    private static String unmask(String masked) {
        // Each character is XORed with one of five values chosen by its index modulo 5, so index 7
        // uses the third value; applying the same cycle twice restores the input, and the result
        // is interned.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 126;
                    break;
                case 1:
                    mask = 71;
                    break;
                case 2:
                    mask = 125;
                    break;
                case 3:
                    mask = 34;
                    break;
                default:
                    mask = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
