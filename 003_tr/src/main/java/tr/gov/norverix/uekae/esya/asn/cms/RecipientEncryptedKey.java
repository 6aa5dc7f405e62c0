/*
 * Holds one recipient's entry in a key-agreement structure as a two-element BER SEQUENCE: a
 * KeyAgreeRecipientIdentifier followed by an OCTET STRING holding the encrypted key. decode fills
 * rid and then encryptedKey in that order and fails if either is absent. encode writes them in
 * reverse order before the SEQUENCE header, and print dumps both one indent deeper. All labels and
 * error messages are taken from decodedStrings, which the static initializer builds once at class
 * load.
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

public class RecipientEncryptedKey extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Identifies the recipient; required, so encode throws when it is null and decode throws when
     * its tag is not found first.
     */
    public KeyAgreeRecipientIdentifier rid;
    /**
     * Encrypted key octets; also required by both encode and decode.
     */
    public Asn1OctetString encryptedKey;
    /**
     * Entries 0 to 2 and 6 to 7 serve as missing-element messages, and entries 3 to 5 as print
     * labels.
     */
    private static final String[] decodedStrings;

    /**
     * Both fields start null, so encode fails until they are set by decode or by direct
     * assignment.
     */
    public RecipientEncryptedKey() {
        this.init();
    }

    public RecipientEncryptedKey(KeyAgreeRecipientIdentifier rid_, Asn1OctetString encryptedKey_) {
        this.rid = rid_;
        this.encryptedKey = encryptedKey_;
    }

    /**
     * Wraps the raw bytes in a new Asn1OctetString built from the caller's array.
     */
    public RecipientEncryptedKey(KeyAgreeRecipientIdentifier rid_, byte[] encryptedKey_) {
        this.rid = rid_;
        this.encryptedKey = new Asn1OctetString(encryptedKey_);
    }

    /**
     * decode calls this first so that fields from an earlier decode do not carry into a new one.
     */
    public void init() {
        this.rid = null;
        this.encryptedKey = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        // With explicit set, the SEQUENCE tag is read here and its length becomes the bound;
        // otherwise the caller has already read the tag and passes the content length in
        // implicitLength.
        int sizeOrIndef = explicit ? this.matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

        this.init();
        // The context bounds reads to this sequence, so expired() reports when its content is used
        // up.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(buffer, sizeOrIndef);

        IntHolder lenH = new IntHolder();
        // An empty sequence fails with message 1, while a first element with the wrong tag fails
        // with message 2.
        if (!_context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            // rid is accepted under a universal constructed SEQUENCE tag (class 0, form 32, id 16)
            // or a context-specific constructed [0] tag (class 128, form 32, id 0); the identifier
            // decode is called with explicit true, so it reads that tag itself.
            if (tag.equals((short) 0, (short) 32, (short) 16) || tag.equals((short) 128, (short) 32, (short) 0)) {
                this.rid = new KeyAgreeRecipientIdentifier();
                this.rid.decode(buffer, true, lenH.value);
            } else {
                throw new Asn1MissingRequiredException(buffer, decodedStrings[2]);
            }
        } else {
            throw new Asn1MissingRequiredException(buffer, decodedStrings[1]);
        }

        // Tests the next element for a universal primitive OCTET STRING tag (id 4), with lenH as
        // the length holder passed to the octet-string decode; a mismatch means the required key
        // is absent and message 0 is thrown.
        if (_context.matchElemTag((short) 0, (short) 0, (short) 4, lenH, false)) {
            this.encryptedKey = new Asn1OctetString();
            this.encryptedKey.decode(buffer, true, lenH.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, decodedStrings[0]);
        }

        // Leftover content is tolerated, except a second OCTET STRING, which is rejected as an
        // ordering error.
        if (!_context.expired()) {
            Asn1Tag _tmpTag = buffer.peekTag();
            if (_tmpTag.equals((short) 0, (short) 0, (short) 4)) {
                throw new Asn1SeqOrderException();
            }
        }

        // When the outer length came back as -9999 the sequence has no fixed length, so its
        // closing end-of-contents tag is consumed here; otherwise the caller would read it as its
        // next element.
        if (explicit && sizeOrIndef == -9999) {
            this.matchTag(buffer, Asn1Tag.EOC);
        }

    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // Elements are written in reverse of decode order, encryptedKey and then rid, with the
        // SEQUENCE header added last once len holds the content size. For example, a 34-byte
        // encryptedKey and a 20-byte rid give len 54; with explicit true a two-byte header (tag
        // plus one short-form length byte) brings the result to 56.
        int len = 0;
        if (this.encryptedKey != null) {
            len += this.encryptedKey.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException(decodedStrings[6]);
        }

        if (this.rid != null) {
            len += this.rid.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException(decodedStrings[7]);
        }

        // With explicit false only the content is written, and the returned count excludes any
        // header.
        if (explicit) {
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints the name with a label, then each non-null field one level deeper under its own
        // label, then an indented blank line; null fields are skipped silently.
        this.indent(_out, _level);
        _out.println(_varName + decodedStrings[3]);
        if (this.rid != null) {
            this.rid.print(_out, decodedStrings[4], _level + 1);
        }

        if (this.encryptedKey != null) {
            this.encryptedKey.print(_out, decodedStrings[5], _level + 1);
        }

        this.indent(_out, _level);
        _out.println("");
    }

    // each string is XOR-masked with a five-byte key, cycling per character
    static {
        // All eight entries are built the same way: the character at position pos is XORed with a
        // key chosen by pos % 5. Position 7 gives 7 % 5 = 2 and key 97, and position 10 wraps back
        // to key 28. Each result is interned before it is stored.
        String[] temp = new String[8];
        char[] tempC = "".toCharArray();
        int _tmp = tempC.length;

        for (int pos = 0; pos < _tmp; ++pos) {
            int _tmp2 = pos % 5;
            byte key;
            switch (_tmp2) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 111;
            }

            tempC[pos] = (char) (tempC[pos] ^ key);
        }

        temp[0] = (new String(tempC)).intern();
        tempC = "".toCharArray();
        _tmp = tempC.length;

        for (int pos = 0; pos < _tmp; ++pos) {
            int _tmp2 = pos % 5;
            byte key;
            switch (_tmp2) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 111;
            }

            tempC[pos] = (char) (tempC[pos] ^ key);
        }

        temp[1] = (new String(tempC)).intern();
        tempC = "".toCharArray();
        _tmp = tempC.length;

        for (int pos = 0; pos < _tmp; ++pos) {
            int _tmp2 = pos % 5;
            byte key;
            switch (_tmp2) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 111;
            }

            tempC[pos] = (char) (tempC[pos] ^ key);
        }

        temp[2] = (new String(tempC)).intern();
        tempC = "".toCharArray();
        _tmp = tempC.length;

        for (int pos = 0; pos < _tmp; ++pos) {
            int _tmp2 = pos % 5;
            byte key;
            switch (_tmp2) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 111;
            }

            tempC[pos] = (char) (tempC[pos] ^ key);
        }

        temp[3] = (new String(tempC)).intern();
        tempC = "".toCharArray();
        _tmp = tempC.length;

        for (int pos = 0; pos < _tmp; ++pos) {
            int _tmp2 = pos % 5;
            byte key;
            switch (_tmp2) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 111;
            }

            tempC[pos] = (char) (tempC[pos] ^ key);
        }

        temp[4] = (new String(tempC)).intern();
        tempC = "".toCharArray();
        _tmp = tempC.length;

        for (int pos = 0; pos < _tmp; ++pos) {
            int _tmp2 = pos % 5;
            byte key;
            switch (_tmp2) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 111;
            }

            tempC[pos] = (char) (tempC[pos] ^ key);
        }

        temp[5] = (new String(tempC)).intern();
        tempC = "".toCharArray();
        _tmp = tempC.length;

        for (int pos = 0; pos < _tmp; ++pos) {
            int _tmp2 = pos % 5;
            byte key;
            switch (_tmp2) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 111;
            }

            tempC[pos] = (char) (tempC[pos] ^ key);
        }

        temp[6] = (new String(tempC)).intern();
        tempC = "".toCharArray();
        _tmp = tempC.length;

        for (int pos = 0; pos < _tmp; ++pos) {
            int _tmp2 = pos % 5;
            byte key;
            switch (_tmp2) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 111;
            }

            tempC[pos] = (char) (tempC[pos] ^ key);
        }

        temp[7] = (new String(tempC)).intern();
        // The array is published only after every entry is filled.
        decodedStrings = temp;
        setKey(KeyHolder.key);
    }
}
