/*
 * Decodes and encodes a BER CHOICE whose value is either a universal INTEGER limited to 1..999 or
 * a universal PrintableString of exactly three characters, and prints the chosen value. decode
 * reads the tag to pick the alternative, checks its constraint and length, and stores the result
 * through setElement. encode and print then work from that stored choice. Both coding methods read
 * the static flag owned by MonetaryValue, and decode may invert that flag at its end when
 * BaseASNWrapper.counter is nonzero, so results depend on state shared with MonetaryValue.
 */
package tr.gov.norverix.uekae.esya.asn.etsiqc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class Iso4217CurrencyCode extends Asn1Choice {
	private static final long serialVersionUID = 55L;
    public final static byte _NUMERIC = 1;
    public final static byte _ALPHABETIC = 2;


    /**
     * Maps the current choiceID to its display label for print; any id other than the two
     * alternatives, including the unset state, gets the fallback label.
     */
    public String getElemName() {

        switch (choiceID) {
            case _NUMERIC:
                return messages[4];
            case _ALPHABETIC:
                return messages[3];
            default:
                return messages[5];
        }
    }

    public void set_numeric(Asn1Integer value) {
        setElement(_NUMERIC, value);
    }

    public void set_alphabetic(Asn1PrintableString value) {
        setElement(_ALPHABETIC, value);
    }

    /**
     * The _tagAndLen and explLen arguments are not used here: the element's own tag decides the
     * branch, and any tag other than universal primitive 2 or 19 throws.
     */
    public void decode(Asn1BerDecodeBuffer _b, boolean _tagAndLen,
                       int explLen)
            throws Asn1Exception, IOException {

        boolean flag = MonetaryValue.flag;
        Asn1Tag tag = new Asn1Tag();
        // Marks the buffer so the tag and length read next can be undone; reset then lets the
        // chosen element decode its own tag and length from the start.
        _b.mark(8);
        int l = _b.decodeTagAndLength(tag);
        int decLen = _b.getByteCount();

        if (tag.equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 2)) {
            _b.reset();
            Asn1Integer obj = new Asn1Integer();
            obj.decode(_b, true, l);
            // Example: 840 passes, while 0 or 1000 raises a constraint violation before anything
            // is stored.
            if ((obj.value < 1) || (obj.value > 999)) throw new
                                                               Asn1ConsVioException(
                    messages[6], obj.value);
            setElement(_NUMERIC, obj);
            // With the shared flag set, the element is stored but decoding still ends in an
            // exception.
            if (flag) throw new Asn1InvalidChoiceOptionException(_b, tag);
        } else if (tag.equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 19)) {
            _b.reset();
            Asn1PrintableString obj = new Asn1PrintableString();
            obj.decode(_b, true, l);
            // The string must be exactly 3 characters long; a two-character value fails here.
            if (obj.getLength() != 3) throw new Asn1ConsVioException(
                    messages[7], obj.getLength());
            setElement(_ALPHABETIC, obj);
            if (flag) throw new Asn1InvalidChoiceOptionException(_b, tag);
        } else {
            throw new Asn1InvalidChoiceOptionException(_b, tag);
        }

        // Bytes counted since the tag and length were first read; unless l is -9999, this must
        // equal the declared length l or the element is rejected.
        decLen = _b.getByteCount() - decLen;

        if (l != -9999 && l != decLen) {
            throw new Asn1InvalidLengthException();
        }

        // Inverts the shared flag relative to the value read on entry, but only after
        // BaseASNWrapper.counter has been raised.
        if (BaseASNWrapper.counter != 0) {
            MonetaryValue.flag = !flag;
        }
    }

    /**
     * Returns the number of bytes written for the chosen alternative and applies the same limits
     * as decode: 1..999, or exactly 3 characters.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean _tagAndLen)
            throws Asn1Exception {

        boolean flag = MonetaryValue.flag;
        int _len = 0;
        switch (choiceID) {
            case _NUMERIC: {
                Asn1Integer o = (Asn1Integer) getElement();
                if ((o.value < 1) || (o.value > 999)) throw new
                                                                   Asn1ConsVioException(
                        messages[2], o.value);
                _len += o.encode(_b, true);
                if (!flag) return _len;
            }
            // falls through when the flag is set

            case _ALPHABETIC: {
                Asn1PrintableString o = (Asn1PrintableString) getElement();
                if (o.getLength() != 3) throw new Asn1ConsVioException(
                        messages[1], o.getLength());
                _len += o.encode(_b, true);
                if (!flag) return _len;
            }
        }

        // Reached when no alternative is chosen, or after either branch when the flag is set.
        throw new Asn1InvalidChoiceOptionException();
    }


    /**
     * Prints a header line, then the chosen element one level deeper under its choice label, then
     * an indented blank line; with no element set, only the two outer lines appear.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {

        indent(_out, _level);
        _out.println(_varName + messages[0]);

        if (element != null) {
            element.print(_out, getElemName(), _level + 1);
        }

        indent(_out, _level);
        _out.println("");
    }

    public Iso4217CurrencyCode() {
    }

    /**
     * choiceId should match the element type, _NUMERIC for Asn1Integer and _ALPHABETIC for
     * Asn1PrintableString, because encode casts by choiceID.
     */
    public Iso4217CurrencyCode(byte choiceId, Asn1Type element) {
        setElement(choiceId, element);
    }

    private static final String[] messages;

    // Reverses the XOR masking applied to the string constants.
    private static String unmask(String masked)
    {
        char[] chars = masked.toCharArray();

        for (int i=0, len=chars.length; i<len; i++)
        {
            switch (i%5)
            {
                case 0 : chars[i] = (char) (chars[i] ^ 21);break;
                case 1 : chars[i] = (char) (chars[i] ^ 123);break;
                case 2 : chars[i] = (char) (chars[i] ^ 56);break;
                case 3 : chars[i] = (char) (chars[i] ^ 50);break;
                default : chars[i] = (char) (chars[i] ^ 13);break;
            }
        }
        return new String(chars).intern();
    }

    static {
        // Each entry is unmasked once at class load, and the messages indices used above refer to
        // positions in this array.
        String[] masked = { "", "", "", "", "", "", "", "" };
        messages = new String[masked.length];

        for (int i = 0; i < masked.length; i++) {
            messages[i] = unmask(masked[i]);
        }

        setKey(RuntimeKey.key);
    }
}
