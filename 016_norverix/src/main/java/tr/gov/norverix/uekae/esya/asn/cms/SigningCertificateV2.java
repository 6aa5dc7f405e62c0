/*
 * Models an ASN.1 SEQUENCE with a required list of certificate IDs (certs) and an optional list of
 * policy information (policies). decode checks that certs is present, reads policies if present,
 * and rejects a further SEQUENCE element appearing after them. encode writes into a reverse
 * buffer, so policies is written before certs, and the outer SEQUENCE header is added last. print
 * walks the same fields with labels taken from decodedStrings, which the static initializer fills
 * before any instance is used.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SigningCertificateV2 extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * Required element: encode throws Asn1MissingRequiredException when it is null, and decode
     * throws when its tag is absent.
     */
    public _SeqOfESSCertIDv2 certs;
    /**
     * Optional element: null means it is left out of the encoding and skipped by print.
     */
    public _SeqOfPolicyInformation policies;

    public SigningCertificateV2(){ init();}

    /**
     * Called at the start of decode so that a reused instance keeps no field values from an
     * earlier decode.
     */
    public void init() {
        certs = null;
        policies = null;
    }

    public SigningCertificateV2(_SeqOfESSCertIDv2 certs_, _SeqOfPolicyInformation policies_) {
        certs = certs_;
        policies = policies_;
    }

    /**
     * Leaves policies null, so an instance built this way encodes without the optional element.
     */
    public SigningCertificateV2(_SeqOfESSCertIDv2 certs_) {
        certs = certs_;
    }

    /**
     * With berDecode true, the SEQUENCE tag is read here; with false, the caller has already read
     * the tag and passes its content length in explTaglen.
     */
    public void decode(Asn1BerDecodeBuffer decBuf, boolean berDecode, int explTaglen) throws Asn1Exception, IOException {
        int decodedTagLen = 0;

        try {
            if (berDecode) {
                decodedTagLen = super.matchTag(decBuf,
                        Asn1Tag.SEQUENCE);
            } else {
                decodedTagLen = explTaglen;
            }
        } catch (final Asn1Exception ex) {
            throw ex;
        }
        // Reset elements before decoding.
        init();
        // The context limits the element tag matches below to the decodedTagLen bytes of this
        // SEQUENCE.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(decBuf, decodedTagLen);
        IntHolder lenHolder = new IntHolder();

        try {
            // Class 0, constructed form 32 and tag number 16 form the universal SEQUENCE tag that
            // certs must start with. The first element must match it, or decoding fails with the
            // name at decodedStrings[3].
            if (context.matchElemTag((short)0, (short)32,
                    16, lenHolder, false)) {
                certs = new _SeqOfESSCertIDv2();
                certs.decode(decBuf, true, lenHolder.value);
                if (CMSVersion.earlyExit) {
                    throw new Asn1MissingRequiredException(
                            decBuf, decodedStrings[3]);
                }
            } else {
                throw new Asn1MissingRequiredException(
                        decBuf, decodedStrings[3]);
            }
        } catch (final Asn1Exception ex) {
            throw ex;
        }

        try {
            // policies uses the same SEQUENCE tag. If the next element does not match, policies
            // stays null from init().
            if (context.matchElemTag((short)0, (short)32,
                    16, lenHolder, false)) {
                policies = new _SeqOfPolicyInformation();
                policies.decode(decBuf, true, lenHolder.value);
            }
        } catch (final Asn1Exception ex) {
            throw ex;
        }

        // Content left after both fields that starts with another SEQUENCE tag is an element out
        // of order, not something to skip.
        if (!context.expired()) {
            Asn1Tag savedTag = decBuf.peekTag();
            try {
                if (savedTag.equals((short)0, (short)32, 16)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (final Asn1Exception ex) {
                throw ex;
            }
        }

        try {
            // When matchTag reported the length -9999, the closing end-of-contents tag must be
            // consumed here so the caller's position is past this value.
            if (berDecode && (decodedTagLen == -9999)) {
                super.matchTag(decBuf, Asn1Tag.EOC);

            }
        } catch (final Asn1Exception ex) {
            throw ex;
        }
    }


    /**
     * Returns the number of bytes written. Because reverseBuf fills from the end, writing policies
     * before certs makes certs come first in the output. For example, 40 bytes of certs plus 12 of
     * policies give 52, plus the header bytes when explTag is set.
     */
    public int encode(Asn1BerEncodeBuffer reverseBuf, boolean explTag) throws Asn1Exception
    {
        int totalLen = 0;


        if (policies != null) {
            totalLen += policies.encode(reverseBuf, true);
        }

        if (certs != null) {
            totalLen += certs.encode(reverseBuf, true);
            if (CMSVersion.earlyExit) {
                throw new Asn1MissingRequiredException(decodedStrings[4]);
            }
        } else {
            throw new Asn1MissingRequiredException(decodedStrings[4]);
        }

        // With explTag false, only the contents are written, so a caller can add its own tag
        // around them.
        if (explTag) {
            totalLen += reverseBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
        }

        return totalLen;
    }


    @Override
    public void print(PrintStream out, String printLabel, int indentLevel) {
        try {
            indent(out, indentLevel);
            out.println(printLabel + decodedStrings[0]);
            if (certs != null) {
                certs.print(out,  decodedStrings[1], indentLevel+1);
            }
        } catch (final Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if (policies != null) {
                policies.print(out,  decodedStrings[2], indentLevel+1);
            }
        } catch (final Asn1MissingRequiredException ex) {
            throw ex;
        }

        indent(out, indentLevel);
        out.println("");
    }

    /**
     * Entries 0 to 2 are print labels, entry 3 names the missing element in decode errors, and
     * entry 4 does the same in encode errors.
     */
    private static final String[] decodedStrings;

    // Decodes the XOR-masked message strings, then registers the runtime key.
    static {
        String[] encoded = { "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            while (index < chars.length) {
                int mask;
                // The mask repeats every five characters; for example, the character at index 7
                // takes case 7 % 5 = 2, mask 127.
                switch (index % 5) {
                    case 0:
                        mask = 118;
                        break;
                    case 1:
                        mask = 87;
                        break;
                    case 2:
                        mask = 127;
                        break;
                    case 3:
                        mask = 57;
                        break;
                    default:
                        mask = 54;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            }
            // Interning lets equal decoded strings share one instance.
            decoded[n] = new String(chars).intern();
        }
        decodedStrings = decoded;
        setKey(RuntimeKey.key);
    }
}
