/*
 * Models a BER SEQUENCE of an optional BOOLEAN flag, a required OCTET STRING identifier of 0 to
 * 255 bytes, and an open extension for any further elements. decode resets the fields through
 * init, then reads the BOOLEAN, then the OCTET STRING, then gathers trailing unknown elements.
 * encode writes the same parts in reverse order and adds the SEQUENCE header last. The length rule
 * on authKeyId is checked on both paths, and print labels its output from the STRINGS table filled
 * at class load.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Boolean;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenExt;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AuthKeyAttributes extends Asn1Type
{


    /**
     * Optional flag; init and the constructors without a flag argument set it to true, so a
     * decoded value lacking the BOOLEAN reads as true.
     */
    public Asn1Boolean derivedKey;
    /**
     * Required identifier; decode and encode reject a length outside 0 to 255 bytes, and encode
     * throws when it is null.
     */
    public Asn1OctetString authKeyId;
    /**
     * Holds elements after authKeyId that are neither BOOLEAN nor OCTET STRING; null when none
     * follow.
     */
    public Asn1OpenExt extElem1;

    public AuthKeyAttributes() {
        init();
    }

    public AuthKeyAttributes(Asn1Boolean derivedKey_, Asn1OctetString authKeyId_) {
        derivedKey = derivedKey_;
        authKeyId = authKeyId_;
    }

    public AuthKeyAttributes(Asn1OctetString authKeyId_) {
        derivedKey = new Asn1Boolean(true);
        authKeyId = authKeyId_;
    }

    public AuthKeyAttributes(boolean derivedKey_, byte[] authKeyId_) {
        derivedKey = new Asn1Boolean(derivedKey_);
        authKeyId = new Asn1OctetString(authKeyId_);
    }

    public AuthKeyAttributes(byte[] authKeyId_) {
        derivedKey = new Asn1Boolean(true);
        authKeyId = new Asn1OctetString(authKeyId_);
    }

    /**
     * Sets the state decode starts from: derivedKey at its default true, no identifier, no
     * extension, so fields from an earlier decode do not survive.
     */
    public void init() {
        derivedKey = new Asn1Boolean(true);
        authKeyId = null;
        extElem1 = null;

    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implTag) throws Asn1Exception, IOException {
        boolean flowFlag = ReferencedValue.b;
        int _taglen;
        Asn1BerDecodeContext _bufContext;
        IntHolder _lenh;

        try {
            // With _explicit the SEQUENCE tag is read here and its length returned; otherwise the
            // caller has consumed an implicit tag and passes its length in _implTag.
            _taglen = _explicit ? matchTag(_buf, Asn1Tag.SEQUENCE) : _implTag;
        } catch (Asn1Exception e) {
            throw e;
        }

        init();

        _bufContext = new Asn1BerDecodeContext(_buf, _taglen);
        _lenh = new IntHolder();
        try {
            // Universal primitive tag 1 is BOOLEAN; when absent, the true set by init stays.
            // matchElemTag leaves the element length in _lenh.
            if ( _bufContext.matchElemTag((short)0, (short)0, (int)1, _lenh,false) ){
                derivedKey = new Asn1Boolean();
                derivedKey.decode(_buf, true, _lenh.value);
            }
        } catch(Asn1Exception e) {
            throw e;
        }

        try {
            // Tag 4 is OCTET STRING; unlike the flag it is required, so its absence raises
            // Asn1MissingRequiredException.
            if ( _bufContext.matchElemTag((short)0, (short)0, (int)4, _lenh,false) ){
                authKeyId = new Asn1OctetString();
                authKeyId.decode(_buf, true, _lenh.value);
                if (authKeyId.getLength() < 0) {
                    throw new Asn1ConsVioException(STRINGS[2], authKeyId.getLength());
                }
                if (authKeyId.getLength() > 255) {
                    throw new Asn1ConsVioException(STRINGS[2], authKeyId.getLength());
                }
            }
            else {
                throw new Asn1MissingRequiredException(_buf, STRINGS[3]);
            }
        } catch(Asn1Exception e) {
            throw e;
        }

        try {
            if ( ! _bufContext.expired() ) {
                Asn1Tag  t = _buf.peekTag();

                // A BOOLEAN or OCTET STRING here means a known element is repeated or out of
                // order, which is rejected rather than kept as extension content.
                if ( t.equals((short)0, (short)0, (int)1) ) {
                    throw new Asn1SeqOrderException();
                }
                else if ( t.equals((short)0, (short)0, (int)4) ) {
                    throw new Asn1SeqOrderException();
                }

                extElem1 = new Asn1OpenExt();
                while ( ! _bufContext.expired() ) {
                    extElem1.decodeComponent(_buf);

                    if ( flowFlag ) break;
                }

                if ( flowFlag ) {
                    extElem1 = null;
                }
            }
            else {
                extElem1 = null;
            }

            // A length of -9999 marks indefinite-length content, whose end-of-contents tag must be
            // consumed when this method read the outer tag.
            if ( _explicit && _taglen == -9999 ) {
                matchTag(_buf, Asn1Tag.EOC);
            }
        } catch(Asn1Exception e) {
            throw e;
        }
    }

    /**
     * Returns the bytes written. The extension, identifier and flag are encoded last to first,
     * then the SEQUENCE tag and length over their total, so the header ends up ahead of the
     * content.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean explicit) throws Asn1Exception {
        int size = 0;

        if ( extElem1 != null ) {
            size += extElem1.encode(_buf,false);
        }
        if (authKeyId == null) {
            throw new Asn1MissingRequiredException(STRINGS[1]);
        }
        else {
            if ( authKeyId.getLength() < 0) {
                throw new Asn1ConsVioException(STRINGS[0], authKeyId.getLength());
            }
            if (authKeyId.getLength() > 255) {
                throw new Asn1ConsVioException(STRINGS[0], authKeyId.getLength());
            }
            size += authKeyId.encode(_buf, true);
            if ( ReferencedValue.b ) throw new Asn1MissingRequiredException(STRINGS[1]);
        }

        // Written whenever non-null, even when it holds the default true.
        if ( derivedKey != null ) {
            size += derivedKey.encode(_buf, true);
        }

        if ( explicit ) {
            size += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
        }
        return size;
    }

    /** Prints the value of this ASN.1 type in ASN.1 notation.
    */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);  _out.println(_varName + STRINGS[4]);
        if ( derivedKey != null ) {
            derivedKey.print(_out, STRINGS[5], _level+1);
        }

        if ( authKeyId != null ) {
            authKeyId.print(_out, STRINGS[6], _level+1);
        }

        if ( extElem1 != null ) {
            extElem1.print(_out, STRINGS[7], _level+1);
        }

        indent(_out, _level); _out.println("");
    }

private static final long serialVersionUID = 55L;
    private static final String[] STRINGS;

    // Message and label texts are kept XOR-encoded and decoded on class load
    static {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            decoded[n] = decodeText(encoded[n]);
        }
        STRINGS = decoded;
        setKey(a.a);
    }

    /**
     * XORs each character with a mask that repeats every five positions, chosen by i % 5, so index
     * 7 uses the remainder-2 mask, and interns the result.
     */
    private static String decodeText(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 99;
                    break;
                case 1:
                    mask = 72;
                    break;
                case 2:
                    mask = 33;
                    break;
                case 3:
                    mask = 95;
                    break;
                default:
                    mask = 125;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
