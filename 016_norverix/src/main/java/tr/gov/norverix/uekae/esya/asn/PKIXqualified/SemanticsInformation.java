/*
 * Holds an ASN.1 SEQUENCE of two optional elements, an object identifier and a
 * NameRegistrationAuthorities value, and converts it to and from BER. decode resets both fields,
 * then reads each element only if its tag appears in the expected position, so absent ones stay
 * null. encode writes whatever is non-null and wraps the result in a SEQUENCE header when asked.
 * print writes an indented tree using names from the labels table, which the static initializer
 * fills once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SemanticsInformation extends Asn1Type {


    /**
     * Optional OBJECT IDENTIFIER element; null means absent, and both encode and print skip it
     * then.
     */
    public Asn1ObjectIdentifier semanticsIndentifier;


    /**
     * Optional element read from a constructed universal tag 16; null means absent.
     */
    public NameRegistrationAuthorities nameRegistrationAuthorities;

    /**
     * Clearing both fields is what lets decode leave an element null when its tag is missing from
     * the input.
     */
    public void init() {
        semanticsIndentifier = null;
        nameRegistrationAuthorities = null;
    }

    public SemanticsInformation() {
        init();
    }

    public SemanticsInformation(Asn1ObjectIdentifier semanticsIndentifier_, NameRegistrationAuthorities nameRegistrationAuthorities_) {
        semanticsIndentifier = semanticsIndentifier_;
        nameRegistrationAuthorities = nameRegistrationAuthorities_;
    }

    /**
     * Convenience form that builds the identifier from an array of arcs.
     */
    public SemanticsInformation(int[] semanticsIndentifier_, NameRegistrationAuthorities nameRegistrationAuthorities_) {
        semanticsIndentifier = new Asn1ObjectIdentifier(semanticsIndentifier_);
        nameRegistrationAuthorities = nameRegistrationAuthorities_;
    }

    private static final long serialVersionUID = 55L;

    public void decode(Asn1BerDecodeBuffer _decodeBuf, boolean _explicit, int _len) throws Asn1Exception, IOException {
        Asn1BerDecodeContext context = null;
        IntHolder holder = new IntHolder();

        // With _explicit the outer SEQUENCE header is read here and its length replaces _len;
        // otherwise the caller has already consumed the header and passes the content length.
        if(_explicit) {
            try {
                _len = matchTag(_decodeBuf, Asn1Tag.SEQUENCE);

            } catch (Asn1Exception e) {
                throw e;
            }

        }
        init();
        // The context limits the element matches that follow to _len bytes of content.
        context = new Asn1BerDecodeContext(_decodeBuf, _len);


        try {
            // Tag class 0, form 0, number 6 is a universal primitive OBJECT IDENTIFIER; on a match
            // holder.value carries the length passed on to the element's decode.
            if(context.matchElemTag((short)0, (short)0, 6, holder, false)) {
                semanticsIndentifier = new Asn1ObjectIdentifier();
                semanticsIndentifier.decode(_decodeBuf, true, holder.value);
            }

        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            // Form 32 marks a constructed encoding, and number 16 is a universal SEQUENCE.
            if(context.matchElemTag((short)0, (short)32, 16, holder, false)) {
                nameRegistrationAuthorities = new NameRegistrationAuthorities();
                nameRegistrationAuthorities.decode(_decodeBuf, true, holder.value);
            }


        } catch (Asn1Exception e) {
            throw e;
        }

        // If content remains and its next tag is one of the two known elements, they arrived out
        // of order or repeated, so Asn1SeqOrderException is thrown; any other remaining tag raises
        // nothing here.
        if(!(context.expired())) {
            Asn1Tag tag = _decodeBuf.peekTag();

            try {
                if(tag.equals((short)0, (short)0, 6) || tag.equals((short)0, (short)32, 16)) {
                    throw new Asn1SeqOrderException();
                }

            } catch (Asn1Exception e) {
                throw e;
            }
        }
    }

    /**
     * Writes nameRegistrationAuthorities before semanticsIndentifier, the reverse of the order
     * decode reads them, and returns the byte total. For example a 5-byte identifier and a 10-byte
     * authorities value give 15, and with _explicit a 2-byte header for length 15 makes 17.
     */
    public int encode(Asn1BerEncodeBuffer _encodeBuf, boolean _explicit) throws Asn1Exception {
        int _bytesEncoded = 0;

        if(nameRegistrationAuthorities != null) {
            _bytesEncoded += nameRegistrationAuthorities.encode(_encodeBuf, true);
        }
        if(semanticsIndentifier != null) {
            _bytesEncoded += semanticsIndentifier.encode(_encodeBuf, true);
        }
        if(_explicit) {
            // The header length is the sum of the element bytes written so far, so this step must
            // come after both elements.
            _bytesEncoded += _encodeBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytesEncoded);
        }

        return _bytesEncoded;
    }

    private static final String[] labels;

    /**
     * Prints the name line at _level, each present element one level deeper, then an indented
     * empty line.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + labels[2]);

            if(semanticsIndentifier != null) {
                semanticsIndentifier.print(_out, labels[0], _level + 1);
            }
        } catch (Asn1SeqOrderException e) {
            throw e;
        }

        try {
            if(nameRegistrationAuthorities != null) {
                nameRegistrationAuthorities.print(_out, labels[1], _level + 1);
            }

        } catch (Asn1SeqOrderException e) {
            throw e;
        }

        indent(_out, _level);
        _out.println("");
    }

    // Labels are stored obfuscated; each character is XOR-ed with a repeating five-value mask.
    private static String decodeLabel(String encoded) {
        // A character's mask depends only on its position: index 7 uses 7 % 5 = 2, the same mask
        // as index 2. Applying the same XOR again restores the input, and the result is interned.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch(index % 5) {
                case 0:
                    mask = 28;
                    break;
                case 1:
                    mask = 107;
                    break;
                case 2:
                    mask = 76;
                    break;
                case 3:
                    mask = 49;
                    break;
                default:
                    mask = 55;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }

    static {
        // Runs once when the class loads, so labels is filled before any print call; setKey
        // receives RuntimeKey.key at the same time.
        labels = new String[] { decodeLabel(""), decodeLabel(""), decodeLabel("") };
        setKey(RuntimeKey.key);
    }
}
