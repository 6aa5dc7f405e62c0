/*
 * Holds a characteristic-two field description, made of an INTEGER m, an OBJECT IDENTIFIER basis
 * and open-typed parameters, and converts it to and from BER as a SEQUENCE in that order. Decoding
 * matches m and basis by universal tag, then takes whatever element follows as parameters, and all
 * three are required. Encoding writes parameters, basis and m in reverse order, then the optional
 * SEQUENCE header. A control flag read from _algorithmsValues at the start of decode and encode
 * must be zero for either to succeed. print lists the non-null fields under labels from a static
 * table.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Characteristic_two extends Asn1Type {

    /**
     * Required by decode and encode; no range check is applied to it.
     */
    public Asn1Integer m;
    public Asn1ObjectIdentifier basis;
    /**
     * Untyped content; decode accepts any element in this position.
     */
    public Asn1OpenType parameters;

    public Characteristic_two() {

        init();
    }

    public Characteristic_two(Asn1Integer m, Asn1ObjectIdentifier basis, Asn1OpenType parameters) {
        this.m = m;
        this.basis = basis;
        this.parameters = parameters;
    }

    public Characteristic_two(long m, int[] basis, Asn1OpenType parameters) {

        this.m = new Asn1Integer(m);
        this.basis = new Asn1ObjectIdentifier(basis);
        this.parameters = parameters;
    }

    public void init() {

        m = null;
        basis = null;
        parameters = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer __buffer, boolean __explicit, int __len)
            throws Asn1Exception, IOException {
        // A nonzero flag makes decode throw a missing-required exception right after m is read.
        int bFlag = _algorithmsValues.controlFlag;
        int __elemLen = -1;

        try {
            if (__explicit) {
                // When explicit, the SEQUENCE header is read here and its length bounds the
                // elements; otherwise the caller passes the content length.
                __elemLen = matchTag(__buffer, Asn1Tag.SEQUENCE);
            } else {
                __elemLen = __len;
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // Clears the fields so nothing from an earlier decode carries over.
        init();

        Asn1BerDecodeContext __context = new Asn1BerDecodeContext(__buffer, __elemLen);

        IntHolder __seqLen = new IntHolder();
        try {
            // Tag number 2 is INTEGER, and m must come first.
            if (__context.matchElemTag((short) 0, (short) 0, 2, __seqLen, false)) {
                m = new Asn1Integer();
                m.decode(__buffer, true, __seqLen.value);
                if (bFlag != 0) {
                    throw new Asn1MissingRequiredException(__buffer, "");
                }
            } else {
                throw new Asn1MissingRequiredException(__buffer, "");
            }

            // Tag number 6 is OBJECT IDENTIFIER.
            if (__context.matchElemTag((short) 0, (short) 0, 6, __seqLen, false)) {
                basis = new Asn1ObjectIdentifier();
                basis.decode(__buffer, true, __seqLen.value);
                if (bFlag != 0) {
                    throw new Asn1MissingRequiredException(__buffer, strings[5]);
                }
            } else {
                throw new Asn1MissingRequiredException(__buffer, strings[5]);
            }

            // Any remaining content, whatever its tag, is decoded as parameters; an exhausted
            // context here means parameters is absent, which is an error.
            if (!__context.expired()) {
                parameters = new Asn1OpenType();
                parameters.decode(__buffer, true, 0);
                if (bFlag != 0) {
                    throw new Asn1MissingRequiredException(__buffer);
                }
            } else {
                throw new Asn1MissingRequiredException(__buffer);
            }

            // A known element tag after the last element means the sequence is out of order
            if (!__context.expired()) {
                // Any tag other than INTEGER or OBJECT IDENTIFIER is left unread by this method.
                Asn1Tag __t = __buffer.peekTag();

                if (__t.equals((short) 0, (short) 0, 2) || __t.equals((short) 0, (short) 0, 6)) {
                    throw new Asn1SeqOrderException();
                }
            }

        } catch (Asn1Exception e) {
            throw e;
        }

    }

    @Override
    public int encode(Asn1BerEncodeBuffer __buffer, boolean __explicit) throws Asn1Exception {
        // With a nonzero flag, parameters is encoded and then a missing-required exception is
        // thrown.
        int bFlag = _algorithmsValues.controlFlag;
        int __totalLen = 0;

        try {

            // Fields are written in reverse, parameters, basis, then m, and __totalLen sums each
            // returned length so the SEQUENCE header carries the full content size. For example, m
            // = 163 is 0xA3 with its high bit set, so it takes a leading zero octet and adds 4
            // bytes.
            if (parameters != null) {
                __totalLen += this.parameters.encode(__buffer, true);
                if (bFlag == 0) {
                    if (basis != null) {
                        __totalLen += this.basis.encode(__buffer, true);
                        if (bFlag == 0) {
                            if (m != null) {
                                __totalLen += this.m.encode(__buffer, true);
                                if (bFlag == 0) {
                                    if (__explicit) {
                                        __totalLen += __buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, __totalLen);
                                    }
                                    return __totalLen;
                                }
                            }
                            // Reached when m is null.
                            throw new Asn1MissingRequiredException("");
                        }
                    }
                    // Reached when basis is null.
                    throw new Asn1MissingRequiredException(strings[3]);
                }
            }
            // Reached when parameters is null or the control flag is nonzero.
            throw new Asn1MissingRequiredException(strings[4]);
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
        // Prints the name line at the caller's indent and each non-null field one level deeper.
        indent(out, indent);
        out.println(varName + strings[2]);

        if (m != null) {
            // m is printed with an empty label.
            m.print(out, "", indent + 1);
        }

        if (basis != null) {
            basis.print(out, strings[0], indent + 1);
        }

        if (parameters != null) {
            parameters.print(out, strings[1], indent + 1);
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
        String[] strs = {"", "", "", "", "", ""};

        // Each entry is decoded in place by XOR with a repeating five-value key
        for (int index = 0; index < strs.length; index++) {
            char[] chars = strs[index].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 5) {
                    case 0:
                        mask = 77;
                        break;
                    case 1:
                        mask = 116;
                        break;
                    case 2:
                        mask = 94;
                        break;
                    case 3:
                        mask = 83;
                        break;
                    default:
                        mask = 123;
                        break;
                }
                chars[k] = (char) (chars[k] ^ mask);
            }
            // Interning makes equal entries share one String instance.
            strs[index] = new String(chars).intern();
        }
        strings = strs;
        // Runs once when the class loads, after strings is assigned.
        setKey(CharTwoKeys.KeyMaterial);

    }

}
