/*
 * Encodes and decodes an ASN.1 BER CHOICE among four authentication alternatives, with an
 * open-type fallback that keeps any unrecognised alternative. decode reads the leading tag once,
 * picks the alternative whose tag matches, rewinds the buffer, and lets that alternative decode
 * its own tag and content. encode dispatches on the stored choiceID. getElemName and print take
 * their labels from a name table built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class AuthenticationType extends Asn1Choice {

    /**
     * Fixed serialization version, so serialized instances stay readable while this value is
     * unchanged.
     */
    private static final long serialVersionUID = 55L;

    /**
     * Choice IDs 1 to 5 are stored as choiceID by setElement; 0, the unset state, has no constant
     * here.
     */
    public final static byte _PIN = 1;
    public final static byte _BIOMETRICTEMPLATE = 2;
    public final static byte _AUTHKEY = 3;
    public final static byte _EXTERNAL = 4;
    public final static byte _EXTELEM1 = 5;

    /**
     * Seven entries: indices 0 to 5 serve getElemName and index 6 serves the header line in print.
     */
    private static final String[] elemNames;

    static {
        // Each entry goes through decodeName, so the table has exactly as many names as this
        // array.
        String[] encoded = { "", "", "", "", "", "", "" };
        elemNames = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            elemNames[i] = decodeName(encoded[i]);
        }
    }

    // Each character is XORed with a repeating five-value key
    private static String decodeName(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends only on the position modulo 5; for example position 7 gives 7 % 5 =
            // 2, so key 47.
            switch (i % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the JVM's canonical String instance for these characters.
        return new String(chars).intern();
    }

    /**
     * Leaves the choice unset until decode or a setter stores an element.
     */
    public AuthenticationType() {
    }

    public AuthenticationType(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    /**
     * The table order differs from the choice IDs; for example _AUTHKEY (3) reads elemNames[2],
     * and _PIN (1) reads elemNames[5].
     */
    public String getElemName() {
        String elmtName;
        switch (choiceID) {
            case _PIN:
                elmtName = elemNames[5];
                break;
            case _BIOMETRICTEMPLATE:
                elmtName = elemNames[0];
                break;
            case _AUTHKEY:
                elmtName = elemNames[2];
                break;
            case _EXTERNAL:
                elmtName = elemNames[3];
                break;
            case _EXTELEM1:
                elmtName = elemNames[1];
                break;
            // Any other choiceID, including the unset 0, gets elemNames[4] instead of an
            // exception.
            default:
                elmtName = elemNames[4];
                break;
        }
        return elmtName;
    }

    public void set_pin(AuthenticationType_pin value) {
        setElement(_PIN, value);
    }

    public void set_biometricTemplate(AuthenticationType_biometricTemplate value) {
        setElement(_BIOMETRICTEMPLATE, value);
    }

    public void set_authKey(AuthenticationType_authKey value) {
        setElement(_AUTHKEY, value);
    }

    public void set_external(AuthenticationType_external value) {
        setElement(_EXTERNAL, value);
    }

    /**
     * The alternatives are tried in a fixed order, and _bTagDecoded stops later branches once one
     * has matched.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        boolean _bTagDecoded = false;
        Asn1Tag _tmpTag = new Asn1Tag();

        int decodedLen = implicitLength;

        // The mark lets every branch rewind to the tag, because each alternative decodes with
        // explicit true and reads its own tag again.
        buffer.mark(8);
        int _tmpLen = buffer.decodeTagAndLength(_tmpTag);
        decodedLen = _tmpLen;
        int lenBeforeDecode = buffer.getByteCount();

        // Universal constructed tag 16 (SEQUENCE) selects the pin alternative; the next three
        // branches match context-specific constructed tags [0], [1] and [2].
        if (_tmpTag.equals((short) 0x0, (short) 0x20, 0x10)) {
            buffer.reset();
            AuthenticationType_pin _tmpval = new AuthenticationType_pin();
            _tmpval.decode(buffer, true, _tmpLen);
            setElement(_PIN, _tmpval);
            _bTagDecoded = true;
        }

        if (!_bTagDecoded && _tmpTag.equals((short) 0x80, (short) 0x20, 0x0)) {
            buffer.reset();
            AuthenticationType_biometricTemplate _tmpval = new AuthenticationType_biometricTemplate();
            _tmpval.decode(buffer, true, _tmpLen);
            setElement(_BIOMETRICTEMPLATE, _tmpval);
            _bTagDecoded = true;
        }

        if (!_bTagDecoded && _tmpTag.equals((short) 0x80, (short) 0x20, 0x1)) {
            buffer.reset();
            AuthenticationType_authKey _tmpval = new AuthenticationType_authKey();
            _tmpval.decode(buffer, true, _tmpLen);
            setElement(_AUTHKEY, _tmpval);
            _bTagDecoded = true;
        }

        if (!_bTagDecoded && _tmpTag.equals((short) 0x80, (short) 0x20, 0x2)) {
            buffer.reset();
            AuthenticationType_external _tmpval = new AuthenticationType_external();
            _tmpval.decode(buffer, true, _tmpLen);
            setElement(_EXTERNAL, _tmpval);
            _bTagDecoded = true;
        }

        // Any other tag is kept whole as an open type under _EXTELEM1, so unknown alternatives
        // still decode without error.
        if (!_bTagDecoded) {
            buffer.reset();
            setElement(_EXTELEM1, new Asn1OpenType());
            element.decode(buffer, true, 0);
            _bTagDecoded = true;
        }

        int lenAfterDecode = buffer.getByteCount();
        // The length read from the header must equal the bytes counted between the two
        // getByteCount calls; the check is skipped only when decodedLen is -9999.
        if (decodedLen != -9999 && decodedLen != (lenAfterDecode - lenBeforeDecode)) {
            throw new Asn1InvalidLengthException();
        }
    }

    /**
     * Returns the number of bytes the chosen alternative wrote; the explicit argument is not used.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        boolean _bTagEncoded = false;
        int _totLen = 0;

        if (!_bTagEncoded) {
            // Each case casts getElement() to the type set for that choiceID, so an element of
            // another type fails with a ClassCastException.
            switch (choiceID) {
                case _PIN: {
                    AuthenticationType_pin _tmpval = (AuthenticationType_pin) getElement();
                    _totLen += _tmpval.encode(buffer, true);
                    _bTagEncoded = true;
                    break;
                }
                case _BIOMETRICTEMPLATE: {
                    AuthenticationType_biometricTemplate _tmpval = (AuthenticationType_biometricTemplate) getElement();
                    _totLen += _tmpval.encode(buffer, true);
                    _bTagEncoded = true;
                    break;
                }
                case _AUTHKEY: {
                    AuthenticationType_authKey _tmpval = (AuthenticationType_authKey) getElement();
                    _totLen += _tmpval.encode(buffer, true);
                    _bTagEncoded = true;
                    break;
                }
                case _EXTERNAL: {
                    AuthenticationType_external _tmpval = (AuthenticationType_external) getElement();
                    _totLen += _tmpval.encode(buffer, true);
                    _bTagEncoded = true;
                    break;
                }
                case _EXTELEM1:
                    // The open type is encoded with explicit false, so no tag is added around the
                    // bytes it holds.
                    _totLen += ((Asn1OpenType) getElement()).encode(buffer, false);
                    _bTagEncoded = true;
                    break;
            }
        }
        // Reached only when choiceID matches no case, for example an unset choice.
        if (!_bTagEncoded) {
            throw new Asn1InvalidChoiceOptionException();
        }

        return _totLen;
    }

    // function to print a ASN.1 structure
    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints a header of the variable name and elemNames[6], then the element one level
        // deeper, then an empty line at the starting indent.
        indent(_out, _level);
        _out.println(_varName + elemNames[6]);

        // With no element set, only the header and the empty line are printed.
        if (element != null) {
            element.print(_out, getElemName(), _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }
}
