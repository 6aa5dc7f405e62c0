/*
 * Holds the attributes of an OtherKey entry as a BER SEQUENCE of four elements and converts them
 * to and from BER. decode reads commonObjectAttributes and classAttributes as untagged SEQUENCEs,
 * then the optional [0] subClassAttributes and the mandatory [1] typeAttributes, each wrapped in a
 * context-specific constructed tag. encode writes the same elements in reverse order, and print
 * walks the fields in declaration order. Error messages and printed names come from the static
 * string table, which is filled when the class is initialised. The fields are public and can be
 * set directly or through the constructors, and init resets all four to null.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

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

/**
 * Class for OtherKey-keyAttr SEQUENCE.
 *
 */
public class OtherKey_keyAttr extends Asn1Type {
    private static final long serialVersionUID = 55;

    /**
     * Mandatory; decoded from and encoded as an untagged SEQUENCE, told apart from classAttributes
     * only by its position.
     */
    public CommonObjectAttributes commonObjectAttributes;
    /**
     * Mandatory; also an untagged SEQUENCE, read second.
     */
    public CommonKeyAttributes classAttributes;
    /**
     * Optional; carried inside context tag [0] and left null when absent.
     */
    public CommonSecretKeyAttributes subClassAttributes;
    /**
     * Mandatory; carried inside context tag [1].
     */
    public GenericSecretKeyAttributes typeAttributes;
    /**
     * Element names for error messages and print output, eleven entries filled by the static
     * initializer.
     */
    private static final String[] strings;

    /**
     * Default constructor.  Clears all members.
     */
    public OtherKey_keyAttr() {
        // All four fields start null, so encode throws Asn1MissingRequiredException until
        // typeAttributes, classAttributes and commonObjectAttributes are set.
        init();
    }

    /**
     * Constructor that initializes each member to specified value. 
     *
     * @param commonObjectAttributes_ 	initialisation value.
     * @param classAttributes_ 	initialisation value.
     * @param subClassAttributes_ 	initialisation value.
     * @param typeAttributes_ 	initialisation value.
     */
    public OtherKey_keyAttr(CommonObjectAttributes commonObjectAttributes_, CommonKeyAttributes classAttributes_, CommonSecretKeyAttributes subClassAttributes_, GenericSecretKeyAttributes typeAttributes_) {
        commonObjectAttributes = commonObjectAttributes_;
        classAttributes = classAttributes_;
        subClassAttributes = subClassAttributes_;
        typeAttributes = typeAttributes_;
    }

    /**
     * Constructor that initializes each mandatory member to specified value.
     *
     * @param commonObjectAttributes_ 	initialisation value.
     * @param classAttributes_ 	initialisation value.
     * @param typeAttributes_ 	initialisation value.
     */
    public OtherKey_keyAttr(CommonObjectAttributes commonObjectAttributes_, CommonKeyAttributes classAttributes_, GenericSecretKeyAttributes typeAttributes_) {
        // subClassAttributes stays null here, so encode leaves out the [0] element.
        commonObjectAttributes = commonObjectAttributes_;
        classAttributes = classAttributes_;
        typeAttributes = typeAttributes_;
    }

    /**
     * Initialize all data members.
     */
    public void init() {
        commonObjectAttributes = null;
        classAttributes = null;
        subClassAttributes = null;
        typeAttributes = null;
    }

