/*
 * Maps a commitment rule, an ASN.1 SEQUENCE, to and from BER. The SEQUENCE has one required
 * element and six optional context-tagged elements [0] to [5]. decode reads the elements in
 * declaration order from a context bounded by the sequence length. encode writes them in reverse,
 * finishing with the required element and the optional outer header. print writes an indented dump
 * whose labels come from a string table built once at class load.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CommitmentRule
    extends Asn1Type 
{
    private static final long serialVersionUID = 55L;

    /**
     * Required element, carried with the universal constructed SEQUENCE tag; both decode and
     * encode throw a missing-required exception when it is absent or null.
     */
    public  SelectedCommitmentTypes selCommitmentTypes;
    /**
     * Optional elements from here on, carried under constructed context tags [0] through [5] in
     * field order; null means absent and is skipped by encode and print.
     */
    public  SignerAndVerifierRules signerAndVeriferRules;
    public  SigningCertTrustCondition signingCertTrustCondition;
    public  TimestampTrustCondition timeStampTrustCondition;
    public  AttributeTrustCondition attributeTrustCondition;
    public  AlgorithmConstraintSet algorithmConstraintSet;
    public  SignPolExtensions signPolExtensions;

    // CONSTRUCTORS
    public CommitmentRule()
    {
        // Starts with every element null, so the object encodes only after at least the required
        // element is set.
        init();
    }

    public CommitmentRule(
            SelectedCommitmentTypes selCommitmentTypes_,
            SignerAndVerifierRules signerAndVeriferRules_,
            SigningCertTrustCondition signingCertTrustCondition_,
            TimestampTrustCondition timeStampTrustCondition_,
            AttributeTrustCondition attributeTrustCondition_,
            AlgorithmConstraintSet algorithmConstraintSet_,
            SignPolExtensions signPolExtensions_)
    {
        selCommitmentTypes = selCommitmentTypes_;
        signerAndVeriferRules = signerAndVeriferRules_;
        signingCertTrustCondition = signingCertTrustCondition_;
        timeStampTrustCondition = timeStampTrustCondition_;
        attributeTrustCondition = attributeTrustCondition_;
        algorithmConstraintSet = algorithmConstraintSet_;
        signPolExtensions = signPolExtensions_;
    }

    /**
     * Sets only the required element; the six optional fields keep Java's default null and are
     * left out when encoding.
     */
    public CommitmentRule(
            SelectedCommitmentTypes selCommitmentTypes_)
    {
        selCommitmentTypes = selCommitmentTypes_;
    }

    /**
     * Nulls all seven fields; decode calls this so that elements missing from the new input do not
     * keep values from an earlier decode.
     */
    public void init()
    {
        selCommitmentTypes = null;
        signerAndVeriferRules = null;
        signingCertTrustCondition = null;
        timeStampTrustCondition = null;
        attributeTrustCondition = null;
        algorithmConstraintSet = null;
        signPolExtensions = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen)
        throws Asn1Exception, IOException
    {
        int explicitLen = 0;

        // With explicit set, the outer SEQUENCE tag is read here and its length bounds the
        // content; otherwise the caller has already consumed an implicit tag and passes its length
        // in.
        if (explicit)
        {
            try
            {
                explicitLen = matchTag(_b, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception _ex)
            {
                throw _ex;
            }
        }
        else
            explicitLen = implicitLen;

        // The context limits element matching to explicitLen bytes and later reports, through
        // expired, whether any content is left.
        Asn1BerDecodeContext _c =
                new Asn1BerDecodeContext (_b, explicitLen);
        IntHolder _lenHolder  = new IntHolder ();

        init();

        try {
            // The required element must come first, with universal class, constructed form and tag
            // 16; if any other tag comes first, decoding fails before the optional elements are
            // tried.
            if (_c.matchElemTag ((short)0x0, (short)0x20, 0x10, _lenHolder, false))
            {
                selCommitmentTypes = new SelectedCommitmentTypes ();
                selCommitmentTypes.decode (_b, true, _lenHolder.value);
                if ((SignPolExtensions.flag))
                    throw new Asn1MissingRequiredException (_b, _lookupStrings[0]);
            }
            else
                throw new Asn1MissingRequiredException (_b, _lookupStrings[0]);
        } catch (Asn1Exception _ex1) {
            throw _ex1;
        }

        try {
            // Each optional element is tried once, in tag order [0] to [5]; when the next tag does
            // not match, the field stays null and the next tag number is tried at the same
            // position.
            if (_c.matchElemTag ((short)0x80, (short)0x20, 0x0, _lenHolder, true))
            {
                // The byte count taken before the nested decode lets the check below compare the
                // bytes actually consumed with the length in the [0] header. For example, a header
                // declaring 12 bytes whose content decodes in 10 throws an invalid length
                // exception.
                int _startCount1 = _b.getByteCount ();
                signerAndVeriferRules = new SignerAndVerifierRules ();
                signerAndVeriferRules.decode (_b, true, _lenHolder.value);
                // A length holder value of -9999 passes without the byte-count comparison; any
                // other value must equal the consumed bytes exactly.
                if (((_b.getByteCount () - _startCount1) == _lenHolder.value)
                        || (_lenHolder.value == -9999))
                {
                }
                else
                {
                    throw new Asn1InvalidLengthException ();
                }
            }
        } catch (Asn1Exception _ex2) {
            throw _ex2;
        }

        try {
            // Same pattern as the [0] element, for tag [1]: record the start count, decode, then
            // check the consumed length.
            if (_c.matchElemTag ((short)0x80, (short)0x20, 0x1, _lenHolder, true))
            {
                int _startCount2 = _b.getByteCount ();
                signingCertTrustCondition = new SigningCertTrustCondition ();
                signingCertTrustCondition.decode (_b, true, _lenHolder.value);
                if (((_b.getByteCount () - _startCount2) == _lenHolder.value)
                        || (_lenHolder.value == -9999))
                {
                }
                else
                {
                    throw new Asn1InvalidLengthException ();
                }
            }
        } catch (Asn1Exception _ex3) {
            throw _ex3;
        }

        try {
            // Tag [2], decoded and length-checked the same way as the elements before it.
            if (_c.matchElemTag ((short)0x80, (short)0x20, 0x2, _lenHolder, true))
            {
                int _startCount3 = _b.getByteCount ();
                timeStampTrustCondition = new TimestampTrustCondition ();
                timeStampTrustCondition.decode (_b, true, _lenHolder.value);
                if (((_b.getByteCount () - _startCount3) == _lenHolder.value)
                        || (_lenHolder.value == -9999))
                {
                }
                else
                {
                    throw new Asn1InvalidLengthException ();
                }
            }
        } catch (Asn1Exception _ex4) {
            throw _ex4;
        }

        try {
            // Tag [3], decoded and length-checked the same way.
            if (_c.matchElemTag ((short)0x80, (short)0x20, 0x3, _lenHolder, true))
            {
                int _startCount4 = _b.getByteCount ();
                attributeTrustCondition = new AttributeTrustCondition ();
                attributeTrustCondition.decode (_b, true, _lenHolder.value);
                if (((_b.getByteCount () - _startCount4) == _lenHolder.value)
                        || (_lenHolder.value == -9999))
                {
                }
                else
                {
                    throw new Asn1InvalidLengthException ();
                }
            }
        } catch (Asn1Exception _ex5) {
            throw _ex5;
        }

        try {
            // Tag [4], decoded and length-checked the same way.
            if (_c.matchElemTag ((short)0x80, (short)0x20, 0x4, _lenHolder, true))
            {
                int _startCount5 = _b.getByteCount ();
                algorithmConstraintSet = new AlgorithmConstraintSet ();
                algorithmConstraintSet.decode (_b, true, _lenHolder.value);
                if (((_b.getByteCount () - _startCount5) == _lenHolder.value)
                        || (_lenHolder.value == -9999))
                {
                }
                else
                {
                    throw new Asn1InvalidLengthException ();
                }
            }
        } catch (Asn1Exception _ex6) {
            throw _ex6;
        }

        try {
            // Tag [5], the last element in the sequence, decoded and length-checked the same way.
            if (_c.matchElemTag ((short)0x80, (short)0x20, 0x5, _lenHolder, true))
            {
                int _startCount6 = _b.getByteCount ();
                signPolExtensions = new SignPolExtensions ();
                signPolExtensions.decode (_b, true, _lenHolder.value);
                if (((_b.getByteCount () - _startCount6) == _lenHolder.value)
                        || (_lenHolder.value == -9999))
                {
                }
                else
                {
                    throw new Asn1InvalidLengthException ();
                }
            }
        } catch (Asn1Exception _ex7) {
            throw _ex7;
        }
        // If bytes remain and the next tag is any of the seven element tags, that element came
        // after one that followed it in the definition. Any other tag is left unread and decode
        // returns normally.
        if (!_c.expired ())
        {
            // a known element tag after the last decoded one means the sequence is out of order
            Asn1Tag _choiceTag = _b.peekTag();
            try {
                if (_choiceTag.equals ((short)0x0, (short)0x20, 0x10)
                        || _choiceTag.equals ((short)0x80, (short)0x20, 0x0)
                        || _choiceTag.equals ((short)0x80, (short)0x20, 0x1)
                        || _choiceTag.equals ((short)0x80, (short)0x20, 0x2)
                        || _choiceTag.equals ((short)0x80, (short)0x20, 0x3)
                        || _choiceTag.equals ((short)0x80, (short)0x20, 0x4)
                        || _choiceTag.equals ((short)0x80, (short)0x20, 0x5))
                {
                    throw new Asn1SeqOrderException ();
                }
            } catch (Asn1Exception _ex8) {
                throw _ex8;
            }
        }
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
        throws Asn1Exception
    {
        int _totalLen = 0;
        int _len;

        // Fields are encoded from last to first, and each header is written after its content,
        // because a header needs the content length. This means the buffer is filled from its end.
        // For example, 20 content bytes with a 2-byte [5] header add 22 to _totalLen.
        if (signPolExtensions != null)
        {
            _len = signPolExtensions.encode (_b, true);
            _totalLen += _len +
            _b.encodeTagAndLength ((short)0x80, (short)0x20,
                        0x5, _len);
        }
        if (algorithmConstraintSet != null)
        {
            _len = algorithmConstraintSet.encode (_b, true);
            _totalLen += _len +
            _b.encodeTagAndLength ((short)0x80, (short)0x20,
                        0x4, _len);
        }
        if (attributeTrustCondition != null)
        {
            _len = attributeTrustCondition.encode (_b, true);
            _totalLen += _len +
            _b.encodeTagAndLength ((short)0x80, (short)0x20,
                        0x3, _len);
        }
        if (timeStampTrustCondition != null)
        {
            _len = timeStampTrustCondition.encode (_b, true);
            _totalLen += _len +
            _b.encodeTagAndLength ((short)0x80, (short)0x20,
                        0x2, _len);
        }
        if (signingCertTrustCondition != null)
        {
            _len = signingCertTrustCondition.encode (_b, true);
            _totalLen += _len +
            _b.encodeTagAndLength ((short)0x80, (short)0x20,
                        0x1, _len);
        }
        if (signerAndVeriferRules != null)
        {
            _len = signerAndVeriferRules.encode (_b, true);
            _totalLen += _len +
            _b.encodeTagAndLength ((short)0x80, (short)0x20,
                        0x0, _len);
        }
        // The required element is encoded last, after all optional fields present, so it ends up
        // first in the output. If it is null, the exception comes after the optional fields have
        // already been written to the buffer.
        try {
            if (selCommitmentTypes != null)
            {
                _totalLen += selCommitmentTypes.encode (_b, true);
                if ((SignPolExtensions.flag))
                    throw new Asn1MissingRequiredException (_lookupStrings[1]);
                // Without explicit, no SEQUENCE header is written and the returned count covers
                // only the content, leaving the caller to add its own tag.
                if (explicit)
                    _totalLen +=
                    _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _totalLen);
                return _totalLen;
            }
            else
                throw new Asn1MissingRequiredException (_lookupStrings[1]);
        } catch (Asn1Exception _ex1) {
            throw _ex1;
        }
    }

    /**
     * Label table for print and element-name table for the missing-required exceptions; it is
     * filled once in the static block below.
     */
    private static final String [] _lookupStrings;

    // XOR-masked literals, decoded once at class load
    static
    {
        // Each entry is rebuilt by XORing every character with a five-character mask, applied
        // cyclically. For example, the character at index 7 of an entry is combined with mask[2],
        // since 7 % 5 is 2.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        char[] mask = { 6, 81, 8, 1, 80 };
        String[] strings = new String[10];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++)
                chars[k] = (char) (chars[k] ^ mask[k % 5]);
            // Interning makes the decoded entries share the JVM's canonical String instances.
            strings[n] = new String(chars).intern();
        }
        _lookupStrings = strings;
        // Runs once at class load, only after _lookupStrings has been assigned.
        setKey (StringKeys.key);
    }

    @Override
    public void print(PrintStream _out,
                String _varName, int _level)
    {
        try {
            indent (_out, _level);
            // Prints the variable name with a table suffix at the current level; then each
            // non-null field is printed one level deeper under its own table label, in declaration
            // order.
            _out.println (_varName + _lookupStrings[6]);
            if (selCommitmentTypes != null)
            {
                selCommitmentTypes.print
                (_out, _lookupStrings[8], _level + 1);
            }
        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }
        try {
            if (signerAndVeriferRules != null)
            {
                signerAndVeriferRules.print
                (_out, _lookupStrings[9], _level + 1);
            }
        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }
        try {
            if (signingCertTrustCondition != null)
            {
                signingCertTrustCondition.print
                (_out, _lookupStrings[5], _level + 1);
            }
        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }
        try {
            if (timeStampTrustCondition != null)
            {
                timeStampTrustCondition.print
                (_out, _lookupStrings[2], _level + 1);
            }
        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }
        try {
            if (attributeTrustCondition != null)
            {
                attributeTrustCondition.print
                (_out, _lookupStrings[7], _level + 1);
            }
        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }
        try {
            if (algorithmConstraintSet != null)
            {
                algorithmConstraintSet.print
                (_out, _lookupStrings[3], _level + 1);
            }
        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }
        try {
            if (signPolExtensions != null)
            {
                signPolExtensions.print
                (_out, _lookupStrings[4], _level + 1);
            }
        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }
        // The closing line goes back to the caller's indent level, so nested dumps line up with
        // their opening line.
        indent (_out, _level);
        _out.println ("");
    }
}
