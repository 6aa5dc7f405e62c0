/*
 * Represents the salt CHOICE of the PBKDF2 parameters: either a specified OCTET STRING (id 1) or
 * an otherSource AlgorithmIdentifier (id 2), stored through Asn1Choice's setElement. decode picks
 * the alternative from the tag it reads, then rewinds so that the alternative decodes its own tag
 * and length. encode casts the stored element according to choiceID. getElemName supplies the
 * label that print uses for the chosen element.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs5;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PBKDF2_params_salt extends Asn1Choice {

    /**
     * choiceID values shared by setElement, getElemName and encode; 0 or any other value counts as
     * invalid when encoding.
     */
    public static final byte _SPECIFIED = 1;
    public static final byte _OTHERSOURCE = 2;

    public PBKDF2_params_salt() {
    }

    /**
     * The element must match choiceId, because encode casts according to choiceID; an OCTET STRING
     * stored under 2 would fail with a ClassCastException.
     */
    public PBKDF2_params_salt(byte choiceId,
                              Asn1Type element) {
        setElement(choiceId, element);
    }

    /**
     * Any id other than 1 or 2, such as an unset choice, falls through to the last label instead
     * of throwing.
     */
    public String getElemName() {
        try {
            switch (choiceID) {
                case _SPECIFIED:
                    return strings[2];
                case _OTHERSOURCE:
                    return strings[1];
            }
            return strings[3];
        }
        catch (Asn1InvalidChoiceOptionException _ex) {
            throw _ex;
        }
    }

    public void set_specified(Asn1OctetString specified) {
        setElement(_SPECIFIED, specified);
    }

    public void set_otherSource(AlgorithmIdentifier otherSource) {
        setElement(_OTHERSOURCE, otherSource);
    }

    /**
     * The explicit and len arguments are not relied on: the tag and length are read here from the
     * buffer itself.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int len) throws Asn1Exception, IOException {
        int flag = AlgorithmIdentifier.b;
        Asn1Tag tag = new Asn1Tag();
        // The mark lets reset rewind to the tag, because each alternative is decoded with explicit
        // true and reads that tag again.
        buffer.mark(8);
        len = buffer.decodeTagAndLength(tag);
        // The declared length is kept for the consistency check after decoding.
        int elementLength = len;
        // The byte count taken after the header is the starting point for measuring what the
        // alternative consumes.
        int startCount = buffer.getByteCount();

        decoded:
        {
            if (tag.equals((short) 0, (short) 0, 4)) {
                buffer.reset();
                Asn1OctetString asn1octetstring = new Asn1OctetString();
                try {
                    try {
                        asn1octetstring.decode(buffer, true, len);
                        setElement(_SPECIFIED, asn1octetstring);

                        if (flag == 0) {
                            break decoded;
                        }
                    }
                    catch (Asn1Exception asn1exception) {
                        throw asn1exception;
                    }
                }
                catch (Asn1Exception _ex) {
                    throw _ex;
                }
            }

            // A constructed universal SEQUENCE tag selects otherSource.
            if (tag.equals((short) 0, (short) 32, 16)) {
                buffer.reset();
                AlgorithmIdentifier algorithmidentifier = new AlgorithmIdentifier();
                try {
                    try {
                        algorithmidentifier.decode(buffer, true, len);
                        setElement(_OTHERSOURCE, algorithmidentifier);

                        if (flag == 0) {
                            break decoded;
                        }
                    }
                    catch (Asn1Exception asn1exception) {
                        throw asn1exception;
                    }
                }
                catch (Asn1Exception _ex) {
                    throw _ex;
                }
            }
            // Reached when the tag is neither 4 nor constructed 16, and the exception reports the
            // offending tag.
            throw new Asn1InvalidChoiceOptionException(buffer, tag);
        }
        int consumed = buffer.getByteCount() - startCount;
        try {
            try {
                // The length check is skipped for -9999, which marks indefinite length.
                if (!(elementLength == -9999 || elementLength == consumed)) {
                    throw new Asn1InvalidLengthException();
                }
            }
            catch (Asn1Exception asn1exception) {
                throw asn1exception;
            }
        }
        catch (Asn1Exception _ex) {
            throw _ex;
        }
    }

    /**
     * A CHOICE has no tag of its own, so explicit is not used; each alternative writes its own tag
     * and length.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int flag = AlgorithmIdentifier.b;
        int filled_bytes = 0;

        invalid:
        {
            switch (choiceID) {
                case _SPECIFIED:
                    filled_bytes += ((Asn1OctetString) getElement()).encode(buffer, true);

                    if (flag != 0) {
                        break;
                    }
                    return filled_bytes;

                case _OTHERSOURCE:
                    break;

                // An unset or unknown choiceID, or a flagged path, ends in an invalid-choice
                // exception.
                default:
                    break invalid;
            }
            filled_bytes += ((AlgorithmIdentifier) getElement()).encode(buffer, true);

            if (flag == 0) {
                return filled_bytes;
            }
        }
        throw new Asn1InvalidChoiceOptionException();
    }

    public void print(PrintStream out, String name, int indent) {
        try {
            indent(out, indent);
            out.println(name + strings[0]);
            // The element line is printed only when a choice is set, and its label comes from
            // getElemName.
            if (element != null) {
                element.print(out, getElemName(), indent + 1);
            }
        }
        catch (Asn1InvalidChoiceOptionException _ex) {
            throw _ex;

        }
        indent(out, indent);
        out.println("");

    }

    private static final long serialVersionUID = 55L;
    private final static String[] strings;

    static {
        String[] encoded = { "", "", "", "" };
        String[] decoded = new String[encoded.length];

        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            // each character is XORed with a five-value cycling key
            while (index < chars.length) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 45;
                        break;
                    case 1:
                        key = 75;
                        break;
                    case 2:
                        key = 2;
                        break;
                    case 3:
                        key = 4;
                        break;
                    default:
                        key = 70;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
        setKey(a.a);
    }

}