    /**
     * Decode body from ASN.1 BER encoded input stream.
     *
     * @param _buf Input ASN.1 BER decode buffer.
     * @param explicit Boolean flag is set for explicit decoding.
     * @param len Length of this element in bytes.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer _buf,boolean explicit, int len)
        throws Asn1Exception, IOException {
        // Read once so that every mandatory-element check below sees the same value. When it is
        // set, each mandatory element raises Asn1MissingRequiredException even after it decodes.
        boolean bSetElems = ReferencedValue.b;

        try {
            if (explicit) {
                // With explicit, the outer SEQUENCE tag is matched here and len becomes its
                // content length. Otherwise the caller supplies the length it has already read.
                len = matchTag (_buf, Asn1Tag.SEQUENCE);
            }
        } catch (Asn1Exception err) {
            throw err;
        }

        // Clears the fields so that an optional element absent from this input ends up null rather
        // than keeping a value from an earlier decode.
        init();

        // The context limits element matching to len bytes, which lets expired() later tell
        // whether content is left over.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, len);
        IntHolder _lenh = new IntHolder();



        try {
            // Universal constructed tag 16 is SEQUENCE. A missing first element raises
            // Asn1MissingRequiredException instead of being skipped.
            if (_context.matchElemTag ((short)0, (short)32, 16, _lenh, false)) {

                commonObjectAttributes = new CommonObjectAttributes ();
                commonObjectAttributes.decode (_buf, true, _lenh.value);
                if (bSetElems) { throw new Asn1MissingRequiredException (_buf, strings[4]); }
            } else {
                throw new Asn1MissingRequiredException (_buf, strings[4]);
            }
        } catch (Asn1Exception err) {
            throw err;
        }



        try {
            if (_context.matchElemTag ((short)0, (short)32, 16, _lenh, false)) {

                classAttributes = new CommonKeyAttributes ();
                classAttributes.decode (_buf, true, _lenh.value);
                if (bSetElems) { throw new Asn1MissingRequiredException (_buf, strings[5]); }
            } else {
                throw new Asn1MissingRequiredException (_buf, strings[5]);
            }
        } catch (Asn1Exception err) {
            throw err;
        }



        try {
            // The [0] wrapper holds the value, so the inner decode reads its own SEQUENCE tag. The
            // bytes it consumes are then checked against the wrapper length.
            if (_context.matchElemTag ((short)128, (short)32, 0, _lenh, true)) {

                int _sublen_0 = _buf.getByteCount();

                subClassAttributes = new CommonSecretKeyAttributes ();
                subClassAttributes.decode (_buf, true, _lenh.value);
                // For example, a wrapper length of 12 where the inner decode consumed 10 bytes
                // throws Asn1InvalidLengthException.
                int _sublen_1 = _buf.getByteCount() - _sublen_0;
                if ((_sublen_1 != _lenh.value) && (_lenh.value != -9999)) {
                    throw new Asn1InvalidLengthException ();
                }

                // A length of -9999 marks an indefinite-length wrapper. Its end is an EOC tag,
                // which has to be consumed here before the next element is matched.
                if (_lenh.value == -9999) {
                    matchTag (_buf, Asn1Tag.EOC);
                }
            }
        } catch (Asn1Exception err) {
            throw err;
        }



        try {
            // Same wrapper handling as [0], but [1] is mandatory, so a missing tag throws instead
            // of leaving the field null.
            if (_context.matchElemTag ((short)128, (short)32, 1, _lenh, true)) {

                int _sublen_0 = _buf.getByteCount();

                typeAttributes = new GenericSecretKeyAttributes ();
                typeAttributes.decode (_buf, true, _lenh.value);
                int _sublen_1 = _buf.getByteCount() - _sublen_0;
                if ((_sublen_1 != _lenh.value) && (_lenh.value != -9999)) {
                    throw new Asn1InvalidLengthException ();
                }

                if (_lenh.value == -9999) {
                    matchTag (_buf, Asn1Tag.EOC);
                }
                if (bSetElems) { throw new Asn1MissingRequiredException (_buf, strings[3]); }
            } else {
                throw new Asn1MissingRequiredException (_buf, strings[3]);
            }
        } catch (Asn1Exception err) {
            throw err;
        }

        // Leftover content is accepted and left unread unless its tag matches one of the four
        // known elements.
        if (!_context.expired()) {
            Asn1Tag _tmpTag = _buf.peekTag();

            // A known element tag after the last element means the elements were out of order.
            try {
                if (_tmpTag.equals ((short)0, (short)32, 16) || _tmpTag.equals ((short)128, (short)32, 0) || _tmpTag.equals ((short)128, (short)32, 1)) {
                    throw new Asn1SeqOrderException ();
                }
            } catch (Asn1Exception err) {
                throw err;
            }
        }

        try {
            // An explicit indefinite-length SEQUENCE ends with EOC. It is consumed last so the
            // buffer is left at whatever follows this value.
            if (explicit && (len == -9999))
            {
                matchTag (_buf, Asn1Tag.EOC);
            }
        } catch (Asn1Exception err) { throw err; }


        return;
    }

    /**
     * Encode body to ASN.1 BER encoded output stream.
     *
     * @param _buf Output ASN.1 BER encode buffer.
     * @param explicit Boolean flag is set for explicit encoding.
     * @return Total number of bytes encoded to buffer.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean explicit)
        throws Asn1Exception {
        // The same flag check as in decode, applied to each mandatory element.
        boolean bSetElems = ReferencedValue.b;

        int _codeLen = 0;


        try {
            // Elements are written last to first, mirroring decode order. Each tag and length is
            // written after its content, because the content size is only known once it has been
            // encoded.
            if (typeAttributes != null) {

                int _sublen = typeAttributes.encode (_buf, true);
                _codeLen += _sublen;
                // _sublen counts only the inner encoding. The header size returned here is added
                // separately, so _codeLen counts every byte written.
                _codeLen += _buf.encodeTagAndLength ((short)128, (short)32, 1, _sublen);
                if (bSetElems) { throw new Asn1MissingRequiredException (strings[0]); }
            } else {
                throw new Asn1MissingRequiredException (strings[0]);
            }
        } catch (Asn1Exception err) {
            throw err;
        }

        try {
            if (subClassAttributes != null) {

                // Optional: when null, no [0] bytes are written at all.
                int _sublen = subClassAttributes.encode (_buf, true);
                _codeLen += _sublen;
                _codeLen += _buf.encodeTagAndLength ((short)128, (short)32, 0, _sublen);
            }
        } catch (Asn1Exception err) {
            throw err;
        }

        try {
            if (classAttributes != null) {

                // encode(_buf, true) writes the element's own SEQUENCE header, so no extra tag is
                // added for the untagged elements.
                _codeLen += classAttributes.encode (_buf, true);
                if (bSetElems) { throw new Asn1MissingRequiredException (strings[2]); }
            } else {
                throw new Asn1MissingRequiredException (strings[2]);
            }
        } catch (Asn1Exception err) {
            throw err;
        }

        try {
            if (commonObjectAttributes != null) {

                _codeLen += commonObjectAttributes.encode (_buf, true);
                if (bSetElems) { throw new Asn1MissingRequiredException (strings[1]); }
            } else {
                throw new Asn1MissingRequiredException (strings[1]);
            }
        } catch (Asn1Exception err) {
            throw err;
        }

        if (explicit) {
            // For example, elements totalling 40 bytes get a two-byte SEQUENCE tag and short-form
            // length, and the method returns 42.
            _codeLen += _buf.encodeTagAndLength (Asn1Tag.SEQUENCE, _codeLen);
        }

        return _codeLen;
    }


    /**
     * Print object contents to the given stream.
     *
     * @param _out Print stream to which output is written.
     * @param _varName Variable name of this object.
     * @param _level Indent level.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent (_out, _level);
            // Fields print in declaration order, each one indent level deeper. Null fields are
            // skipped rather than reported as missing.
            _out.println (_varName + strings[9]);

            if (commonObjectAttributes != null) {
                commonObjectAttributes.print (_out, strings[7], _level + 1);
            }
        } catch (Asn1MissingRequiredException err) {
            throw err;
        }

        try {
            if (classAttributes != null) {
                classAttributes.print (_out, strings[10], _level + 1);
            }
        } catch (Asn1MissingRequiredException err) {
            throw err;
        }

        try {
            if (subClassAttributes != null) {
                subClassAttributes.print (_out, strings[6], _level + 1);
            }
        } catch (Asn1MissingRequiredException err) {
            throw err;
        }

        try {
            if (typeAttributes != null) {
                typeAttributes.print (_out, strings[8], _level + 1);
            }
        } catch (Asn1MissingRequiredException err) {
            throw err;
        }

        // The closing blank line is printed at the object's own indent level.
        indent (_out, _level);
        _out.println ("");
    }


    static {

        // Decodes the string table: each character is XOR-ed with a cyclic five-value key.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        int[] key = { 68, 80, 90, 34, 29 };

        String[] decoded = new String[11];

        for (int nIndex = 0; nIndex < encoded.length; ++nIndex)
        {
            char[] chars = encoded[nIndex].toCharArray();
            for (int i = 0; i < chars.length; ++i) {
                chars[i] = (char) (chars[i] ^ key[i % 5]);
            }
            // intern() makes identical entries share one String instance.
            decoded[nIndex] = new String(chars).intern();
        }

        strings = decoded;
        setKey (a.a);
    }
}
