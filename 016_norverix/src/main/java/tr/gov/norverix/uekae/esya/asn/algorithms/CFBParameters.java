/*
 * Holds CFB mode parameters, a 16-octet IV and a bit count from 1 to 128, and converts them to and
 * from BER as a SEQUENCE with the OCTET STRING first and the INTEGER second. Decoding reads the
 * elements in that order through a context bounded by the sequence length and checks both
 * constraints. Encoding checks the same constraints but writes the INTEGER before the OCTET
 * STRING, then the optional SEQUENCE header. Decode, encode and print take their labels and
 * messages from a table filled by the static block.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CFBParameters extends Asn1Type {

    /**
     * Must hold exactly 16 octets; decode and encode both reject any other length with a
     * constraint violation.
     */
    public Asn1OctetString aes_IV;
    /**
     * Valid range is 1 to 128 inclusive, checked on both decode and encode.
     */
    public Asn1Integer numberOfBits;

    /**
     * Leaves both fields null, so encode fails until both are set.
     */
    public CFBParameters() {

        init();
    }

    public CFBParameters(Asn1OctetString aes_IV, Asn1Integer numberOfBits) {
        this.aes_IV = aes_IV;
        this.numberOfBits = numberOfBits;
    }

    /**
     * Wraps the raw values without checking them; the length and range rules apply only when
     * encoding or decoding.
     */
    public CFBParameters(byte[] aes_IV, long numberOfBits) {

        this.aes_IV = new Asn1OctetString(aes_IV);
        this.numberOfBits = new Asn1Integer(numberOfBits);
    }

    public void init() {

        aes_IV = null;
        numberOfBits = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer __buffer, boolean __explicit, int __len)
            throws Asn1Exception, IOException {
        int __elemLen = -1;

        try {
            // When explicit, the SEQUENCE tag and length are read here and that length bounds the
            // elements; when implicit, the caller has already read the header and passes the
            // content length.
            if (__explicit) {
                __elemLen = matchTag(__buffer, Asn1Tag.SEQUENCE);
            } else {
                __elemLen = __len;
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // Clears both fields so values from an earlier decode do not carry over into this one.
        init();

        // The context stops element matching once __elemLen bytes of content have been read.
        Asn1BerDecodeContext __context = new Asn1BerDecodeContext(__buffer, __elemLen);

        IntHolder __seqLen = new IntHolder();
        try {
            // Universal class, primitive form, tag number 4 is OCTET STRING; on a match, __seqLen
            // receives its content length.
            if (__context.matchElemTag((short) 0, (short) 0, 4, __seqLen, false)) {
                aes_IV = new Asn1OctetString();
                aes_IV.decode(__buffer, true, __seqLen.value);

                // An IV of 8 or 17 octets, for example, fails here even though it decoded.
                if ((aes_IV.getLength() != 16)) {
                    throw new Asn1ConsVioException(strings[10], aes_IV.getLength());
                }
            } else {
                throw new Asn1MissingRequiredException(__buffer, strings[7]);
            }

            // Tag number 2 is INTEGER, which must follow the IV.
            if (__context.matchElemTag((short) 0, (short) 0, 2, __seqLen, false)) {
                numberOfBits = new Asn1Integer();
                numberOfBits.decode(__buffer, true, __seqLen.value);

                // For example, 0 and 129 are rejected, while 1, 8 and 128 pass.
                if (numberOfBits.value < 1) {
                    throw new Asn1ConsVioException(strings[8], numberOfBits.value);
                }

                if (numberOfBits.value > 128) {
                    throw new Asn1ConsVioException(strings[8], numberOfBits.value);
                }

            } else {
                throw new Asn1MissingRequiredException(__buffer, strings[9]);
            }

            // A known element tag after the last element means the sequence is out of order
            if (!__context.expired()) {
                // Only the two known tags count as an order error; any other trailing element is
                // left unread by this method.
                Asn1Tag __t = __buffer.peekTag();

                if (__t.equals((short) 0, (short) 0, 4) || __t.equals((short) 0, (short) 0, 2)) {
                    throw new Asn1SeqOrderException();
                }
            }

        } catch (Asn1Exception e) {
            throw e;
        }

    }

    @Override
    public int encode(Asn1BerEncodeBuffer __buffer, boolean __explicit) throws Asn1Exception {
        // The flag is read once; any nonzero value makes encode end in a missing-required
        // exception even when both fields are set.
        int bFlag = _algorithmsValues.controlFlag;
        int __totalLen = 0;

        try {
            // Elements are written last-first, the INTEGER before the OCTET STRING, and the
            // SEQUENCE header follows them, sized by the summed length. With a 16-octet IV and
            // numberOfBits 8, the INTEGER adds 3 bytes, the OCTET STRING 18, and an explicit
            // header 2 more, for a total of 23.
            if (numberOfBits != null) {
                if (numberOfBits.value < 1) {
                    throw new Asn1ConsVioException(strings[5], numberOfBits.value);
                }

                if (numberOfBits.value > 128) {
                    throw new Asn1ConsVioException(strings[5], numberOfBits.value);
                }

                __totalLen += this.numberOfBits.encode(__buffer, true);
                if (bFlag == 0) {
                    if (aes_IV != null) {

                        if ((aes_IV.getLength() != 16)) {
                            throw new Asn1ConsVioException(strings[3], aes_IV.getLength());
                        }

                        __totalLen += this.aes_IV.encode(__buffer, true);
                        if (bFlag == 0) {
                            if (__explicit) {
                                __totalLen += __buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, __totalLen);
                            }
                            return __totalLen;
                        }
                    }
                    // Reached when aes_IV is null.
                    throw new Asn1MissingRequiredException(strings[4]);
                }
            }
            // Reached when numberOfBits is null or the control flag is nonzero.
            throw new Asn1MissingRequiredException(strings[6]);
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    /**
     * Prints debug information about the contents of this item to the
     * PrintStream.
     */
    @Override
    public void print(PrintStream out,
                      String varName, int indent) {
        // Prints the name line at the caller's indent and each non-null field one level deeper;
        // null fields are skipped.
        indent(out, indent);
        out.println(varName + strings[0]);

        if (aes_IV != null) {
            aes_IV.print(out, strings[2], indent + 1);
        }

        if (numberOfBits != null) {
            numberOfBits.print(out, strings[1], indent + 1);
        }

        indent(out, indent);
        out.println("");
    }

    private static final long serialVersionUID = 55L;
    /**
     * Labels and messages indexed by print, decode and encode, filled once by the static block
     * below.
     */
    private static final String[] strings;

    static {
        String[] strs = {"", "", "", "", "", "", "", "", "", "", ""};

        // Each entry is decoded in place by XOR with a repeating five-value key
        for (int index = 0; index < strs.length; index++) {
            char[] chars = strs[index].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 5) {
                    case 0:
                        mask = 54;
                        break;
                    case 1:
                        mask = 39;
                        break;
                    case 2:
                        mask = 3;
                        break;
                    case 3:
                        mask = 34;
                        break;
                    default:
                        mask = 37;
                        break;
                }
                chars[k] = (char) (chars[k] ^ mask);
            }
            // Interning makes equal entries share one String instance.
            strs[index] = new String(chars).intern();
        }
        strings = strs;
        // Runs once when the class loads, after strings is assigned.
        setKey(CfbKeys.KeyMaterial);

    }

}
