/*
 * Decodes and encodes a BER SEQUENCE that holds a required value, an optional keyInfo choice and
 * any trailing extension components. decode checks the outer SEQUENCE tag when asked and picks out
 * value by peeking at the next tag. It reads keyInfo only if an INTEGER or SEQUENCE tag follows,
 * and collects whatever remains into extElem1. encode writes the same components in the reverse
 * order and adds the SEQUENCE header when explicit. print walks the three fields with labels from
 * the messages table, which the static initializer unmasks once when the class loads.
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

public class PublicECKeyAttributes extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Required component: encode throws if it is still null.
     */
    public PublicECKeyAttributes_value value;
    public PublicECKeyAttributes_keyInfo keyInfo;
    /**
     * Holds every component that follows keyInfo inside the sequence length, and is null when none
     * remain.
     */
    public Asn1OpenExt extElem1;

    public PublicECKeyAttributes () {
        init();
    }

    /**
     * Does not call init, so extElem1 keeps its default null.
     */
    public PublicECKeyAttributes (PublicECKeyAttributes_value value_, PublicECKeyAttributes_keyInfo keyInfo_) {
        value = value_;
        keyInfo = keyInfo_;
    }

    public PublicECKeyAttributes (PublicECKeyAttributes_value value_) {
        value = value_;
    }

    public void init() {
        value = null;
        keyInfo = null;
        extElem1 = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean _expTag,
            int _expLen) throws Asn1Exception, IOException {
        // When no tag is expected, the caller's length bounds the sequence instead of the length
        // read with the tag.
        int _seqLen = _expLen;

        if (_expTag) {
            {
                _seqLen = matchTag(_b,Asn1Tag.SEQUENCE);
            }
        }
        // Clears all fields after tag matching, so a reused object keeps nothing from an earlier
        // decode.
        init();
        Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, _seqLen);
        IntHolder _lenHolder = new IntHolder();

        // An empty sequence lacks the required value and is rejected before any tag is peeked.
        if (_c.expired()) {
            throw new Asn1MissingRequiredException(_b, messages[1]);
        }
        {
            {
                Asn1Tag _opt_tag = _b.peekTag();
                // Accepts value only for a universal SEQUENCE (16), a universal PrintableString
                // (19) or a constructed context tag [0] to [3]; any other tag counts as a missing
                // value.
                if ((_opt_tag.equals((short)0,
                        (short)32,16)) ||
                        (_opt_tag.equals((short)0,
                        (short)0,19)) ||
                        (_opt_tag.equals((short)128,
                        (short)32,3)) ||
                        (_opt_tag.equals((short)128,
                        (short)32,0)) ||
                        (_opt_tag.equals((short)128,
                        (short)32,1)) ||
                        (_opt_tag.equals((short)128,
                        (short)32,2))) {

                    {
                    this.value = new PublicECKeyAttributes_value();
                    this.value.decode(_b, true, _lenHolder.value);
                    }
                } else {
                    throw new Asn1MissingRequiredException(_b, messages[0]);
                }
            }
        }
        // keyInfo is optional: if the next tag is neither INTEGER nor SEQUENCE, keyInfo stays null
        // and that tag falls through to the extension loop.
        if (!_c.expired()) {
            {
                Asn1Tag _opt_tag = _b.peekTag();
                if ((_opt_tag.equals((short)0,
                        (short)0,2)) ||
                        (_opt_tag.equals((short)0,
                        (short)32,16))) {

                    {
                    this.keyInfo = new PublicECKeyAttributes_keyInfo();
                    this.keyInfo.decode(_b, true, _lenHolder.value);
                    }
                }
            }
        }
        // Components are consumed one at a time until the context reports the sequence length used
        // up.
        if(!_c.expired()) {
            if(extElem1 == null) extElem1 = new Asn1OpenExt();
            while(!(_c.expired())) extElem1.decodeComponent(_b);
        }
        else {
            extElem1 = null;
        }

        // -9999 marks an indefinite length, which ends with an EOC tag
        if (_expTag && _seqLen == -9999) {
            matchTag(_b,Asn1Tag.EOC);
        }
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
            throws Asn1Exception {
      int _bytes=0;
        { 
            // Parts are written in the reverse of decode order, so the finished body reads value,
            // keyInfo, extensions; _bytes sums every part for the outer length.
            if(extElem1 != null) _bytes += extElem1.encode(_b, false);
            if (keyInfo != null) {
                _bytes += keyInfo.encode(_b, true);
            }
            if (value != null) {
                _bytes += value.encode(_b, true);
            } else {
                // Reached only after extElem1 and keyInfo have already gone into the buffer.
                throw new Asn1MissingRequiredException(messages[2]);
            }
      
        }
        // The length written is the body total summed above; for example, a 5-byte value plus a
        // 3-byte keyInfo gives a SEQUENCE length of 8.
        if (_explicit) {
            _bytes += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
        }
        return _bytes;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        // The header suffix and the three field labels (indices 3 to 5) all come from messages.
        _out.println(_varName + messages[6]);
        if (value != null) {
            value.print(_out, messages[3], _level + 1);
        }
        if (keyInfo != null) {
            keyInfo.print(_out, messages[4], _level + 1);
        }
        if (extElem1 != null) {
            extElem1.print(_out, messages[5], _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }

    private static final String[] messages;

    static {
        String[] encoded = { "", "", "", "", "", "", "" };
        messages = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            messages[i] = decodeMessage(encoded[i]);
        }
        setKey(RuntimeKey.key);
    }

    // Messages are stored XOR-masked with a repeating five-value key
    private static String decodeMessage(String s) {
        // XORing twice with the same position-based mask returns the input, so this routine both
        // masks and unmasks, and the result is interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 83;
                    break;
                case 1:
                    mask = 87;
                    break;
                case 2:
                    mask = 120;
                    break;
                case 3:
                    mask = 12;
                    break;
                default:
                    mask = 19;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
