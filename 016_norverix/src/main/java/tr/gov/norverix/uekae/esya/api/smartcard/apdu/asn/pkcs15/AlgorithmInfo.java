/*
 * Holds one algorithm entry as an ASN.1 SEQUENCE and converts it to and from BER through the
 * runtime's buffers. The entry has a reference, an algorithm, open-type parameters and supported
 * operations, plus an optional algId and algRef. decode reads the fields in sequence order: the
 * first four are required and the last two are taken only if their tags show up. encode writes the
 * fields in reverse order and then prefixes the SEQUENCE header. print dumps the non-null fields
 * as an indented tree, and all label and error texts come from the static strings table filled by
 * the class initializer.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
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

public class AlgorithmInfo extends Asn1Type{

    private static final long serialVersionUID = 55L;
    /**
     * Both decode and encode reject a negative reference or algRef with a constraint violation,
     * but algorithm is never range checked.
     */
    public Asn1Integer reference;
    public Asn1Integer algorithm;
    /**
     * Because this is an open type, decode accepts whatever single element comes next without
     * checking its tag.
     */
    public Asn1OpenType parameters;
    public Operations supportedOperations;
    public Asn1ObjectIdentifier algId;
    public Asn1Integer algRef;


    /**
     * The no-argument form leaves every field null, ready to be filled by decode.
     */
    public AlgorithmInfo() {
        init();
    }


    public AlgorithmInfo
            (
                    Asn1Integer reference_,
                    Asn1Integer algorithm_,
                    Asn1OpenType parameters_,
                    Operations supportedOperations_,
                    Asn1ObjectIdentifier algId_,
                    Asn1Integer algRef_
            ) {
        reference = reference_;
        algorithm = algorithm_;
        parameters = parameters_;
        supportedOperations = supportedOperations_;
        algId = algId_;
        algRef = algRef_;
    }


    /**
     * algId and algRef stay null here, so encode simply omits the two optional elements.
     */
    public AlgorithmInfo
            (
                    Asn1Integer reference_,
                    Asn1Integer algorithm_,
                    Asn1OpenType parameters_,
                    Operations supportedOperations_
            ) {
        reference = reference_;
        algorithm = algorithm_;
        parameters = parameters_;
        supportedOperations = supportedOperations_;
    }

    /**
     * Wraps the raw values in runtime types: the int array becomes the arcs of an object
     * identifier, and the longs become integers.
     */
    public AlgorithmInfo
            (
                    long reference_,
                    long algorithm_,
                    Asn1OpenType parameters_,
                    Operations supportedOperations_,
                    int[] algId_,
                    long algRef_
            ) {
        reference = new Asn1Integer(reference_);
        algorithm = new Asn1Integer(algorithm_);
        parameters = parameters_;
        supportedOperations = supportedOperations_;
        algId = new Asn1ObjectIdentifier(algId_);
        algRef = new Asn1Integer(algRef_);
    }


    public AlgorithmInfo
            (
                    long reference_,
                    long algorithm_,
                    Asn1OpenType parameters_,
                    Operations supportedOperations_
            ) {
        reference = new Asn1Integer(reference_);
        algorithm = new Asn1Integer(algorithm_);
        parameters = parameters_;
        supportedOperations = supportedOperations_;
    }


    /**
     * decode calls this before reading, so a reused instance never keeps an algId or algRef from
     * an earlier message that the new one lacks.
     */
    public void
    init() {
        reference = null;
        algorithm = null;
        parameters = null;
        supportedOperations = null;
        algId = null;
        algRef = null;
    }


    @Override
    public void
    decode(
            Asn1BerDecodeBuffer _b,
            boolean _expand,
            int _explLen
    )
            throws Asn1Exception, IOException {int implLen;
        // With _expand set, the outer SEQUENCE tag is consumed here to get the content length.
        // Otherwise the caller has already read the tag and passes that length in _explLen.
        if (_expand) {
            try {
                implLen = matchTag(_b, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        } else {
            implLen = _explLen;
        }
        init();
        // The context bounds tag matching to implLen, so expired() reports when the sequence
        // content is used up.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_b, implLen);
        IntHolder elemLen = new IntHolder();
        // The tag triple is universal class, primitive form and number 2 (INTEGER). A successful
        // match fills elemLen, which is handed to the field's own decode.
        if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
            try {
                reference = new Asn1Integer();
                reference.decode(_b, true, elemLen.value);
                if (reference.value < 0L) {
                    throw new Asn1ConsVioException(strings[10], reference.value);
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        } else {
            throw new Asn1MissingRequiredException(_b, strings[7]);
        }
        if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
            try {
                algorithm = new Asn1Integer();
                algorithm.decode(_b, true, elemLen.value);
            } catch (Asn1Exception e) {
                throw e;
            }
        } else {
            throw new Asn1MissingRequiredException(_b, strings[11]);
        }
        // Parameters have no fixed tag, so the only check is that content remains. For example, a
        // sequence holding just reference and algorithm fails here as missing.
        if (!context.expired()) {
            try {
                parameters = new Asn1OpenType();
                parameters.decode(_b, true, 0);
            } catch (Asn1Exception e) {
                throw e;
            }
        } else {
            throw new Asn1MissingRequiredException(_b);
        }
        // Tag number 3 is BIT STRING, the universal tag that supportedOperations must carry.
        if (context.matchElemTag((short) 0, (short) 0, 3, elemLen, false)) {
            try {
                supportedOperations = new Operations();
                supportedOperations.decode(_b, true, elemLen.value);
            } catch (Asn1Exception e) {
                throw e;
            }
        } else {
            throw new Asn1MissingRequiredException(_b, strings[8]);
        }
        try {
            // Tag number 6 is OBJECT IDENTIFIER. If the next tag differs, algId stays null and
            // decoding goes on to algRef.
            if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
                algId = new Asn1ObjectIdentifier();
                algId.decode(_b, true, elemLen.value);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        try {
            // A trailing INTEGER after supportedOperations or algId can only be algRef, since
            // reference and algorithm were already read in order.
            if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
                algRef = new Asn1Integer();
                algRef.decode(_b, true, elemLen.value);
                if (algRef.value < 0L) {
                    throw new Asn1ConsVioException(strings[9], algRef.value);
                }
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        // Other leftover content is tolerated without error. For example, a second INTEGER after
        // algRef would throw the order exception instead of being skipped.
        if (!context.expired()) {
            Asn1Tag tag = _b.peekTag();
            // a known element tag after the last field means the elements were out of order
            if (tag.equals((short) 0, (short) 0, 2)
                    || tag.equals((short) 0, (short) 0, 3)
                    || tag.equals((short) 0, (short) 0, 6)) {
                throw new Asn1SeqOrderException();
            }
        }
        try {
            // Only when implLen holds -9999 must an end-of-contents tag follow, and it is consumed
            // so the buffer ends up past this sequence.
            if (_expand && implLen == -9999) {
                matchTag(_b, Asn1Tag.EOC);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }


    public int
    encode(
            Asn1BerEncodeBuffer _b, boolean _explicit
    )
            throws Asn1Exception {
        // The fields are encoded last to first, with the header added after the contents, which
        // fits a buffer filled from its end. Keeping this reverse order makes the bytes come out
        // in sequence order.
        int explLen = 0;
        // Optional fields are written only when set, but algRef is still range checked first so a
        // negative value is never emitted.
        if (algRef != null) {
            if (algRef.value < 0L) {
                throw new Asn1ConsVioException(strings[12], algRef.value);
            }
            explLen += algRef.encode(_b, true);
        }
        if (algId != null) {
            explLen += algId.encode(_b, true);
        }
        if (supportedOperations != null) {
            explLen += supportedOperations.encode(_b, true);
        } else {
            throw new Asn1MissingRequiredException(strings[13]);
        }
        if (parameters != null) {
            explLen += parameters.encode(_b, true);
        } else {
            throw new Asn1MissingRequiredException(strings[16]);
        }
        if (algorithm != null) {
            explLen += algorithm.encode(_b, true);
        } else {
            throw new Asn1MissingRequiredException(strings[14]);
        }
        if (reference != null) {
            if (reference.value < 0L) {
                throw new Asn1ConsVioException(strings[15], reference.value);
            }
            explLen += reference.encode(_b, true);
        } else {
            throw new Asn1MissingRequiredException(strings[17]);
        }
        // explLen holds the content byte count at this point, so it becomes the SEQUENCE length.
        // The returned total also includes the header bytes when _explicit is set.
        if (_explicit) {
            explLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, explLen);
        }
        return explLen;
    }


    @Override
    public void
    print
            (
                    PrintStream _out,
                    String _varName,
                    int _level
            ) {
        try {
            // The header line is printed at the caller's level, and each present field is nested
            // one level deeper.
            indent(_out, _level);
            _out.println(_varName + strings[3]);
            if (reference != null) {
                reference.print(_out, strings[0], _level + 1);
            }
        } catch (Asn1ConsVioException e) {
            throw e;
        }
        try {
            if (algorithm != null) {
                algorithm.print(_out, strings[4], _level + 1);
            }
        } catch (Asn1ConsVioException e) {
            throw e;
        }
        try {
            if (parameters != null) {
                parameters.print(_out, strings[2], _level + 1);
            }
        } catch (Asn1ConsVioException e) {
            throw e;
        }
        try {
            if (supportedOperations != null) {
                supportedOperations.print(_out, strings[6], _level + 1);
            }
        } catch (Asn1ConsVioException e) {
            throw e;
        }
        try {
            if (algId != null) {
                algId.print(_out, strings[5], _level + 1);
            }
        } catch (Asn1ConsVioException e) {
            throw e;
        }
        try {
            if (algRef != null) {
                algRef.print(_out, strings[1], _level + 1);
            }
        } catch (Asn1ConsVioException e) {
            throw e;
        }
        // A closing indented line ends the block, so nested dumps stay visually separated.
        indent(_out, _level);
        _out.println("");
    }


    // Builds the XOR-obfuscated string table, then registers the runtime key.
    static {
        // Each entry is decoded by XORing character j with xorKey[j % 5], so the key repeats every
        // five characters. The results are interned and stored in the strings table.
        String[] encoded = new String[]{
                "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        char[] xorKey = {122, 4, 103, 96, 98};
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ xorKey[j % 5]);
            }
            decoded[i] = new String(chars).intern();
        }
        strings = decoded;
        // Runs only after the strings table is assigned, so anything reached through this call
        // already sees the decoded texts.
        setKey(a.a);
    }


    private static final String strings[];
}
