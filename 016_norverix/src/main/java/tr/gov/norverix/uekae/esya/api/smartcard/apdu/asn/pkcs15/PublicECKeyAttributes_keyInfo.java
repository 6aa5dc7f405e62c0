/*
 * Handles a BER CHOICE between a non-negative INTEGER reference and a paramsAndOps SEQUENCE, and
 * choiceID records which one is held. decode reads the tag and length once to pick the
 * alternative, rewinds, and lets the chosen type decode from its own tag. It then checks the bytes
 * consumed against the header length. encode dispatches on choiceID in the same way, and print
 * labels the held element through getElemName.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PublicECKeyAttributes_keyInfo extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    /**
     * These are the choiceID values for the two alternatives; any other value, including an unset
     * choice, makes encode throw and getElemName return the fallback label.
     */
    public static final byte _REFERENCE = 1;
    public static final byte _PARAMSANDOPS = 2;

    public PublicECKeyAttributes_keyInfo () {}

    public PublicECKeyAttributes_keyInfo (byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    public String getElemName() {
        switch (choiceID) {
            case _REFERENCE: return messages[3];
            case _PARAMSANDOPS: return messages[4];
            default: return messages[2];
        }
    }

    public void set_reference(Asn1Integer value) {
        setElement(_REFERENCE, value);
    }

    public void set_paramsAndOps(PublicECKeyAttributes_keyInfo_paramsAndOps value) {
        setElement(_PARAMSANDOPS, value);
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean _expTag,
            int _expLen) throws Asn1Exception, IOException {
      int _bytes;

      Asn1Tag _tag = new Asn1Tag();

      // The mark lets reset rewind past the tag and length just read, so the chosen alternative
      // decodes starting from its own tag.
      _b.mark(8);
      _bytes = _b.decodeTagAndLength(_tag);
      // The length from the header is handed to the chosen alternative as its expected length and
      // is checked again after decoding.
      int _lenActual = _bytes;
      int _startCount = _b.getByteCount();
        // A universal INTEGER (tag 2) selects reference, and a universal constructed SEQUENCE (tag
        // 16) selects paramsAndOps; anything else is an invalid choice.
        if (_tag.equals((short)0, (short)0, 2)) {
            Asn1Integer _v;
            _b.reset();
            _v = new Asn1Integer();
            _v.decode(_b, true, _lenActual);
            // References must be non-negative: a decoded -1 throws here, while 0 is accepted.
            if (_v.value < 0) {
                throw new Asn1ConsVioException(messages[1], _v.value);
            }
            setElement(_REFERENCE, _v);
        } else if (_tag.equals((short)0, (short)32, 16)) {
            PublicECKeyAttributes_keyInfo_paramsAndOps _v;
            _b.reset();
            _v = new PublicECKeyAttributes_keyInfo_paramsAndOps();
            _v.decode(_b, true, _lenActual);
            setElement(_PARAMSANDOPS, _v);
        } else {
            throw new Asn1InvalidChoiceOptionException(_b, _tag);
        }

        // Compares the bytes consumed since the header against the declared length, so content
        // that overruns or falls short raises an invalid-length error.
        int _actualLen = _b.getByteCount() - _startCount;
        // -9999 marks an indefinite length, which is not checked
        if (_lenActual != -9999 && _lenActual != _actualLen) {
            throw new Asn1InvalidLengthException();
        }
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
            throws Asn1Exception {
      int _bytes=0;
      switch (choiceID) {
        case _REFERENCE: {
            // Requires that the element stored under this ID is an Asn1Integer, which is how
            // set_reference and decode store it.
            Asn1Integer _v = (Asn1Integer)getElement();
            // Repeats the decode-side range check, so a negative reference fails in both
            // directions.
            if (_v.value < 0) {
                throw new Asn1ConsVioException(messages[0], _v.value);
            }
            _bytes += _v.encode(_b, true);
            break;
        }
        case _PARAMSANDOPS: {
            PublicECKeyAttributes_keyInfo_paramsAndOps _v = (PublicECKeyAttributes_keyInfo_paramsAndOps)getElement();
            _bytes += _v.encode(_b, true);
            break;
        }
        default:
          throw new Asn1InvalidChoiceOptionException();
      }
        return _bytes;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        // Prints the held element one level deeper under the name from getElemName; when no
        // element is set, only the header and closing blank line appear.
        _out.println(_varName + messages[5]);
        if (element != null) {
            element.print(_out, getElemName(), _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }

    private static final String[] messages;

    static {
        String[] encoded = { "", "", "", "", "", "" };
        messages = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            messages[i] = decodeMessage(encoded[i]);
        }
        setKey(RuntimeKey.key);
    }

    // Messages are stored XOR-masked with a repeating five-value key
    private static String decodeMessage(String s) {
        // XORing twice with the same position-based mask returns the input, so this routine both
        // masks and unmasks.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 62;
                    break;
                case 1:
                    mask = 122;
                    break;
                case 2:
                    mask = 78;
                    break;
                case 3:
                    mask = 30;
                    break;
                default:
                    mask = 107;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
