/*
 * Represents a SEQUENCE of a required object identifier followed by an optional open-type
 * qualifier, and converts it to and from BER. The constructors accept the identifier either as an
 * Asn1ObjectIdentifier or as an int array of arcs. decode clears the fields, reads the identifier,
 * then takes any remaining element as the qualifier. encode writes the qualifier and the
 * identifier, throwing when the identifier is null, and print shows whichever fields are set.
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

public class SigPolicyQualifierInfo extends Asn1Type {

    public SigPolicyQualifierInfo(Asn1ObjectIdentifier sigPolicyQualifierId_) {
        sigPolicyQualifierId = sigPolicyQualifierId_;
    }

    public SigPolicyQualifierInfo(
            Asn1ObjectIdentifier sigPolicyQualifierId_,
            Asn1OpenType qualifier_) {
        sigPolicyQualifierId = sigPolicyQualifierId_;
        qualifier = qualifier_;
    }

    /**
     * The int array is wrapped in a new Asn1ObjectIdentifier; qualifier keeps its default null, so
     * encode writes only the identifier.
     */
    public SigPolicyQualifierInfo(int[] sigPolicyQualifierId_) {
        sigPolicyQualifierId = new Asn1ObjectIdentifier(sigPolicyQualifierId_);
    }

    public SigPolicyQualifierInfo(
            int[] sigPolicyQualifierId_,
            Asn1OpenType qualifier_) {
        sigPolicyQualifierId = new Asn1ObjectIdentifier(sigPolicyQualifierId_);
        qualifier = qualifier_;
    }

    public SigPolicyQualifierInfo() {
        init();
    }

    public void init() {
        sigPolicyQualifierId = null;
        qualifier = null;
    }

    /**
     * With explicitTagging, the SEQUENCE header is read first; otherwise implicitLength is the
     * content length the caller already read.
     */
    public void decode(Asn1BerDecodeBuffer berDecBuf, boolean explicitTagging, int implicitLength) throws Asn1Exception, IOException {
        int implTagLen;

        try {
            if (explicitTagging) {
                implTagLen = matchTag(berDecBuf, Asn1Tag.SEQUENCE);
            } else {
                implTagLen = implicitLength;
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        init();
        Asn1BerDecodeContext oidx = new Asn1BerDecodeContext(berDecBuf, implTagLen);
        IntHolder llen = new IntHolder();

        try {
            // The identifier must come first, with universal tag 6; if that tag is not next,
            // control falls through to the missing-required throw below.
            if (oidx.matchElemTag((short) 0, (short) 0, 6, llen, false)) {
                sigPolicyQualifierId = new Asn1ObjectIdentifier();
                sigPolicyQualifierId.decode(berDecBuf, true, llen.value);
                if (!CMSVersion.flag) {
                    // The qualifier is an open type, so whatever element follows the identifier is
                    // taken whole, with no tag test.
                    if (!oidx.expired()) {
                        qualifier = new Asn1OpenType();
                        qualifier.decode(berDecBuf, true, 0);
                    }

                    // A further identifier tag after the qualifier means the members are out of
                    // order, so it is rejected.
                    if (!oidx.expired()) {
                        Asn1Tag tag = berDecBuf.peekTag();
                        if (tag.equals((short) 0, (short) 0, 6)) {
                            throw new Asn1SeqOrderException();
                        }
                    }

                    return;
                }
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            // The exception names the missing member with labels[3].
            throw new Asn1MissingRequiredException(berDecBuf, labels[3]);
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    /**
     * Writes the qualifier before the identifier, the reverse of decode, and the SEQUENCE header
     * last because it needs the content length. A null identifier throws with labels[4] even when
     * qualifier is set.
     */
    public int encode(Asn1BerEncodeBuffer berEncBuf, boolean explicitTagging) throws Asn1Exception {
        int encodeLength = 0;
        if (qualifier != null) {
            encodeLength += qualifier.encode(berEncBuf, true);
        }

        if (sigPolicyQualifierId != null) {
            encodeLength += sigPolicyQualifierId.encode(berEncBuf, true);
            if (!CMSVersion.flag) {
                if (explicitTagging) {
                    // For example, a 5-byte identifier encoding with no qualifier gives
                    // encodeLength 5; the header adds 2 more, so the method returns 7.
                    encodeLength += berEncBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeLength);
                }

                return encodeLength;
            }
        }

        throw new Asn1MissingRequiredException(labels[4]);
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            // labels[0] follows the variable name; the identifier and qualifier print one level
            // deeper under labels[1] and labels[2].
            _out.println(_varName + labels[0]);
            if (sigPolicyQualifierId != null) {
                sigPolicyQualifierId.print(_out, labels[1], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (qualifier != null) {
                qualifier.print(_out, labels[2], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        indent(_out, _level);
        _out.println("");
    }

    public Asn1ObjectIdentifier sigPolicyQualifierId;
    public Asn1OpenType qualifier;
    private static final long serialVersionUID = 55L;
    private static final String[] labels;

    // XOR-decodes the element labels, then registers the runtime key
    static {
        String[] strArray = new String[5];
        String[] encoded = {"", "", "", "", ""};

        for (int i0 = 0; i0 < strArray.length; i0++) {
            char[] chars = encoded[i0].toCharArray();
            int i1 = 0;

            while (i1 < chars.length) {
                char c;
                // Each label character is XORed with the value for its position modulo 5, so
                // position 3 uses 82 and position 9 uses 104.
                switch (i1 % 5) {
                    case 0:
                        c = 103;
                        break;

                    case 1:
                        c = 22;
                        break;

                    case 2:
                        c = 116;
                        break;

                    case 3:
                        c = 82;
                        break;

                    default:
                        c = 104;
                }

                chars[i1] = (char) (chars[i1] ^ c);
                i1++;
            }

            strArray[i0] = new String(chars).intern();
        }

        labels = strArray;
        // Key registration runs when the class loads, after labels is assigned.
        setKey(AsnLicenseKey.value);
    }
}
