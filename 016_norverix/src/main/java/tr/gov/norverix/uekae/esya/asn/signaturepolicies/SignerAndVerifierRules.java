/*
 * Holds a signer-rules object and a verifier-rules object and converts them to and from a BER
 * SEQUENCE. decode fills the object from a buffer and requires signerRules first, then
 * verifierRules. It then rejects a further SEQUENCE element. encode writes the contents before the
 * enclosing tag and length, and returns the byte count. print writes an indented text dump.
 * Message and label text comes from a static table built once when the class loads.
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
	/**
	 * Both fields are required; encode throws if either is null, and decode replaces both.
	 */
	public SignerRules signerRules;
    public VerifierRules verifierRules;

    /**
     * Leaves both fields null, so both must be set before encode succeeds.
     */
    public SignerAndVerifierRules() {
        init();
    }

    /**
     * Stores the given references without checking them; a null argument only fails later, in
     * encode.
     */
    public SignerAndVerifierRules(SignerRules signerRules_, VerifierRules verifierRules_) {
        signerRules = signerRules_;
        verifierRules = verifierRules_;
    }
    /**
     * decode calls this after matching the outer tag, so a reused instance cannot keep values from
     * an earlier decode.
     */
    public void init ()
    {
        signerRules = null;
        verifierRules = null;
    }

    public void decode
    (Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int explicittaglen)
        throws Asn1Exception, IOException
    {
        boolean controlFlag = SignPolExtensions.controlFlag;
        int l;
        try {
            // With explicit set, the outer SEQUENCE tag is read and its length used; otherwise the
            // caller has already read it and passes the content length in explicittaglen.
            l = explicit ? matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE) : explicittaglen;
            init();
            // The context is bounded by length l, so element matching and expired() stop at the
            // end of this SEQUENCE.
            Asn1BerDecodeContext ctx = new Asn1BerDecodeContext
                (asn1BerDecodeBuffer, l);
            IntHolder lenHolder = new IntHolder();

            try {
                // Matches a universal, constructed tag number 16 (SEQUENCE) and puts its length in
                // lenHolder; an absent or different tag falls to the missing-required branch.
                if (ctx.matchElemTag ((short)0, (short)32, 16, lenHolder, false))
                {
                    this.signerRules = new SignerRules();
                    this.signerRules.decode(asn1BerDecodeBuffer, true, lenHolder.value);
                    if (controlFlag) {
                        throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strings[3]);
                    }
                } else {
                    throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strings[3]);
                }

                // Both elements carry the same SEQUENCE tag, so only their position tells
                // signerRules and verifierRules apart.
                if (ctx.matchElemTag ((short)0, (short)32, 16, lenHolder, false))
                {
                    this.verifierRules = new VerifierRules();
                    this.verifierRules.decode(asn1BerDecodeBuffer, true, lenHolder.value);
                    if (controlFlag) {
                        throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strings[4]);
                    }
                } else {
                    throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strings[4]);
                }

                // If bytes remain inside this SEQUENCE and the next tag is another SEQUENCE, the
                // element order is wrong; other trailing tags are not rejected here.
                if (!ctx.expired()) {
                    Asn1Tag lookAheadTag = asn1BerDecodeBuffer.peekTag();
                    if ( lookAheadTag.equals((short)0, (short)32, 16))
                        throw new Asn1SeqOrderException();
                }

            } catch (Asn1Exception e) {
                throw e;
            }

        } catch (Asn1Exception e) {
            throw e;
        }
    }

    public int encode
        (Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit)
        throws Asn1Exception
    {
        boolean controlFlag = SignPolExtensions.controlFlag;
        int totallen = 0;

        // verifierRules is encoded before signerRules, the reverse of decode order, and each adds
        // its byte count to totallen.
        if(verifierRules != null) {
            totallen += verifierRules.encode(asn1BerEncodeBuffer, true);
            if (controlFlag) {
                throw new Asn1MissingRequiredException(strings[5]);
            }
        }else {                throw new Asn1MissingRequiredException(
    strings[5]
);

        }

        if(signerRules != null) {
            totallen += signerRules.encode(asn1BerEncodeBuffer, true);
            if (controlFlag) {
                throw new Asn1MissingRequiredException(strings[6]);
            }
        }else {
            throw new Asn1MissingRequiredException(strings[6]);
        }

        // The tag and length wrap all content bytes counted so far. For example, contents of 10
        // and 20 bytes give totallen 30; a one-byte SEQUENCE tag and a one-byte short-form length
        // make the result 32.
        if (explicit) {
            totallen += asn1BerEncodeBuffer.encodeTagAndLength
                (Asn1Tag.SEQUENCE, totallen);
        }

        return totallen;
    }

    @Override
    public void print (PrintStream ps, String varName, int indentLevel)
    {
        try {
            indent(ps, indentLevel);
            // The header line comes first, then each non-null child one indent level deeper, then
            // an indented empty line closes the block.
            ps.println (varName + strings[1]);
            if ( signerRules != null) {
                signerRules.print(ps, strings[2], (indentLevel + 1));
            }

            if ( verifierRules != null) {
                verifierRules.print(ps, strings[0], (indentLevel + 1));
            }
            indent(ps, indentLevel);
            ps.println ("");
        } catch(Asn1MissingRequiredException e) {
            throw e;
        }
    }

    /**
     * Set once in the static initializer; decode, encode and print select entries by fixed index.
     */
    private static final String[] strings;

    static
    {
        String[] values = new String[7];
        String value = "";
        int index = 0;
        // Starting at -1 sends the first pass to the default branch, which fills slot 0.
        int key = -1;
        decoding:
        while (true)
        {
            char[] chars = value.toCharArray();
            int length = chars.length;
            int offset = 0;
            // XOR each character with a repeating five-value key
            while (offset < length)
            {
                int mask;
                // The mask repeats every five characters; offset 7 gives 7 % 5 = 2, so it uses 69.
                switch (offset % 5)
                {
                    case 0:
                        mask = 107;
                        break;
                    case 1:
                        mask = 31;
                        break;
                    case 2:
                        mask = 69;
                        break;
                    case 3:
                        mask = 85;
                        break;
                    default:
                        mask = 77;
                        break;
                }
                chars[offset] = (char) (chars[offset] ^ mask);
                offset++;
            }
            
            value = new String(chars).intern();
            // key records how many slots are filled: default stores slot 0, case 0 stores slot 1,
            // and so on up to case 5. Each branch sets index to the next slot and clears value for
            // the next pass.
            switch (key)
            {
                default:
                    values[index] = value;
                    index = index + 1;
                    value = "";
                    key = 0;
                    break;
                case 0:
                    values[index] = value;
                    index = 2;
                    value = "";
                    key = 1;
                    break;
                case 1:
                    values[index] = value;
                    index = 3;
                    value = "";
                    key = 2;
                    break;
                case 2:
                    values[index] = value;
                    index = 4;
                    value = "";
                    key = 3;
                    break;
                case 3:
                    values[index] = value;
                    index = 5;
                    value = "";
                    key = 4;
                    break;
                case 4:
                    values[index] = value;
                    index = 6;
                    value = "";
                    key = 5;
                    break;
                // The seventh pass fills the last slot, index 6, and the labeled break ends the
                // outer loop.
                case 5:
                    values[index] = value;
                    break decoding;
            }
        }
        // The table is published only after all seven slots are filled.
        strings = values;
        setKey(StringKeys.KeyMaterial);
    }
}
