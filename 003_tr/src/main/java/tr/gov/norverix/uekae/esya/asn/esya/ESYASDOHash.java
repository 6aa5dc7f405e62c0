/*
 * Holds a hash value together with the algorithm identifier that produced it, as an ASN.1 SEQUENCE
 * of an AlgorithmIdentifier followed by an OCTET STRING, and converts it to and from BER. decode
 * reads the two elements in that order through one decode context. encode writes them in reverse,
 * because the buffer is built from the end. print dumps the fields as an indented tree, and its
 * labels and the names in error messages come from a string table filled when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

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

/**
 * Both fields are public and required: encode rejects a null in either, while print just skips a
 * null one.
 */
public class ESYASDOHash extends Asn1Type {

    private static final long serialVersionUID = 55L;
    public AlgorithmIdentifier hashAlgorithm;
    public Asn1OctetString hashValue;
    /**
     * Entries are used by index: 0 and 1 name the fields in decode errors, 5 and 6 name them in
     * encode errors, and 2 to 4 are print labels.
     */
    private static final String[] strings;


    // XOR-decodes the string table, then registers the runtime key
    static {
        // Each entry is rewritten character by character with a mask chosen by the character's
        // position modulo 5, then interned and stored at the same index.
        final String[] decoded = new String[7];
        final String[] encoded = {"", "", "", "", "", "", ""};
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                int mask;
                switch (position % 5) {
                    case 0:
                        mask = 88;
                        break;
                    case 1:
                        mask = 5;
                        break;
                    case 2:
                        mask = 110;
                        break;
                    case 3:
                        mask = 108;
                        break;
                    default:
                        mask = 119;
                        break;
                }
                chars[position] = (char) (chars[position] ^ mask);
                position++;
            } while (position < chars.length);
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        setKey(KeyConstants.KeyHolder);
    }

    /**
     * Starts with both fields null, so they must be set or filled by decode before encode will
     * succeed.
     */
    public ESYASDOHash() {
        init();
    }

    public ESYASDOHash(AlgorithmIdentifier hashAlgorithm_, Asn1OctetString hashValue_) {
        this.hashAlgorithm = hashAlgorithm_;
        this.hashValue = hashValue_;
    }

    /**
     * Takes the raw digest bytes and wraps them in an Asn1OctetString.
     */
    public ESYASDOHash(AlgorithmIdentifier hashAlgorithm_, byte[] hashValue_) {
        this.hashAlgorithm = hashAlgorithm_;
        this.hashValue = new Asn1OctetString(hashValue_);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        boolean skipChecks = ESYAYeniSertifikaDurumu_durum.skipChecks;
        // With explicit set, the outer SEQUENCE tag is read here and its content length is used;
        // otherwise the caller has already read the tag and passes the length in.
        int length = explicit ? this.matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        // Fields are cleared first so that a failure partway through keeps no value from an
        // earlier decode.
        this.init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder holder = new IntHolder();
        // Tag (0, 32, 16) is universal, constructed, SEQUENCE, the form of AlgorithmIdentifier;
        // any other tag here means the required first element is absent.
        if (!context.matchElemTag((short) 0, (short) 32, 16, holder, false)) {
            throw new Asn1MissingRequiredException(buffer, strings[1]);
        }
        this.hashAlgorithm = new AlgorithmIdentifier();
        // Decoded with explicit set, so the element reads its own tag and length from the buffer.
        this.hashAlgorithm.decode(buffer, true, holder.value);
        if (skipChecks) {
            throw new Asn1MissingRequiredException(buffer, strings[1]);
        }
        // Universal primitive tag 4 is OCTET STRING, the required second element.
        if (!context.matchElemTag((short) 0, (short) 0, 4, holder, false)) {
            throw new Asn1MissingRequiredException(buffer, strings[0]);
        }
        this.hashValue = new Asn1OctetString();
        this.hashValue.decode(buffer, true, holder.value);
        if (skipChecks) {
            throw new Asn1MissingRequiredException(buffer, strings[0]);
        }
        // If bytes remain in the sequence, a further SEQUENCE or OCTET STRING is reported as an
        // ordering error; any other trailing tag is left unread.
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 32, 16) || tag.equals((short) 0, (short) 0, 4)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        boolean skipChecks = ESYAYeniSertifikaDurumu_durum.skipChecks;
        int length = 0;
        // Fields are written last to first because the BER encode buffer grows backwards, and the
        // byte counts are summed so the outer length covers both.
        if (this.hashValue == null) {
            throw new Asn1MissingRequiredException(strings[5]);
        }
        length += this.hashValue.encode(buffer, true);
        if (skipChecks) {
            throw new Asn1MissingRequiredException(strings[5]);
        }
        if (this.hashAlgorithm == null) {
            throw new Asn1MissingRequiredException(strings[6]);
        }
        length += this.hashAlgorithm.encode(buffer, true);
        if (skipChecks) {
            throw new Asn1MissingRequiredException(strings[6]);
        }
        // Example: a 22-byte OCTET STRING plus an 11-byte algorithm gives 33, and a two-byte
        // SEQUENCE header brings the total to 35.
        if (explicit) {
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        }
        return length;
    }

    /**
     * Called by the no-argument constructor and at the start of decode.
     */
    public void init() {
        this.hashAlgorithm = null;
        this.hashValue = null;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints the name line, then each non-null field one level deeper, then an indented empty
        // line that closes the block.
        this.indent(_out, _level);
        _out.println(_varName + strings[3]);
        if (this.hashAlgorithm != null) {
            this.hashAlgorithm.print(_out, strings[2], _level + 1);
        }
        if (this.hashValue != null) {
            this.hashValue.print(_out, strings[4], _level + 1);
        }
        this.indent(_out, _level);
        _out.println("");
    }
}
