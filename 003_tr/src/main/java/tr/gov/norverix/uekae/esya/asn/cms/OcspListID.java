/*
 * Holds one required list of OCSP response identifiers and converts it to and from BER as a
 * SEQUENCE that wraps an inner SEQUENCE OF. decode either consumes the outer SEQUENCE header
 * itself or takes the content length from the caller, clears the field, reads the required inner
 * sequence and then rejects a second SEQUENCE that follows it. encode writes the inner sequence
 * and then, when asked, the outer header in front of it. print and the exceptions draw their
 * labels from a static string table.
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

/**
 * Class OcspListID
 *
 */
public class OcspListID extends Asn1Type {

    private static final long serialVersionUID = 55L;


    /**
     * Constructor
     *
     */
    public OcspListID() {
        // Starts the field at null, so an instance built this way fails in encode until
        // ocspResponses is assigned.
        init();
    }


    /**
     * Constructor
     *
     */
    public OcspListID(_SeqOfOcspResponsesID ocspResponses_) {

        // The argument is stored as given and not checked; passing null only shows up later, when
        // encode throws Asn1MissingRequiredException.
        ocspResponses = ocspResponses_;
    }


    public void init() {

        ocspResponses = null;
    }


    /**
     * Decode the component from ASN.1 BER encoded message buffer
     *
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen)
               throws Asn1Exception, IOException {

        int len ;

        // When explicit, matchTag consumes the outer SEQUENCE tag and length and returns the
        // content length; otherwise the caller has already read the tag and passes that length as
        // implicitLen.
        if (explicit) {
            try {
                len = this.matchTag(buffer, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }
 else {
            len = implicitLen;
        }

        // Clearing first means a decode that throws leaves ocspResponses null rather than holding
        // a value from an earlier decode of this instance.
        init();

        // The context limits reading to the len content bytes, so expired() reports when this
        // sequence's contents are used up.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder lenHolder = new IntHolder();

        // universal, constructed, SEQUENCE (16)
        if (context.matchElemTag((short) 0,
                                 (short) 32,
                                 16,
                                 lenHolder, false)) {

            // lenHolder.value holds the length that matchElemTag found for the inner element, and
            // it is passed to the inner decode.
            ocspResponses = new _SeqOfOcspResponsesID();

            ocspResponses.decode(buffer, true, lenHolder.value);
        }
 else {

            // The inner sequence is the only component and it is required, so any other first tag,
            // or no element at all, fails here.
            throw (new Asn1MissingRequiredException(
                          buffer, ocspListIdStrings[2]));
        }

        // If bytes remain after the single field, another SEQUENCE there means an element is out
        // of order, so decode throws; a leftover element with any other tag passes without error.
        if (!context.expired()) {

            Asn1Tag tempTag = buffer.peekTag();

            if (tempTag.equals((short) 0,
                               (short) 32, 16)) {

                throw (new Asn1SeqOrderException());
            }
        }
    }


    /**
     * Encode the component to ASN.1 BER encoded message buffer
     *
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {

        int _themsgLen = 0;

        if (ocspResponses != null) {

            // Passing explicit=true makes the inner sequence write its own SEQUENCE header, and
            // the returned byte count includes that header.
            int _seqOflen = ocspResponses.encode(buffer, true);

            _themsgLen += _seqOflen;
        }
 else {

            throw (new Asn1MissingRequiredException(
                          ocspListIdStrings[3]));
        }

        // The outer header is added after the contents and covers their total length; for example,
        // 30 content bytes take a one-byte tag and a one-byte length, so 32 is returned.
        if (explicit) {
            _themsgLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _themsgLen);
        }

        return _themsgLen;
    }


    /**
     * Print this component data
     *
     */
    public void print(PrintStream _out, String _varName, int _level) {

        // Prints a header line for this value, then the list one level deeper; a null list prints
        // nothing beneath the header.
        try {
            indent(_out, _level);
            _out.println(_varName + ocspListIdStrings[1]);

            if (ocspResponses != null) {
                ocspResponses.print(_out, ocspListIdStrings[0], _level + 1);
            }
        }
 catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        indent(_out, _level);
        _out.println("");
    }


    public _SeqOfOcspResponsesID ocspResponses;


    /**
     * Labels for print and for missing-field exceptions; each index is tied to one fixed use in
     * this class.
     */
    private static final String[] ocspListIdStrings;


    /**
     * Class static initializer
     */
    static {
        String[] __s = new String[] {"", "", "", ""};

        // each character is XORed with a rotating five-value mask
        for (int __i = 0; __i < __s.length; __i++) {
            // Each string is rebuilt character by character and interned, so the table holds
            // canonical shared instances.
            char[] __c = __s[__i].toCharArray();
            for (int __j = 0; __j < __c.length; __j++) {
                int __m;
                switch (__j % 5) {
                    case 0:
                        __m = 115;
                        break;
                    case 1:
                        __m = 96;
                        break;
                    case 2:
                        __m = 53;
                        break;
                    case 3:
                        __m = 122;
                        break;
                    default:
                        __m = 61;
                        break;
                }
                __c[__j] = (char) (__c[__j] ^ __m);
            }
            __s[__i] = new String(__c).intern();
        }

        ocspListIdStrings = __s;
        setKey(KeyConstants.KEY);
    }

}
