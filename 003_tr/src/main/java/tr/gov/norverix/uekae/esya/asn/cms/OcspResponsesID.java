/*
 * Identifies one OCSP response by a required identifier and an optional hash of the response,
 * converting the pair to and from a BER SEQUENCE. decode reads the identifier, then checks the
 * next tag to see whether a hash follows, and then rejects a further SEQUENCE. encode writes the
 * hash before the identifier and adds the outer header last, which shows that the buffer is filled
 * from the end toward the front. Either field is left null when it is absent, and encode requires
 * only the identifier. print walks the same two fields in their wire order.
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
 * Class OcspResponsesID
 *
 */
public class OcspResponsesID extends Asn1Type {

    private static final long serialVersionUID = 55L;


    /**
     * Constructor
     *
     */
    public OcspResponsesID() {
        init();
    }


    /**
     * Constructor
     *
     */
    public OcspResponsesID(OcspIdentifier ocspIdentifier_, OtherHash ocspRepHash_) {

        // Neither argument is checked: a null identifier makes encode throw, while a null hash is
        // simply left out of the encoding.
        ocspIdentifier = ocspIdentifier_;
        ocspRepHash = ocspRepHash_;
    }
    public OcspResponsesID(OcspIdentifier ocspIdentifier_){
            // With this constructor ocspRepHash keeps its default of null, so the encoded value
            // carries no hash.
            ocspIdentifier = ocspIdentifier_;
    }


    public void init() {

        ocspIdentifier = null;
        ocspRepHash = null;
    }


    /**
     * Decode the component from ASN.1 BER encoded message buffer
     *
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen)
               throws Asn1Exception, IOException {

        // When explicit is true, the SEQUENCE header is consumed here; otherwise implicitLen must
        // already be the content length.
        int len ;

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

        // Resets both fields so that a hash from an earlier decode cannot survive when the new
        // input has none.
        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder lenHolder = new IntHolder();

        // universal, constructed, SEQUENCE (16)
        if (context.matchElemTag((short) 0,
                                 (short) 32,
                                 16,
                                 lenHolder, false)) {

            // The identifier is the required first component; any other first tag raises
            // Asn1MissingRequiredException.
            ocspIdentifier = new OcspIdentifier();

            ocspIdentifier.decode(buffer, true, lenHolder.value);
        }
 else {

            throw (new Asn1MissingRequiredException(
                          buffer, ocspResponsesIdStrings[0]));
        }

        // The optional hash is detected by peeking, which consumes nothing; OtherHash is accepted
        // when the next tag is either an OCTET STRING or a SEQUENCE, and any other tag leaves
        // ocspRepHash null.
        if (!context.expired()) {

            Asn1Tag tempTag = buffer.peekTag();

            // universal OCTET STRING (4) or universal constructed SEQUENCE (16)
            if (tempTag.equals((short) 0,
                               (short) 0, 4) ||
                tempTag.equals((short) 0,
                               (short) 32, 16)) {

                ocspRepHash = new OtherHash();

                ocspRepHash.decode(buffer, true, lenHolder.value);
            }
        }

        // After both components, another SEQUENCE left in the contents is treated as a misordered
        // element and rejected.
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

        // Because the buffer grows toward the front, the last component is encoded first; writing
        // the hash before the identifier puts the identifier first in the output.
        if (ocspRepHash != null) {

            _themsgLen += ocspRepHash.encode(buffer, true);
        }

        if (ocspIdentifier != null) {

            // For example, a 40-byte identifier and a 22-byte hash give 62 content bytes, and with
            // explicit set the two-byte SEQUENCE header brings the result to 64.
            int _seqOflen = ocspIdentifier.encode(buffer, true);

            _themsgLen += _seqOflen;
        }
 else {

            // The identifier is required, so a null value here aborts encoding with
            // Asn1MissingRequiredException.
            throw (new Asn1MissingRequiredException(
                          ocspResponsesIdStrings[1]));
        }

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

        try {
            indent(_out, _level);
            // Prints the header line, then each present field one level deeper, in the same order
            // as in the encoding.
            _out.println(_varName + ocspResponsesIdStrings[4]);

            if (ocspIdentifier != null) {
                ocspIdentifier.print(_out, ocspResponsesIdStrings[3], _level + 1);
            }
        }
 catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {

            // The hash is optional, so it is printed only when decode found one or a caller set
            // it.
            if (ocspRepHash != null) {
                ocspRepHash.print(_out, ocspResponsesIdStrings[2], _level + 1);
            }
        }
 catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        indent(_out, _level);
        _out.println("");
    }


    public OcspIdentifier ocspIdentifier;

    public OtherHash ocspRepHash;


    /**
     * Label table for print output and for exception field names, filled once when the class
     * loads.
     */
    private static final String[] ocspResponsesIdStrings;


    /**
     * Class static initializer
     */
    static {
        String[] __s = new String[] {"", "", "", "", ""};

        // each character is XORed with a rotating five-value mask
        for (int __i = 0; __i < __s.length; __i++) {
            char[] __c = __s[__i].toCharArray();
            for (int __j = 0; __j < __c.length; __j++) {
                int __m;
                switch (__j % 5) {
                    case 0:
                        __m = 102;
                        break;
                    case 1:
                        __m = 115;
                        break;
                    case 2:
                        __m = 124;
                        break;
                    case 3:
                        __m = 86;
                        break;
                    default:
                        __m = 91;
                        break;
                }
                __c[__j] = (char) (__c[__j] ^ __m);
            }
            __s[__i] = new String(__c).intern();
        }

        ocspResponsesIdStrings = __s;
        setKey(KeyConstants.KEY);
    }

}
