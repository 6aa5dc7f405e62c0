/*
 * Represents an ASN.1 CHOICE between a PredefinedBiometricType restricted to 0 or 1 and an object
 * identifier, and converts it to and from BER. decode reads the header to pick the option,
 * rewinds, and lets the chosen type decode itself before checking the consumed length; encode
 * dispatches on choiceID. Both methods copy the static QCStatement.abortLoops flag at entry, and
 * decode may flip it when BaseASNWrapper.flowState is nonzero, so results depend on that shared
 * state and on the order of earlier calls. print and getElemName take their text from the labels
 * table filled at class load.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class TypeOfBiometricData extends Asn1Choice {


    /**
     * choiceID values for the two options; getElemName, encode and the set_ methods all dispatch
     * on them.
     */
    public static final byte _PREDEFINEDBIOMETRICTYPE = 1;


    public static final byte _BIOMETRICDATAOID = 2;

    /**
     * Maps choiceID to a label: option 1 to labels[3], option 2 to labels[1], and any other value
     * to labels[2].
     */
    public String getElemName() {

        try {
            switch(choiceID) {
                case _PREDEFINEDBIOMETRICTYPE:
                    return labels[3];
                case _BIOMETRICDATAOID:
                    return labels[1];
                default:
                    return labels[2];
            }
        } catch (Asn1ConsVioException e) {
            throw e;
        }
    }

    public TypeOfBiometricData() {
    }

    /**
     * choiceId_ should be one of the two constants, since encode throws
     * Asn1InvalidChoiceOptionException for any other value.
     */
    public TypeOfBiometricData(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    public void set_predefinedBiometricType(PredefinedBiometricType value) {
        this.setElement(_PREDEFINEDBIOMETRICTYPE, value);
    }

    public void set_biometricDataOid(Asn1ObjectIdentifier value) {
        this.setElement(_BIOMETRICDATAOID, value);
    }

    private static final long serialVersionUID = 55L;

    public void decode(Asn1BerDecodeBuffer _decodeBuf, boolean _explicit, int _len) throws Asn1Exception, IOException {
        int _bytesDecoded = 0;
        // The shared flag is copied once at entry; the last step of this method may overwrite it,
        // but this call keeps using the copy.
        boolean loopFlag = QCStatement.abortLoops;
        boolean _match = false;
        Asn1Tag _tagVal;

        _tagVal = new Asn1Tag();
        // The mark lets reset() return to the start of the header, so the chosen element can read
        // its own tag and length with explicit true.
        _decodeBuf.mark(8);
        int _elemLen = _decodeBuf.decodeTagAndLength(_tagVal);
        // The byte count after the header is the baseline for the length check below.
        _bytesDecoded = _decodeBuf.getByteCount();

        // Universal primitive tag 2 is INTEGER, the encoding used for PredefinedBiometricType.
        if(_tagVal.equals((short)0, (short)0, 2)) {
            PredefinedBiometricType predefinedType;
            _decodeBuf.reset();

            predefinedType = new PredefinedBiometricType();

            try {
                predefinedType.decode(_decodeBuf, true, _elemLen);

                // Only 0 and 1 are accepted; a decoded 2, for example, raises Asn1ConsVioException
                // carrying that value.
                if(predefinedType.value == 0L || predefinedType.value == 1L) {
                    this.setElement(_PREDEFINEDBIOMETRICTYPE, predefinedType);
                } else {
                    throw new Asn1ConsVioException(labels[5], predefinedType.value);
                }
                // _match is set only when the copied flag is false; when it is true, _match stays
                // false, the tag-6 test below fails for this tag 2, and the final check throws
                // Asn1InvalidChoiceOptionException.
                if(!loopFlag) {
                    _match = true;
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        try {
            // Universal primitive tag 6 is OBJECT IDENTIFIER; this branch runs only if the INTEGER
            // branch did not set _match.
            if(!(_match) && _tagVal.equals((short)0, (short)0, 6)) {
                Asn1ObjectIdentifier oid;
                _decodeBuf.reset();

                oid = new Asn1ObjectIdentifier();
                oid.decode(_decodeBuf, true, _elemLen);
                this.setElement(_BIOMETRICDATAOID, oid);
                if(!loopFlag) {
                    _match = true;
                }
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // Any other tag, such as a constructed SEQUENCE, matches neither option.
        if(!_match) {
            throw new Asn1InvalidChoiceOptionException(_decodeBuf, _tagVal);
        }

        // Bytes read since the header baseline are compared with the declared length below.
        _bytesDecoded = _decodeBuf.getByteCount() - _bytesDecoded;

        try {
            // -9999 marks an indefinite length
            if((_elemLen != -9999) && (_elemLen != _bytesDecoded)) {
                throw new Asn1InvalidLengthException();
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            // When BaseASNWrapper.flowState is nonzero, the shared flag is set to the opposite of
            // its value at entry, which changes how the next decode or encode behaves.
            if(BaseASNWrapper.flowState != 0) {
                QCStatement.abortLoops = !(loopFlag);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    /**
     * Encodes the element selected by choiceID with its own tag and returns the byte count it
     * reports.
     */
    public int encode(Asn1BerEncodeBuffer _encodeBuf, boolean _explicit) throws Asn1Exception {
        int _bytesEncoded = 0;
        boolean loopFlag = QCStatement.abortLoops;
        PredefinedBiometricType predefinedType;
        Asn1ObjectIdentifier oid;

        try {
            switch(choiceID) {
                case _PREDEFINEDBIOMETRICTYPE:
                    predefinedType = (PredefinedBiometricType)getElement();

                    // Same 0-or-1 range as decode, checked before anything is written.
                    if(!(predefinedType.value == 0L || predefinedType.value == 1L)) {
                        throw new Asn1ConsVioException(labels[4], predefinedType.value);
                    }

                    _bytesEncoded += predefinedType.encode(_encodeBuf, true);

                    // The break is taken only when the copied flag is false; otherwise control
                    // falls through into the next case.
                    if(!loopFlag) {
                        break;
                    }
                case _BIOMETRICDATAOID:
                    oid = (Asn1ObjectIdentifier)getElement();
                    _bytesEncoded += oid.encode(_encodeBuf, true);
                    if(!loopFlag) {
                        break;
                    }
                // Reached for a choiceID that is neither constant, or by fall-through when the
                // copied flag is true.
                default:
                    throw new Asn1InvalidChoiceOptionException();
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        return _bytesEncoded;
    }

    private static final String[] labels;

    /**
     * Prints the name with labels[0], then the chosen element one level deeper under the name from
     * getElemName, skipping it when no element is set.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + labels[0]);

            if(element != null) {
                element.print(_out, getElemName(), _level + 1);
            }
        } catch (Asn1ConsVioException e) {
            throw e;
        }

        indent(_out, _level);
        _out.println("");
    }

    // Labels are stored obfuscated; each character is XOR-ed with a repeating five-value mask.
    private static String decodeLabel(String encoded) {
        // Same positional XOR as in SemanticsInformation with a different set of masks; index 9
        // gives 9 % 5 = 4 and takes the default mask.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch(index % 5) {
                case 0:
                    mask = 68;
                    break;
                case 1:
                    mask = 56;
                    break;
                case 2:
                    mask = 53;
                    break;
                case 3:
                    mask = 23;
                    break;
                default:
                    mask = 36;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }

    static {
        // Six labels are filled once at class load: print uses index 0, getElemName indices 1 to
        // 3, and the range errors index 4 in encode and index 5 in decode.
        labels = new String[] { decodeLabel(""), decodeLabel(""), decodeLabel(""),
                decodeLabel(""), decodeLabel(""), decodeLabel("") };
        setKey(RuntimeKey.key);
    }
}
