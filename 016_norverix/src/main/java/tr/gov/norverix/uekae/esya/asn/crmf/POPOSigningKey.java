/*
 * Encodes and decodes, with BER, a SEQUENCE of three components: an optional POPOSigningKeyInput
 * under an implicit context [0] constructed tag, a required AlgorithmIdentifier and a required BIT
 * STRING signature. decode reads the components in that order into the public fields. encode
 * writes them in reverse, each tag and length after its content. POPOSigningKeyInput supplies only
 * the body of the [0] element, while this class handles that tag and its length. print walks the
 * same fields as an indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class POPOSigningKey extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public POPOSigningKeyInput poposkInput;
    public AlgorithmIdentifier algorithmIdentifier;
    public Asn1BitString signature;

    /**
     * Holds the messages for missing-component exceptions (0 and 1 in decode, 2 and 3 in encode)
     * and the labels for print (7 for the header line, 4 to 6 for the fields).
     */
    private static final String[] decodedStrings;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        String[] strings = new String[encoded.length];
        // Each entry is converted once at class load, so the array is filled before any decode,
        // encode or print runs.
        for (int i = 0; i < encoded.length; i++) {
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
            // The mask depends only on i % 5, so characters 0 and 5 both use 112 and characters 1
            // and 6 both use 88.
            switch (i % 5) {
                case 0:
                    mask = 112;
                    break;
                case 1:
                    mask = 88;
                    break;
                case 2:
                    mask = 32;
                    break;
                case 3:
                    mask = 68;
                    break;
                default:
                    mask = 25;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // intern lets equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Every field stays null, so a caller must set algorithmIdentifier and signature before
     * encode, which throws if either is null.
     */
    public POPOSigningKey() {
        init();
    }

    public POPOSigningKey(POPOSigningKeyInput poposkInput_,AlgorithmIdentifier algorithmIdentifier_,Asn1BitString signature_) {
        poposkInput = poposkInput_;algorithmIdentifier = algorithmIdentifier_;signature = signature_;
    }

    /**
     * poposkInput stays null, so encode leaves out the [0] element entirely.
     */
    public POPOSigningKey(AlgorithmIdentifier algorithmIdentifier_,Asn1BitString signature_) {
        algorithmIdentifier = algorithmIdentifier_;signature = signature_;
    }

    public void init() {
        poposkInput = null;
        algorithmIdentifier = null;
        signature = null;
    }

    public void decode(Asn1BerDecodeBuffer _decodeBuf,
                       boolean explicit, int expTaglen)
            throws Asn1Exception, IOException {

        int explen;
        Asn1BerDecodeContext _ctxt;
        int _bytesread;
        IntHolder elemLen;
        Asn1Tag tag;

        // With explicit set, the outer SEQUENCE tag is read here and its length is used. Otherwise
        // the caller has already read a tag and passes the content length in expTaglen.
        explen = explicit ? matchTag(_decodeBuf, Asn1Tag.SEQUENCE) : expTaglen;

        // Clearing the fields first keeps a reused object from holding a poposkInput from an
        // earlier decode when the optional element is now absent.
        init();

        // The context limits matching to explen bytes, so expired() later tells whether content
        // remains.
        _ctxt = new Asn1BerDecodeContext(_decodeBuf, explen);
        elemLen = new IntHolder();

        // decode optional component 'poposkInput'
        if (_ctxt.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
            _bytesread = _decodeBuf.getByteCount();
            // The [0] tag replaces the inner SEQUENCE tag, so the nested decode takes
            // elemLen.value as its content length and reads no tag of its own.
            poposkInput = new POPOSigningKeyInput();
            poposkInput.decode(_decodeBuf, false, elemLen.value);

            // Rejects an inner value whose consumed bytes differ from the [0] length, for example
            // a length of 40 where decoding used 38. The check is skipped when the length is
            // -9999.
            if (_decodeBuf.getByteCount() - _bytesread != elemLen.value && elemLen.value != -9999)
                throw new Asn1InvalidLengthException();
        }

        // decode required component 'algorithmIdentifier'
        if (_ctxt.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            algorithmIdentifier = new AlgorithmIdentifier();
            algorithmIdentifier.decode(_decodeBuf, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(_decodeBuf, decodedStrings[1]);

        // decode required component 'signature'
        if (_ctxt.matchElemTag((short) 0, (short) 0, 3, elemLen, false)) {
            // The signature uses the universal primitive BIT STRING tag (number 3) and is decoded
            // with that tag read explicitly.
            signature = new Asn1BitString();
            signature.decode(_decodeBuf, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(_decodeBuf, decodedStrings[0]);

        // Remaining bytes that start with one of the three component tags mean a repeated or
        // out-of-order component. Any other tag raises no error here.
        if (!_ctxt.expired()) {
            tag = _decodeBuf.peekTag();
            if (tag.equals((short) 128, (short) 32, 0) ||
                    tag.equals((short) 0, (short) 32, 16) ||
                    tag.equals((short) 0, (short) 0, 3))
                throw new Asn1SeqOrderException();
        }
    }

    public int encode(Asn1BerEncodeBuffer _encodeBuf, boolean explicit) throws Asn1Exception {
        // _aalen adds up the bytes written by each step, and the result is returned as the total
        // length.
        int _aalen = 0;
        int _bytesWritten;

        // Components go in the reverse of decode's order, signature first, with each tag written
        // after its content, which suits a buffer filled from its end.
        if (signature != null) {
            _aalen += signature.encode(_encodeBuf, true);
        } else throw new Asn1MissingRequiredException(decodedStrings[2]);

        if (algorithmIdentifier != null) {
            _aalen += algorithmIdentifier.encode(_encodeBuf, true);
        } else throw new Asn1MissingRequiredException(decodedStrings[3]);

        if (poposkInput != null) {
            // The inner value is written without its SEQUENCE tag and then wrapped in context [0]
            // constructed using its content length, which mirrors the implicit decode.
            _bytesWritten = poposkInput.encode(_encodeBuf, false);
            _aalen += _bytesWritten;
            _aalen += _encodeBuf.encodeTagAndLength((short) 128, (short) 32, 0, _bytesWritten);
        }

        if (explicit) {
            // The SEQUENCE header covers every component written above. A caller that applies its
            // own tag passes false.
            _aalen += _encodeBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _aalen);
        }

        return _aalen;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints the variable name with the header label, then each non-null field one level
        // deeper, then a blank line at the starting indentation.
        indent(_out, _level);
        _out.println(_varName + decodedStrings[7]);
        if (poposkInput != null) {
            poposkInput.print(_out, decodedStrings[4], _level+1);
        }

        if (algorithmIdentifier != null) {
            algorithmIdentifier.print(_out, decodedStrings[5], _level+1);
        }

        if (signature != null) {
            signature.print(_out, decodedStrings[6], _level+1);
        }

        indent(_out, _level); _out.println("");
    }
}
