/*
 * Reads and writes a BER SEQUENCE that holds a required object identifier, optionally followed by
 * an open-type value. Decoding needs the identifier first and takes the next element, if any, as
 * the parameters. It then rejects a second identifier found after it. Encoding writes the
 * parameters before the identifier and then the SEQUENCE header, and it will not encode without an
 * identifier.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SMIMECapability extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Required: decode throws Asn1MissingRequiredException when the first element is not tagged as
     * an OBJECT IDENTIFIER, and encode throws when this is null.
     */
    public Asn1ObjectIdentifier capabilityID;

    /**
     * Optional and null when absent; decode fills it only if bytes remain after the identifier.
     */
    public Asn1OpenType parameters;

    public SMIMECapability() {
        super();
        init();
    }

    public SMIMECapability(
            Asn1ObjectIdentifier capabilityID,
            Asn1OpenType parameters
    ) {
        super();
        this.capabilityID = capabilityID;
        this.parameters = parameters;
    }

    /**
     * parameters stays at its Java default of null, so encode writes the identifier alone.
     */
    public SMIMECapability(
            Asn1ObjectIdentifier capabilityID
    ) {
        super();
        this.capabilityID = capabilityID;
    }

    /**
     * Builds the identifier from an array of its arcs instead of a ready object.
     */
    public SMIMECapability(
            int[] capabilityIDArgs,
            Asn1OpenType parameters
    ) {
        super();
        this.capabilityID = new Asn1ObjectIdentifier(capabilityIDArgs);
        this.parameters = parameters;
    }

    public SMIMECapability(
            int[] capabilityIDArgs
    ) {
        super();
        this.capabilityID = new Asn1ObjectIdentifier(capabilityIDArgs);
    }

    /**
     * decode calls this first, so a reused instance does not keep the parameters of an earlier
     * value when the new one has none.
     */
    public void init() {
        capabilityID = null;
        parameters = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicitTagging, int length) throws Asn1Exception, IOException {
        int bytesDecoded = 0;
        Asn1BerDecodeContext lengthDecodeContext;
        IntHolder elemLen = new IntHolder();

        // With explicit tagging, the SEQUENCE tag is matched here; otherwise the caller supplies
        // the content length.
        bytesDecoded = explicitTagging ? matchTag(decodeBuffer, Asn1Tag.SEQUENCE) : length;
        length = bytesDecoded;

        init();

        lengthDecodeContext = new Asn1BerDecodeContext(decodeBuffer, length);

        // Class 0 universal, form 0 primitive, tag 6 is an OBJECT IDENTIFIER; since it must come
        // first, any other first element throws at once.
        if (lengthDecodeContext.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
            capabilityID = new Asn1ObjectIdentifier();
            capabilityID.decode(decodeBuffer, true, elemLen.value);
            if (CMSVersion.skipRemaining) {
                throw new Asn1MissingRequiredException(decodeBuffer, decodedStrings[1]);
            }
        } else throw new Asn1MissingRequiredException(decodeBuffer, decodedStrings[1]);

        // The open type takes whatever element comes next without checking its tag, so any value
        // after the identifier becomes parameters.
        if (lengthDecodeContext.expired() == false) {
            parameters = new Asn1OpenType();
            parameters.decode(decodeBuffer, true, 0);
        }

        // If bytes remain after one parameters element and the next tag is another OBJECT
        // IDENTIFIER, Asn1SeqOrderException is thrown. Other leftover elements do not trip this
        // check.
        if (lengthDecodeContext.expired() == false) {
            Asn1Tag tmpTag = decodeBuffer.peekTag();

            if ((tmpTag.equals((short) 0, (short) 0, 6) == true))
                throw new Asn1SeqOrderException();
        }

        // -9999 marks an indefinite length, which ends with an EOC tag
        if (explicitTagging && length == -9999) {
            matchTag(decodeBuffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicitTagging) throws Asn1Exception {
        int bytesEncoded = 0;

        // parameters is written before capabilityID because headers follow their content here,
        // which leaves the identifier first in the final bytes.
        if (parameters != null) {
            bytesEncoded += parameters.encode(encodeBuffer, true);
        }

        if (capabilityID != null) {
            bytesEncoded += capabilityID.encode(encodeBuffer, true);
            if (CMSVersion.skipRemaining) {
                throw new Asn1MissingRequiredException(decodedStrings[0]);
            }
        } else throw new Asn1MissingRequiredException(decodedStrings[0]);

        // Example: if the identifier with its own header takes 11 bytes and parameters is null,
        // the SEQUENCE header adds 2 bytes (short-form length) and the method returns 13.
        if (explicitTagging) {
            bytesEncoded += encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
        }

        return bytesEncoded;
    }

    @Override
    public void print(PrintStream outStrm, String var, int octetPos) {

        // Prints the heading, then the identifier, then the parameters one level deeper; null
        // members are skipped and a blank line closes the block.
        indent(outStrm, octetPos);
        outStrm.println(var + decodedStrings[4]);
        if (capabilityID != null) {
            capabilityID.print(outStrm, decodedStrings[3], octetPos + 1);
        }
        if (parameters != null) {
            parameters.print(outStrm, decodedStrings[2], octetPos + 1);
        }

        indent(outStrm, octetPos);
        outStrm.println("");
    }

    private static final String[] decodedStrings = {
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString("")
    };

    static {
        // Runs after decodedStrings is built, since static initializers run in textual order.
        setKey(CertKeyConstants.key);
    }

    /** Undoes the XOR with a repeating five-value key. */
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        // The mask cycles with the index: index 3 and index 6 (6 % 5 = 1) both give 47, and index
        // 4 gives 86.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 8;
                    break;
                case 1:
                    mask = 47;
                    break;
                case 2:
                    mask = 90;
                    break;
                case 3:
                    mask = 47;
                    break;
                default:
                    mask = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
