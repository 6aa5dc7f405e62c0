/*
 * Decodes and encodes, in ASN.1 BER, a value tagged as context-specific constructed [7] that wraps
 * a SEQUENCE of four attribute groups: object attributes, key attributes, optional secret-key
 * attributes under [0], and type attributes under [1]. decode reads the groups in that order,
 * checks each wrapped length and rejects elements that arrive out of order. encode writes the same
 * groups last to first, so each tag and length can be put in front once its content length is
 * known. print dumps the non-null groups as an indented tree, and a static block fills the label
 * strings that all three methods use.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SecretKeyType_cast128Key extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * In BER terms, class 128 is context-specific and form 32 is constructed, so this is the outer
     * [7] tag that decode matches and encode writes when explicit.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short)128, (short)32, 7);

    public CommonObjectAttributes commonObjectAttributes;
    public CommonKeyAttributes classAttributes;
    public CommonSecretKeyAttributes subClassAttributes;
    public GenericSecretKeyAttributes typeAttributes;

    public SecretKeyType_cast128Key() {
        this.init();
    }

    /**
     * Passing null for any of the first two or the last argument makes encode throw until the
     * field is set.
     */
    public SecretKeyType_cast128Key(CommonObjectAttributes commonObjectAttributes, CommonKeyAttributes classAttributes, CommonSecretKeyAttributes subClassAttributes, GenericSecretKeyAttributes typeAttributes) {
        this.commonObjectAttributes = commonObjectAttributes;
        this.classAttributes = classAttributes;
        this.subClassAttributes = subClassAttributes;
        this.typeAttributes = typeAttributes;
    }

    /**
     * subClassAttributes stays null, so encode omits the [0] element.
     */
    public SecretKeyType_cast128Key(CommonObjectAttributes commonObjectAttributes, CommonKeyAttributes classAttributes, GenericSecretKeyAttributes typeAttributes) {
        this.commonObjectAttributes = commonObjectAttributes;
        this.classAttributes = classAttributes;
        this.typeAttributes = typeAttributes;
    }

    public void init() {
        this.commonObjectAttributes = null;
        this.classAttributes = null;
        this.subClassAttributes = null;
        this.typeAttributes = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _implicitLen) throws Asn1Exception, IOException {
        boolean debug = ReferencedValue.b;

        // When explicit, the [7] tag is read here and its length returned; otherwise the caller
        // has already consumed the tag and supplies the length.
        int implicitLen = _explicit ? this.matchTag(_b, TAG) : _implicitLen;

        // Clearing the fields first stops an optional [0] value left from an earlier decode
        // surviving when the new input lacks it.
        this.init();
        // The context limits element matching to implicitLen bytes, which is what lets expired()
        // below tell whether any of this sequence is left.
        Asn1BerDecodeContext _t = new Asn1BerDecodeContext(_b, implicitLen);
        IntHolder _els = new IntHolder();

        // Universal class 0, constructed, number 16 is a SEQUENCE. Unlike the [0] and [1] matches,
        // this call passes false, and the nested decode is then told to read its own tag.
        if(!_t.matchElemTag((short)0, (short)32, 16, _els, false)) {
            throw new Asn1MissingRequiredException(_b, labels[2]);
        }
        this.commonObjectAttributes = new CommonObjectAttributes();
        this.commonObjectAttributes.decode(_b, true, _els.value);
        if(debug) {
            throw new Asn1MissingRequiredException(_b, labels[2]);
        }

        if(!_t.matchElemTag((short)0, (short)32, 16, _els, false)) {
            throw new Asn1MissingRequiredException(_b, labels[0]);
        }
        this.classAttributes = new CommonKeyAttributes();
        this.classAttributes.decode(_b, true, _els.value);
        if(debug) {
            throw new Asn1MissingRequiredException(_b, labels[0]);
        }

        // Optional element: if [0] is absent, subClassAttributes stays null and decoding moves on
        // to [1].
        if(_t.matchElemTag((short)128, (short)32, 0, _els, true)) {
            int start = _b.getByteCount();
            this.subClassAttributes = new CommonSecretKeyAttributes();
            this.subClassAttributes.decode(_b, true, _els.value);
            // With a definite length, the nested decode must use exactly the bytes declared. For
            // example, a length of 20 with 18 bytes consumed throws.
            int consumed = _b.getByteCount() - start;
            // -9999 marks an indefinite length
            if(consumed != _els.value && _els.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
            if(_els.value == -9999) {
                this.matchTag(_b, Asn1Tag.EOC);
            }
        }

        // Unlike [0], a missing [1] is an error.
        if(!_t.matchElemTag((short)128, (short)32, 1, _els, true)) {
            throw new Asn1MissingRequiredException(_b, labels[1]);
        }
        int start = _b.getByteCount();
        this.typeAttributes = new GenericSecretKeyAttributes();
        this.typeAttributes.decode(_b, true, _els.value);
        int consumed = _b.getByteCount() - start;
        if(consumed != _els.value && _els.value != -9999) {
            throw new Asn1InvalidLengthException();
        }
        if(_els.value == -9999) {
            this.matchTag(_b, Asn1Tag.EOC);
        }
        if(debug) {
            throw new Asn1MissingRequiredException(_b, labels[1]);
        }

        // Any further element of this sequence is out of order
        if(!_t.expired()) {
            // Only the tags of this sequence's own elements count as misplaced. Any other
            // remaining tag is left unread without an error.
            Asn1Tag tag = _b.peekTag();
            if(tag.equals((short)0, (short)32, 16) || tag.equals((short)128, (short)32, 0) || tag.equals((short)128, (short)32, 1)) {
                throw new Asn1SeqOrderException();
            }
        }

        // An outer [7] with indefinite length ends with an end-of-contents marker, which must be
        // consumed here.
        if(_explicit && implicitLen == -9999) {
            this.matchTag(_b, Asn1Tag.EOC);
        }
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
        boolean debug = ReferencedValue.b;
        int _bytesEncoded = 0;

        // Required fields are checked before anything is written, in encode order, so a missing
        // typeAttributes fails before the buffer changes.
        if(this.typeAttributes == null) {
            throw new Asn1MissingRequiredException(labels[9]);
        }
        int typeLen = this.typeAttributes.encode(_b, true);
        // The [1] tag and length go in front of the content just written. For example, with
        // typeLen 10 the short-form header takes 2 bytes, so 12 are added.
        _bytesEncoded += typeLen + _b.encodeTagAndLength((short)128, (short)32, 1, typeLen);
        if(debug) {
            throw new Asn1MissingRequiredException(labels[9]);
        }

        // A null subClassAttributes produces no [0] element, matching the optional branch in
        // decode.
        if(this.subClassAttributes != null) {
            int subClassLen = this.subClassAttributes.encode(_b, true);
            _bytesEncoded += subClassLen + _b.encodeTagAndLength((short)128, (short)32, 0, subClassLen);
        }

        if(this.classAttributes == null) {
            throw new Asn1MissingRequiredException(labels[8]);
        }
        // These attributes are encoded with their own SEQUENCE tag, so no context wrapper is
        // added.
        _bytesEncoded += this.classAttributes.encode(_b, true);
        if(debug) {
            throw new Asn1MissingRequiredException(labels[8]);
        }

        if(this.commonObjectAttributes == null) {
            throw new Asn1MissingRequiredException(labels[10]);
        }
        _bytesEncoded += this.commonObjectAttributes.encode(_b, true);
        if(debug) {
            throw new Asn1MissingRequiredException(labels[10]);
        }

        if(_explicit) {
            // The running total covers all four elements, so the [7] length counts only the
            // content and not this header.
            _bytesEncoded += _b.encodeTagAndLength(TAG, _bytesEncoded);
        }
        return _bytesEncoded;
    }

    /**
     * Prints a header line, then each non-null field one level deeper, then a blank line at the
     * starting level.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + labels[5]);
        if(this.commonObjectAttributes != null) {
            this.commonObjectAttributes.print(_out, labels[3], _level + 1);
        }

        if(this.classAttributes != null) {
            this.classAttributes.print(_out, labels[4], _level + 1);
        }

        if(this.subClassAttributes != null) {
            this.subClassAttributes.print(_out, labels[6], _level + 1);
        }

        if(this.typeAttributes != null) {
            this.typeAttributes.print(_out, labels[7], _level + 1);
        }

        indent(_out, _level);
        _out.println("");
    }

    /**
     * Set once in the static block. decode, encode and print pick their exception and print labels
     * from it by index.
     */
    private static final String[] labels;

    // Reverses the XOR scrambling of a stored string, using a key repeating every 5 chars
    private static String unscramble(String scrambled) {
        char[] chars = scrambled.toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int key;
            // The XOR value depends on the position modulo 5, so the same character at different
            // positions changes differently.
            switch(index % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 99;
                    break;
                default:
                    key = 1;
            }

            chars[index] = (char)(chars[index] ^ key);
            ++index;
        }

        // Interning lets equal labels share one String instance.
        return new String(chars).intern();
    }

    static {
        String[] scrambled = {"", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[scrambled.length];
        for(int i = 0; i < scrambled.length; ++i) {
            decoded[i] = unscramble(scrambled[i]);
        }
        // labels is assigned only after every entry has been converted, so readers never see a
        // partly filled array.
        labels = decoded;
        setKey(a.a);
    }
}
