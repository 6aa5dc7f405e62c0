/*
 * Converts an ASN.1 SEQUENCE to and from BER: the SEQUENCE holds an optional context-tagged [0]
 * policyAuthority, decoded as implicit GeneralNames, followed by a required values sequence.
 * decode clears both fields and reads policyAuthority only when the [0] constructed tag comes
 * next. It then requires the values SEQUENCE and rejects any later repeat of either member tag.
 * encode writes values before policyAuthority and wraps the total in a SEQUENCE header when asked,
 * so output is built from the end of the buffer toward the front. print walks the same two fields
 * to produce a nested text dump.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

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

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class IetfAttrSyntax extends Asn1Type {
    /**
     * Holds the decoded strings of this class.
     */
    private final static String[] decodedStrings;
    /**
     * Optional; null means absent, and encode then leaves out its [0] element.
     */
    public GeneralNames policyAuthority;
    /**
     * Required; encode throws Asn1MissingRequiredException while this is null, and decode throws
     * the same when the values SEQUENCE tag is not found.
     */
    public _SeqOfIetfAttrSyntax_values_element values;

    /**
     * Constructor.  Sets all fields to null.
     */
    public IetfAttrSyntax() {
        super();
        init();
    }

    /**
     * Constructor with all fields specified.
     *
     * @param policyAuthority_ policyAuthority
     * @param values_ values
     */
    public IetfAttrSyntax(GeneralNames policyAuthority_,
                          _SeqOfIetfAttrSyntax_values_element values_) {
        super();
        // Fields are assigned directly without init, so a null values_ is accepted here and
        // rejected only when encode runs.
        this.policyAuthority = policyAuthority_;
        this.values = values_;
    }

    /**
     * Constructor with the required fields.
     *
     * @param values_ values
     */
    public IetfAttrSyntax(_SeqOfIetfAttrSyntax_values_element values_) {
        super();
        // policyAuthority keeps its default null, so the object encodes without the optional [0]
        // element.
        this.values = values_;
    }

    /**
     * Initializes all fields to null
     */
    public void init() {
        policyAuthority = null;
        values = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean b, int _implTag)
            throws Asn1Exception, IOException {
        int _bytesDecoded = 0;
        try {
            // _bytesDecoded becomes the extent handed to the decode context: the value matchTag
            // returns, or _implTag when the caller has already consumed the tag.
            if (b) {
                _bytesDecoded += matchTag(_buf, Asn1Tag.SEQUENCE);
            } else {
                _bytesDecoded = _implTag;
            }

            // Clearing both fields first keeps a reused object from carrying an old
            // policyAuthority into a decode where that optional member is absent.
            init();

            Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _bytesDecoded);
            IntHolder _lenHolder = new IntHolder();
            // 128/32/0 is the context-specific, constructed [0] tag in BER. The trailing true,
            // unlike the false used for values, goes with this member being optional, so a miss
            // simply skips it.
            int _i_policyAuthority = 0;

            // Try to decode member 'policyAuthority'
            if (_context.matchElemTag((short) 128, (short) 32, _i_policyAuthority,
                    _lenHolder, true)) {
                // Bytes consumed are measured as a before/after difference of getByteCount, so the
                // decoded content can be compared with the length in the [0] header.
                int _bytes_policyAuthority =
                        _buf.getByteCount();

                // Decode element policyAuthority
                policyAuthority = new GeneralNames();
                // Passing false decodes GeneralNames under the [0] tag already read, which is
                // implicit tagging, with the header length as its extent.
                policyAuthority.decode(_buf, false, _lenHolder.value);

                _bytes_policyAuthority = (_buf.getByteCount() - _bytes_policyAuthority);
                // A mismatch throws Asn1InvalidLengthException unless the header length equals
                // -9999, in which case no comparison is made. Example: a header length of 12 with
                // 12 bytes consumed passes, while 11 would throw.
                if (_bytes_policyAuthority != _lenHolder.value &&
                        _lenHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }

            // 16 is the universal SEQUENCE tag number, matched in constructed form (32) at class
            // 0.
            int _i_values = 16;

            // Decode member 'values'
            if (!_context.matchElemTag((short) 0, (short) 32, _i_values,
                    _lenHolder, false)) {
                throw new Asn1MissingRequiredException(_buf,
                        decodedStrings[3]);
            }

            // Decoding element 'values'
            values = new _SeqOfIetfAttrSyntax_values_element();
            // Passing true has the values type handle its own SEQUENCE tag before reading its
            // elements.
            values.decode(_buf, true, _lenHolder.value);

            // If bytes remain in the sequence, the next tag is only peeked. A second [0] or a
            // second values SEQUENCE means members repeat or arrive out of order and is rejected,
            // while any other trailing tag is left unread.
            if (!_context.expired()) {
                Asn1Tag _tag = _buf.peekTag();
                if (_tag.equals((short) 128, (short) 32, 0) ||
                        _tag.equals((short) 0, (short) 32, 16))
                    throw new Asn1SeqOrderException();
            }
        } // End of outer try block
        catch (Asn1Exception _e) {
            throw _e;
        }
    }

    /**
     * Returns the number of bytes written, and counts the outer header only when b is true.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean b)
            throws Asn1Exception {
        int _bytesEncoded = 0;

        // policyAuthority is optional
        if (values != null) {

            // values is encoded before policyAuthority, the reverse of the order decode reads,
            // because the buffer grows toward the front.
            _bytesEncoded += values.encode(_buf, true);

            if (policyAuthority != null) {
                // Encoded with false, so GeneralNames writes only its content, and the [0]
                // constructed header added next takes the place of its own tag.
                int _bytes_policyAuthority = policyAuthority.encode(_buf, false);

                // Example: a 6-byte policyAuthority content gets a 2-byte [0] header, adding 8.
                // With 10 bytes of values that gives 18, and the SEQUENCE header added when b is
                // true brings it to 20.
                _bytesEncoded += (_bytes_policyAuthority + _buf.encodeTagAndLength((short) 128,
                        (short) 32, 0, _bytes_policyAuthority));
            }

        } else {
            // Nothing has been written when this is thrown, since values is checked first.
            throw new Asn1MissingRequiredException(decodedStrings[4]);
        }

        if (b) {
            _bytesEncoded += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE,
                    _bytesEncoded);
        }

        return _bytesEncoded;
    }

    /**
     * Print the ASN.1 value of this object value
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        // Prints a header line, then each present member one level deeper, then a closing line
        // back at this level.
        _out.println(_varName + decodedStrings[1]);

        if (policyAuthority != null) {
            policyAuthority.print(_out, decodedStrings[2], _level + 1);
        }

        if (values != null) {
            values.print(_out, decodedStrings[0], _level + 1);
        }

        indent(_out, _level);
        _out.println("");
    }

    // Strings are stored XOR-scrambled; this restores one of them.
    private static String unscramble(String s) {
        // Each character is XORed with a key chosen by its position modulo 5, so the five keys
        // repeat in a cycle along the string.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 73;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled String instance for equal text.
        return new String(chars).intern();
    }

    /**
     * Keeps the serialization identifier fixed regardless of later member changes.
     */
    private static final long serialVersionUID = 55L;

    static {
        // Filled once at class load. Indexes 0 and 2 label values and policyAuthority in print, 1
        // follows the variable name in the header line, and 3 and 4 name the missing member in the
        // decode and encode exceptions.
        decodedStrings = new String[5];
        decodedStrings[0] = unscramble("");
        decodedStrings[1] = unscramble("");
        decodedStrings[2] = unscramble("");
        decodedStrings[3] = unscramble("");
        decodedStrings[4] = unscramble("");
        setKey(KeyHolder.key);
    }
}
