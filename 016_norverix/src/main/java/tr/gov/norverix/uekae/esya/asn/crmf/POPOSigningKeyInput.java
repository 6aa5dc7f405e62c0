/*
 * Encodes and decodes, with BER, a two-element SEQUENCE: an authInfo value, told apart by its
 * leading tag (a universal SEQUENCE or a context [0] constructed tag), followed by a required
 * SubjectPublicKeyInfo. decode fills the two public fields in that order and rejects an empty
 * body. encode writes them in reverse, each with its own tag, and adds the outer SEQUENCE header
 * only when asked. Inside POPOSigningKey this type is decoded and encoded without that header,
 * under an implicit [0] tag.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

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

import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

public class POPOSigningKeyInput extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public POPOSigningKeyInput_authInfo authInfo;
    public SubjectPublicKeyInfo publicKey;

    /**
     * Holds the messages for encode failures (0 and 1), the print labels (2 for the header, 3 for
     * publicKey, 4 for authInfo) and the decode failure messages (5 to 7).
     */
    private static final String[] decodedStrings;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        String[] strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            // Runs once at class load, converting every entry before first use.
            strings[i] = decodeString(encoded[i]);
        }
        decodedStrings = strings;
        setKey(RuntimeKey.key);
    }

    // XORs every character with a five-value rotating mask
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask repeats every five characters, so characters 0 and 5 both use 33.
            switch (i % 5) {
                case 0:
                    mask = 33;
                    break;
                case 1:
                    mask = 88;
                    break;
                case 2:
                    mask = 22;
                    break;
                case 3:
                    mask = 87;
                    break;
                default:
                    mask = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Both fields start null, and encode throws until both are set.
     */
    public POPOSigningKeyInput(){
       init();
    }

    /**
     * Both arguments are required, because encode throws if either is null.
     */
    public POPOSigningKeyInput(POPOSigningKeyInput_authInfo authInfo_, SubjectPublicKeyInfo publicKey_){
        authInfo = authInfo_; publicKey = publicKey_;
    }

    public void init() {
        authInfo = null;
        publicKey = null;
    }

    public void decode(Asn1BerDecodeBuffer _decodeBuf,
                       boolean explicit, int expTaglen)
            throws Asn1Exception, IOException {

        Asn1BerDecodeContext _ctxt;
        IntHolder elemLen;
        int explen;
        Asn1Tag tag;

        // With explicit set, the SEQUENCE tag is read here. Otherwise expTaglen carries the
        // content length after a tag the caller has already read, as POPOSigningKey does for [0].
        explen = explicit ? matchTag(_decodeBuf, Asn1Tag.SEQUENCE) : expTaglen;

        // Clearing the fields first keeps a reused object from mixing in values from an earlier
        // decode.
        init();
        _ctxt = new Asn1BerDecodeContext(_decodeBuf, explen);
        elemLen = new IntHolder();
        // An empty body fails at once with message 7, since both components are required.
        if (!_ctxt.expired()) {
            // The next tag is only inspected to choose the path. authInfo.decode is given explicit
            // true and matches that tag itself, and any other tag means authInfo is missing.
            tag = _decodeBuf.peekTag();
            if (tag.equals((short) 0, (short) 32, 16) ||
                    tag.equals((short) 128, (short) 32, 0))  {
                authInfo = new POPOSigningKeyInput_authInfo();
                authInfo.decode(_decodeBuf, true, elemLen.value);
            } else throw new Asn1MissingRequiredException(_decodeBuf, decodedStrings[5]);

            // publicKey must follow as a universal constructed SEQUENCE, or message 6 is thrown.
            if (_ctxt.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
                publicKey = new SubjectPublicKeyInfo();
                publicKey.decode(_decodeBuf, true, elemLen.value);
            } else throw new Asn1MissingRequiredException(_decodeBuf, decodedStrings[6]);
            // A further SEQUENCE after publicKey is reported as an order error. Other trailing
            // tags are not checked.
            if (!_ctxt.expired()) {
                tag = _decodeBuf.peekTag();
                if (tag.equals((short) 0, (short) 32, 16))
                    throw new Asn1SeqOrderException();
            }
        } else {
            throw new Asn1MissingRequiredException(_decodeBuf, decodedStrings[7]);
        }
    }

    public int encode(Asn1BerEncodeBuffer _encodeBuf, boolean explicit) throws Asn1Exception {
        int _aalen = 0;

        // Writes in reverse order, publicKey first, so that authInfo comes before it in the
        // finished output. Each component writes its own tag.
        if (publicKey != null) {
            _aalen += publicKey.encode(_encodeBuf, true);
        } else throw new Asn1MissingRequiredException(decodedStrings[0]);

        if (authInfo != null) {
            _aalen += authInfo.encode(_encodeBuf, true);
        } else throw new Asn1MissingRequiredException(decodedStrings[1]);

        // The header is added only on request, because the [0] wrapper in POPOSigningKey takes its
        // place.
        if (explicit) {
            _aalen += _encodeBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _aalen);
        }

        return _aalen;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {

        // Prints the header label, then each non-null field one level deeper, then a blank line.
        indent(_out, _level);
        _out.println(_varName + decodedStrings[2]);
        if (authInfo != null) {
            authInfo.print(_out, decodedStrings[4], _level+1);
        }

        if (publicKey != null) {
            publicKey.print(_out, decodedStrings[3], _level+1);
        }

        indent(_out, _level); _out.println("");
    }
}
