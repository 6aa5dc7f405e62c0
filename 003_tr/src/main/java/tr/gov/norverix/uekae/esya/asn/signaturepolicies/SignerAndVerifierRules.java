/*
 * Represents an ASN.1 SEQUENCE with two required components, signer rules then verifier rules, and
 * converts it to and from BER. decode reads both components in order through a length-bounded
 * context and fills the public fields. encode writes them back through a buffer filled from its
 * end, and print dumps them as an indented tree. The error and print labels come from the
 * elementNames table, built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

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

public class SignerAndVerifierRules extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public SignerRules signerRules;
    public VerifierRules verifierRules;

    /**
     * Seven labels shared by every instance: indices 0, 1, 5 and 6 name missing components in
     * errors, and 2, 3 and 4 label printed output.
     */
    private static final String[] elementNames;

    static {
        // Encoded names are decoded by XOR with a repeating five-value key
        String[] encodedNames = {"", "", "", "", "", "", ""};
        String[] names = new String[7];
        for (int index = 0; index < encodedNames.length; index++) {
            char[] chars = encodedNames[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int keyValue;
                switch (position % 5) {
                    case 0:
                        keyValue = 110;
                        break;
                    case 1:
                        keyValue = 98;
                        break;
                    case 2:
                        keyValue = 46;
                        break;
                    case 3:
                        keyValue = 115;
                        break;
                    default:
                        keyValue = 22;
                        break;
                }
                chars[position] = (char) (chars[position] ^ keyValue);
            }
            // Each decoded name is interned, so equal names share one String instance.
            names[index] = new String(chars).intern();
        }
        elementNames = names;
        setKey(KeyConstants.KeyHolder);
    }

    /**
     * Leaves both components null, so encode throws Asn1MissingRequiredException until both are
     * set.
     */
    public SignerAndVerifierRules() {
        init();
    }

    /**
     * Stores the given objects as they are; null is accepted here but is later rejected by encode.
     */
    public SignerAndVerifierRules(SignerRules signerRules_, VerifierRules verifierRules_) {
        signerRules = signerRules_;
        verifierRules = verifierRules_;
    }

    public void init() {
        signerRules = null;
        verifierRules = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decbuf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int branchFlag = SignPolExtensions.branchFlag;
        // With explicit tagging the outer SEQUENCE tag is read here and its length is used;
        // otherwise the caller has already consumed the tag and passes the content length.
        int length = explicit ? matchTag(decbuf, Asn1Tag.SEQUENCE) : implicitLength;
        // Clearing first means a decode that throws partway through never leaves values from an
        // earlier decode.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(decbuf, length);
        IntHolder holder = new IntHolder();

        // Tag class 0, constructed flag 0x20 and number 16 form the universal SEQUENCE tag, so
        // signerRules must come first as a SEQUENCE; holder receives its length.
        if (!context.matchElemTag((short) 0, (short) 0x20, 16, holder, false)) {
            throw new Asn1MissingRequiredException(decbuf, elementNames[6]);
        }
        signerRules = new SignerRules();
        signerRules.decode(decbuf, true, holder.value);
        if (branchFlag != 0) {
            throw new Asn1MissingRequiredException(decbuf, elementNames[6]);
        }

        if (!context.matchElemTag((short) 0, (short) 0x20, 16, holder, false)) {
            throw new Asn1MissingRequiredException(decbuf, elementNames[5]);
        }
        verifierRules = new VerifierRules();
        verifierRules.decode(decbuf, true, holder.value);
        if (branchFlag != 0) {
            throw new Asn1MissingRequiredException(decbuf, elementNames[5]);
        }

        // Once both components are read, remaining content that starts with another SEQUENCE is
        // rejected as out of order; any other trailing tag is not checked here.
        if (!context.expired()) {
            Asn1Tag tag = decbuf.peekTag();
            if (tag.equals((short) 0, (short) 0x20, 16)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer encbuf, boolean explicit) throws Asn1Exception {
        int branchFlag = SignPolExtensions.branchFlag;
        int length = 0;
        // Components are encoded last to first, verifierRules before signerRules, so the finished
        // output still reads signerRules first; length adds up the byte counts each call returns.
        if (verifierRules == null) {
            throw new Asn1MissingRequiredException(elementNames[0x1]);
        }
        length += verifierRules.encode(encbuf, true);
        if (branchFlag != 0) {
            throw new Asn1MissingRequiredException(elementNames[0x1]);
        }
        if (signerRules == null) {
            throw new Asn1MissingRequiredException(elementNames[0x0]);
        }
        length += signerRules.encode(encbuf, true);
        if (branchFlag != 0) {
            throw new Asn1MissingRequiredException(elementNames[0x0]);
        }
        // The SEQUENCE tag and length are prepended only after the total content length is known.
        if (explicit) {
            length += encbuf.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        }
        return length;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        // Prints the header at the given level and each non-null component one level deeper, then
        // a closing line back at the original level.
        indent(out, level);
        out.println(varName + elementNames[2]);
        try {
            if (signerRules != null) {
                signerRules.print(out, elementNames[3], level + 1);
            }
        }
        catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (verifierRules != null) {
                verifierRules.print(out, elementNames[4], level + 1);
            }
        }
        catch (Asn1MissingRequiredException e) {
            throw e;
        }
        indent(out, level);
        out.println("");
    }
}
