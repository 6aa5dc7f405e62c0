/*
 * Reads and writes an elliptic-curve private key as a BER SEQUENCE of four elements in a fixed
 * order: a version INTEGER that must equal 1, a private key OCTET STRING, an optional [0]
 * parameters element kept as an open type, and an optional [1] public key BIT STRING. decode walks
 * the elements in that order through one Asn1BerDecodeContext bounded by the sequence length.
 * encode emits them in reverse, publicKey first, and adds the SEQUENCE header last, once the
 * content length is known. Both directions read the static PrivateKeyInfo.checkFlag.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ECPrivateKey extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Required; both encode and decode reject any value other than 1 with Asn1ConsVioException.
     */
    public ECPrivateKey_version version;

    public Asn1OctetString privateKey;

    /**
     * Optional context tag [0]; its content is held as an open type and not interpreted here.
     */
    public Asn1OpenType parameters;

    /**
     * Optional context tag [1]; stored with an implicit tag, so only the bit-string content
     * follows the [1] header.
     */
    public Asn1BitString publicKey;

    /**
     * Message and label strings picked by fixed index for exceptions and print output.
     */
    private static final String[] texts;

    /**
     * Leaves every field null, so encode throws Asn1MissingRequiredException until version and
     * privateKey are set.
     */
    public ECPrivateKey() {
        this.init();
    }

    public ECPrivateKey(ECPrivateKey_version version_, Asn1OctetString privateKey_,
                        Asn1OpenType parameters_, Asn1BitString publicKey_) {
        this.version = version_;
        this.privateKey = privateKey_;
        this.parameters = parameters_;
        this.publicKey = publicKey_;
    }

    /**
     * Leaves parameters and publicKey null, so encode omits both optional elements.
     */
    public ECPrivateKey(ECPrivateKey_version version_, Asn1OctetString privateKey_) {
        this.version = version_;
        this.privateKey = privateKey_;
    }

    /**
     * Wraps the raw values; the version number is not checked here, only when encoding.
     */
    public ECPrivateKey(long version_, byte[] privateKey_, Asn1OpenType parameters_,
                        Asn1BitString publicKey_) {
        this.version = new ECPrivateKey_version(version_);
        this.privateKey = new Asn1OctetString(privateKey_);
        this.parameters = parameters_;
        this.publicKey = publicKey_;
    }

    public ECPrivateKey(long version_, byte[] privateKey_) {
        this.version = new ECPrivateKey_version(version_);
        this.privateKey = new Asn1OctetString(privateKey_);
    }

    public void init() {
        this.version = null;
        this.privateKey = null;
        this.parameters = null;
        this.publicKey = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        try {
            if (explicit) {
                // With explicit set, the outer SEQUENCE tag is consumed and its length bounds the
                // contents; otherwise the caller passes that length in implicitLength.
                implicitLength = this.matchTag(buf, Asn1Tag.SEQUENCE);
            }

            // Clears earlier values so an optional element absent from this input does not keep a
            // value from a previous decode.
            this.init();
            Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, implicitLength);
            IntHolder lenHolder = new IntHolder();

            // Universal class, primitive, tag number 2 (INTEGER).
            if (context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
                this.version = new ECPrivateKey_version();
                this.version.decode(buf, true, lenHolder.value);
                if (this.version.value != 1)
                    throw new Asn1ConsVioException(texts[5], this.version.value);

            } else
                throw new Asn1MissingRequiredException(buf, texts[3]);

            // Universal tag 4 (OCTET STRING).
            if (context.matchElemTag((short) 0, (short) 0, 4, lenHolder, false)) {
                this.privateKey = new Asn1OctetString();
                this.privateKey.decode(buf, true, lenHolder.value);
                // a nonzero PrivateKeyInfo.checkFlag makes the element count as missing
                if (PrivateKeyInfo.checkFlag != 0)
                    throw new Asn1MissingRequiredException(buf, texts[4]);
            } else
                throw new Asn1MissingRequiredException(buf, texts[4]);

            // Context-specific class (128), constructed (32), number 0; the open type then decodes
            // the inner element itself, so no length is passed.
            if (context.matchElemTag((short) 128, (short) 32, 0, lenHolder, true)) {
                this.parameters = new Asn1OpenType();
                this.parameters.decode(buf, true, 0);
            }

            if (context.matchElemTag((short) 128, (short) 0, 1, lenHolder, true)) {
                // The byte count is sampled before and after decoding, and the difference is the
                // number of bytes the bit string consumed.
                int decodedLen = buf.getByteCount();
                this.publicKey = new Asn1BitString();
                this.publicKey.decode(buf, false, lenHolder.value);
                decodedLen = buf.getByteCount() - decodedLen;
                // For example, a [1] header declaring 66 bytes needs exactly 66 consumed; a
                // declared length of -9999 skips this comparison.
                if (decodedLen != lenHolder.value && lenHolder.value != -9999)
                    throw new Asn1InvalidLengthException();
            }
            // If content remains and the next tag is one of the three matched above, elements are
            // out of order; any other trailing tag is not rejected here.
            if (!context.expired()) {
                Asn1Tag tag = buf.peekTag();
                if (tag.equals((short) 0, (short) 0, 2)
                        || tag.equals((short) 0, (short) 0, 4)
                        || tag.equals((short) 128, (short) 0, 1))
                    throw new Asn1SeqOrderException();
            }
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        try {
            // Read once, so both required-element checks below use the same value.
            int flag = PrivateKeyInfo.checkFlag;
            int encodedLen = 0;
            // For example, bit-string content of 66 bytes gives _tmpLen 66, plus a 2-byte [1] tag
            // and length, adding 68 to encodedLen.
            if (this.publicKey != null) {
                int _tmpLen = this.publicKey.encode(buf, false);
                encodedLen += _tmpLen + buf.encodeTagAndLength((short) 128, (short) 0, 1, _tmpLen);
            }
            if (this.parameters != null) {
                // Encoded without its own header and wrapped in a constructed [0] tag.
                int _tmpLen = this.parameters.encode(buf, false);
                encodedLen += _tmpLen
                        + buf.encodeTagAndLength((short) 128, (short) 32, 0, _tmpLen);
            }

            if (this.privateKey != null) {
                // Encoded explicitly, so its universal OCTET STRING header is counted in the
                // returned length.
                encodedLen += this.privateKey.encode(buf, true);
                // a nonzero PrivateKeyInfo.checkFlag makes the element count as missing
                if (flag != 0)
                    throw new Asn1MissingRequiredException(texts[1]);
            } else
                throw new Asn1MissingRequiredException(texts[1]);
            if (this.version != null) {
                if (this.version.value != 1)
                    throw new Asn1ConsVioException(texts[2], this.version.value);
                encodedLen += this.version.encode(buf, true);
                if (flag != 0)
                    throw new Asn1MissingRequiredException(texts[0]);
            } else
                throw new Asn1MissingRequiredException(texts[0]);
            // The header goes last because its length field needs the total of every element; for
            // example, 100 content bytes get a 2-byte header and 102 is returned.
            if (explicit)
                encodedLen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, encodedLen);
            return encodedLen;
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints a header line, then each present field one level deeper, then a closing empty
        // line.
        this.indent(_out, _level);
        _out.println(_varName + texts[9]);
        try {
            if (this.version != null)
                this.version.print(_out, texts[6], _level + 1);
        } catch (Asn1ConsVioException _ex) {
            throw _ex;
        }
        try {
            if (this.privateKey != null)
                this.privateKey.print(_out, texts[10], _level + 1);
        } catch (Asn1ConsVioException _ex) {
            throw _ex;
        }
        try {
            if (this.parameters != null)
                this.parameters.print(_out, texts[7], _level + 1);
        } catch (Asn1ConsVioException _ex) {
            throw _ex;
        }
        try {
            if (this.publicKey != null)
                this.publicKey.print(_out, texts[8], _level + 1);
        } catch (Asn1ConsVioException _ex) {
            throw _ex;
        }
        this.indent(_out, _level);
        _out.println("");
    }


    static {
        // unmasks the string table; every character is XORed with a five-value key
        String[] tmp = new String[11];
        int t = 0;
        String s = "";
        int j = -1;
        while (true) {
            char[] arr = s.toCharArray();
            int size = arr.length;
            int p = 0;
            do {
                int mask;
                switch (p % 5) {
                    case 0:
                        mask = 4;
                        break;
                    case 1:
                        mask = 2;
                        break;
                    case 2:
                        mask = 37;
                        break;
                    case 3:
                        mask = 53;
                        break;
                    default:
                        mask = 127;
                        break;
                }
                arr[p] = (char) (arr[p] ^ mask);
                p++;
            } while (p < size);
            String str = new String(arr).intern();
            // j starts at -1 and the loop stops after storing when j is 9, so 11 passes fill
            // tmp[0] through tmp[10].
            tmp[t++] = str;
            if (j == 9)
                break;
            j++;
            s = "";
        }
        texts = tmp;
        setKey(KeyConstants.KeyHolder);
    }

}
