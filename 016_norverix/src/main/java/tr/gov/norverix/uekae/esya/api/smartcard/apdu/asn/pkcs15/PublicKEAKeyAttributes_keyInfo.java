/*
 * Represents a CHOICE that holds either a non-negative INTEGER reference or a paramsAndOps
 * SEQUENCE, with choiceID telling which. decode reads the next header to see its tag, rewinds, and
 * lets the matching alternative decode the whole element, then checks the byte count against the
 * header's length. encode switches on choiceID and writes that alternative with its own tag, since
 * a CHOICE adds none. getElemName and print use the same ids to pick labels from a static string
 * table.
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

public class PublicKEAKeyAttributes_keyInfo extends Asn1Choice {

    /**
     * Stored in choiceID by setElement; encode and getElemName switch on these ids.
     */
    public final static byte _REFERENCE = (byte) 1;

    public final static byte _PARAMSANDOPS = (byte) 2;

    public PublicKEAKeyAttributes_keyInfo() {
    }

    public PublicKEAKeyAttributes_keyInfo(byte choiceID_, Asn1Type element_) {

        setElement(choiceID_, element_);
    }

    /**
     * Any other choiceID, such as the unset state after the no-argument constructor, returns the
     * fallback label texts[5].
     */
    public String getElemName() {
        switch (this.choiceID) {

            case _REFERENCE:
                return texts[3];

            case _PARAMSANDOPS:
                return texts[4];

        }
        return texts[5];
    }

    public void set_reference(Asn1Integer element_) {
        setElement(_REFERENCE, element_);
    }

    public void set_paramsAndOps(tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.PublicKEAKeyAttributes_keyInfo_paramsAndOps element_) {
        setElement(_PARAMSANDOPS, element_);
    }

    public void decode(Asn1BerDecodeBuffer __b, boolean __explicit, int __len)
            throws Asn1Exception, IOException {
        Asn1Tag __t = new Asn1Tag();
        int __encodedLen;
        boolean __decoded = false;
        int __decodedLen = 0;
        Asn1Integer __sel__reference;
        tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.PublicKEAKeyAttributes_keyInfo_paramsAndOps __sel__paramsAndOps;

        // The header is read only to learn the tag; reset rewinds so the chosen alternative can
        // decode its own tag and length.
        __b.mark(8);
        __encodedLen = __b.decodeTagAndLength(__t);
        // The count read past this point is later compared with the header's length; for 02 01 05,
        // encodedLen is 1.
        int __mainTagDecodedLen = __b.getByteCount();
        if (__t.equals((short) 0, (short) 0, 2)) {
            __b.reset();
            __sel__reference = new Asn1Integer();
            try {
                __sel__reference.decode(__b, true, __encodedLen);
                // A negative reference such as -1 is rejected as a constraint violation.
                if (__sel__reference.value < 0)
                    throw new Asn1ConsVioException(texts[1], __sel__reference.value);
            } catch (Asn1Exception ane) {
                throw ane;
            }
            setElement(_REFERENCE, __sel__reference);
            __decoded = true;
        }
        // __decoded stops a second alternative from being tried once one has matched.
        if (!__decoded && (__t.equals((short) 0, (short) 32, 16))) {
            __b.reset();
            __sel__paramsAndOps = new tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.PublicKEAKeyAttributes_keyInfo_paramsAndOps();
            try {
                __sel__paramsAndOps.decode(__b, true, __encodedLen);
                setElement(_PARAMSANDOPS, __sel__paramsAndOps);
            } catch (Asn1Exception ane) {
                throw ane;
            }
            __decoded = true;
        }
        // Any tag other than INTEGER or SEQUENCE is an invalid choice.
        if (!__decoded)
            throw new Asn1InvalidChoiceOptionException(__b, __t);

        // -9999 marks an indefinite length
        if (__encodedLen != -9999)
            __decodedLen = __b.getByteCount() - __mainTagDecodedLen;
        // A definite length must equal exactly the bytes consumed; an indefinite length skips this
        // check.
        if ((__encodedLen != -9999) &&
                (__encodedLen != __decodedLen))
            throw new Asn1InvalidLengthException();

    }

    public int encode(Asn1BerEncodeBuffer __b,
                      boolean __explicit)
            throws Asn1Exception {
        int __totalLen = 0;

        // __explicit is not consulted; each alternative always writes its own tag.
        switch (this.choiceID) {

            case _REFERENCE:
                Asn1Integer __enc__reference = (Asn1Integer) element;
                try {
                    // The non-negative rule is enforced on encode as well, so a negative reference
                    // is never written.
                    if (__enc__reference.value < 0)
                        throw new Asn1ConsVioException(texts[2], __enc__reference.value);

                } catch (Asn1Exception ane) {
                    throw ane;
                }
                __totalLen += __enc__reference.encode(__b, true);

                return __totalLen;

            case _PARAMSANDOPS:
                PublicKEAKeyAttributes_keyInfo_paramsAndOps __enc__paramsAndOps = (PublicKEAKeyAttributes_keyInfo_paramsAndOps) element;
                __totalLen += __enc__paramsAndOps.encode(__b, true);

                return __totalLen;

            default:
                // Reached when no element was ever set.
                throw new Asn1InvalidChoiceOptionException();
        }
    }

    /**
     * Prints the name line, then the selected element under its choice label one level deeper.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + texts[0]);

            if (element != null)
                this.element.print(_out, getElemName(), _level + 1);
            indent(_out, _level);
            _out.println("");
        } catch (Asn1ConsVioException cve) {
            throw cve;
        }
    }

    private static final long serialVersionUID = 55L;

    /**
     * Index 0 is the print suffix, 1 and 2 are constraint messages, 3 and 4 are alternative names
     * and 5 is the fallback name.
     */
    private final static String[] texts;

    static {
        String[] encoded = {"", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];

        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = unmask(encoded[i]);
        }

        texts = decoded;
        setKey(LicenseKey.VALUE);
    }

    // reverses the XOR masking of the string table
    private static String unmask(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // This table uses its own five masks; position 5 wraps back to mask 77.
            switch (i % 5) {
                case 0:
                    mask = 77;
                    break;
                case 1:
                    mask = 33;
                    break;
                case 2:
                    mask = 1;
                    break;
                case 3:
                    mask = 75;
                    break;
                default:
                    mask = 101;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
