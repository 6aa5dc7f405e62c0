/*
 * Reads and writes, in BER, a SEQUENCE of four components: two untagged SEQUENCEs, an optional
 * context-tagged [0] NULL and a required context-tagged [1] element. decode checks each
 * component's tag in order and fills the public fields, after init() has cleared them. encode
 * emits the components last to first and adds the SEQUENCE header only after their total length is
 * known. print writes the non-null fields as an indented tree. The labels and error texts come
 * from a static string table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Null;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CertificateType_x509Certificate extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Both commonObjectAttributes and classAttributes are untagged universal SEQUENCEs, so only
     * their order in the input tells them apart.
     */
    public CommonObjectAttributes commonObjectAttributes;
    public CommonCertificateAttributes classAttributes;
    /**
     * Optional: when null, encode leaves out the [0] element, and decode leaves it null when no
     * [0] tag is present.
     */
    public Asn1Null subClassAttributes;
    public X509CertificateAttributes typeAttributes;

    public CertificateType_x509Certificate() {
        init();
    }

    public CertificateType_x509Certificate(CommonObjectAttributes commonObjectAttributes_, CommonCertificateAttributes classAttributes_, Asn1Null subClassAttributes_, X509CertificateAttributes typeAttributes_) {
        this.commonObjectAttributes = commonObjectAttributes_;
        this.classAttributes = classAttributes_;
        this.subClassAttributes = subClassAttributes_;
        this.typeAttributes = typeAttributes_;
    }

    /**
     * Leaves subClassAttributes null, so encoding this value writes no [0] element.
     */
    public CertificateType_x509Certificate(CommonObjectAttributes commonObjectAttributes_, CommonCertificateAttributes classAttributes_, X509CertificateAttributes typeAttributes_) {
        this.commonObjectAttributes = commonObjectAttributes_;
        this.classAttributes = classAttributes_;
        this.typeAttributes = typeAttributes_;
    }

    /**
     * decode calls this before reading, so a reused instance never keeps a component from an
     * earlier value.
     */
    public void init() {
        commonObjectAttributes = null;
        classAttributes = null;
        subClassAttributes = null;
        typeAttributes = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer berDecBuf, boolean explicitTagging, int implicitLen
    )
            throws Asn1Exception, IOException
    {
        boolean abort = ReferencedValue.b;

        int decodeLength;
        Asn1BerDecodeContext context;
        IntHolder lenHolder = new IntHolder();

        // With explicit tagging the outer SEQUENCE tag is read here and its length is used.
        // Otherwise the caller has already consumed the tag and passes the length in.
        if (explicitTagging) {
            decodeLength = matchTag(berDecBuf, Asn1Tag.SEQUENCE);
        } else {
            decodeLength = implicitLen;
        }
        init();

        context = new Asn1BerDecodeContext(berDecBuf, decodeLength);
        // The arguments are class 0 (universal), form 32 (constructed) and tag number 16
        // (SEQUENCE). A mismatch means this required component is absent.
        if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
            commonObjectAttributes = new CommonObjectAttributes();
            commonObjectAttributes.decode(berDecBuf, true, lenHolder.value);
            if (abort) throw new Asn1MissingRequiredException(berDecBuf, strings[9]);
        } else {
            throw new Asn1MissingRequiredException(berDecBuf, strings[9]);
        }
        if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
            classAttributes = new CommonCertificateAttributes();
            classAttributes.decode(berDecBuf, true, lenHolder.value);
            if (abort) throw new Asn1MissingRequiredException(berDecBuf, strings[10]);
        } else {
            throw new Asn1MissingRequiredException(berDecBuf, strings[10]);
        }
        // Class 128 is context-specific. Tag [0] is optional, so when it does not match, decoding
        // moves on to [1] without an error.
        if (context.matchElemTag((short) 128, (short) 32, 0, lenHolder, true)) {
            int bytesAtStart = berDecBuf.getByteCount();
            subClassAttributes = new Asn1Null();
            subClassAttributes.decode(berDecBuf, true, lenHolder.value);
            // Compares the bytes the inner decode consumed with the declared length. For example,
            // a declared length of 2 and 2 bytes read passes, while 3 bytes read throws.
            int flag = berDecBuf.getByteCount() - bytesAtStart;
            if (!(flag == lenHolder.value) && !(lenHolder.value == -9999)) {
                throw new Asn1InvalidLengthException();
            }
            // A length of -9999 marks indefinite-length form, so the end-of-contents octets must
            // be consumed before the next tag is read.
            if (lenHolder.value == -9999) matchTag(berDecBuf, Asn1Tag.EOC);
        }
        // Tag [1] is required. Its absence throws Asn1MissingRequiredException with a message
        // taken from the string table.
        if (context.matchElemTag((short) 128, (short) 32, 1, lenHolder, true)) {
            int bytesAtStart = berDecBuf.getByteCount();
            typeAttributes = new X509CertificateAttributes();
            typeAttributes.decode(berDecBuf, true, lenHolder.value);
            int flag = berDecBuf.getByteCount() - bytesAtStart;
            if (!(flag == lenHolder.value) && !(lenHolder.value == -9999)) {
                throw new Asn1InvalidLengthException();
            }
            if (lenHolder.value == -9999) {
                matchTag(berDecBuf, Asn1Tag.EOC);
            }
            if (abort) throw new Asn1MissingRequiredException(berDecBuf, strings[8]);
        } else {
            throw new Asn1MissingRequiredException(berDecBuf, strings[8]);
        }
        // If content is left inside the SEQUENCE, a tag other than the three component tags raises
        // Asn1SeqOrderException. A leftover whose tag matches a component tag passes this check.
        if (!context.expired()) {
            Asn1Tag tag = berDecBuf.peekTag();
            if (!((tag.equals((short) 0, (short) 32, 16)) || ((tag.equals((short) 128, (short) 32, 0))) || (tag.equals((short) 128, (short) 32, 1)))) {
                throw new Asn1SeqOrderException();
            }
        }
        // An indefinite-length outer SEQUENCE read by this method ends with EOC octets, which are
        // consumed here.
        if (explicitTagging && (decodeLength == -9999)) {
            matchTag(berDecBuf, Asn1Tag.EOC);
        }
    }

    /**
     * Returns the total number of bytes written, including the SEQUENCE header when
     * explicitTagging is true.
     */
    public int encode(Asn1BerEncodeBuffer berEncBuf, boolean explicitTagging)
            throws Asn1Exception {

        boolean abort = ReferencedValue.b;

        int bytesEncoded = 0;

        // Components are written in reverse of decode order, [1] first, and each [n] header takes
        // the length of the bytes just written. For example, 10 content bytes plus a 2-byte tag
        // and length add 12.
        if (typeAttributes != null) {
            int length = typeAttributes.encode(berEncBuf, true);
            length += berEncBuf.encodeTagAndLength((short) 128, (short) 32, 1, length);
            bytesEncoded += length;
            if (abort) throw new Asn1MissingRequiredException(strings[1]);
        } else {
            throw new Asn1MissingRequiredException(strings[1]);
        }
        if (subClassAttributes != null) {
            int length = subClassAttributes.encode(berEncBuf, true);
            length += berEncBuf.encodeTagAndLength((short) 128, (short) 32, 0, length);
            bytesEncoded += length;
        }

        // classAttributes and commonObjectAttributes are encoded with their own SEQUENCE tag and
        // no extra context tag, which matches how decode reads them.
        if (classAttributes != null) {
            int length = classAttributes.encode(berEncBuf, true);
            bytesEncoded += length;
            if (abort) throw new Asn1MissingRequiredException(strings[0]);
        } else {
            throw new Asn1MissingRequiredException(strings[0]);
        }

        if (commonObjectAttributes != null) {
            int length = commonObjectAttributes.encode(berEncBuf, true);
            bytesEncoded += length;
            if (abort) throw new Asn1MissingRequiredException(strings[2]);
        } else {
            throw new Asn1MissingRequiredException(strings[2]);
        }

        // The header can only be written once bytesEncoded covers all four components, so this
        // step must come last.
        if (explicitTagging) {
            bytesEncoded += berEncBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
        }
        return bytesEncoded;
    }


    @Override
    public void print(PrintStream _ps, String _fieldName, int _level) {
        try {
            indent(_ps, _level);
            _ps.println(_fieldName + strings[3]);
            if (commonObjectAttributes != null)
                commonObjectAttributes.print(_ps, strings[4], _level + 1);
            if (classAttributes != null)
                classAttributes.print(_ps, strings[6], _level + 1);
            if (subClassAttributes != null)
                subClassAttributes.print(_ps, strings[7], _level + 1);
            if (typeAttributes != null)
                typeAttributes.print(_ps, strings[5], _level + 1);
            indent(_ps, _level);
            _ps.println("");
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
    }

    /**
     * Filled once in the static block. The encode, decode and print methods read labels and
     * exception messages from it by index.
     */
    private static final String[] strings;

    // Each string is XOR-decoded with a five-character repeating key.
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            // The key value depends on the character position modulo 5, so positions 0, 5, 10 and
            // so on share the same key.
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 11;
                        break;
                    case 1:
                        key = 24;
                        break;
                    case 2:
                        key = 116;
                        break;
                    case 3:
                        key = 60;
                        break;
                    default:
                        key = 51;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            // Interning makes each decoded entry the canonical String instance for its contents.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        setKey(a.a);
    }
}
