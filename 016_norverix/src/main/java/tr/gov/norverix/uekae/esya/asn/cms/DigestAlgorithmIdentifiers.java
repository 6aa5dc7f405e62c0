/*
 * Holds a SET OF AlgorithmIdentifier values and converts it to and from BER. decode reads elements
 * in the order they arrive until the enclosing length runs out; encode writes the array last first
 * and then the SET header. There is no lower bound on size, so an empty set is both read and
 * written. print names each element from the caller's name and its index in brackets. Decode,
 * encode and print all read the shared static flag CMSVersion.tagCollapse.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * ASN.1 Set Of Type.
 */
public class DigestAlgorithmIdentifiers
    extends Asn1Type
{

    /**
     * Required serialVersionUID;
     */
    private static final long serialVersionUID = 55L;

    /**
     * Null after the default constructor; encode reads its length, so it must be set first.
     */
    public AlgorithmIdentifier[] elements;

    static {
        // Supplies the key to the ASN.1 runtime
        setKey(AsnRuntimeKey.KEY);
    }

    /**
     * Default Constructor.
     */
    public DigestAlgorithmIdentifiers() {
    }

    /**
     * Constructor that takes size.
     *
     * @param size Maximum length of array.
     */
    public DigestAlgorithmIdentifiers(int size) {
        elements = new AlgorithmIdentifier[size];
    }

    /**
     * Value Constructor.
     *
     * @param elements_ Array to store elements in.
     */
    public DigestAlgorithmIdentifiers(AlgorithmIdentifier[] elements_) {
        elements = elements_;
    }

    /**
     * With explicit true, the SET tag and length are read here; otherwise implicitLength is the
     * content length the caller already read.
     */
    public void decode(Asn1BerDecodeBuffer _buf, boolean explicit,
                       int implicitLength)
        throws Asn1Exception, IOException
    {
        boolean tagCollapse = CMSVersion.tagCollapse;
        int _decodeLength;

        if (explicit) {
            try {
                _decodeLength = matchTag(_buf, Asn1Tag.SET);
            } catch(Asn1Exception e) {
                throw e;
            }
        } else {
            _decodeLength = implicitLength;
        }

        LinkedList collection = new LinkedList();

        Asn1BerDecodeContext s0_ctx = new Asn1BerDecodeContext(_buf, _decodeLength);

        // Elements are kept in the order they appear in the input; nothing here sorts them or
        // checks for duplicates.
        while (!s0_ctx.expired()) {
            AlgorithmIdentifier elem = new AlgorithmIdentifier();
            elem.decode(_buf, true, 0);

            // add it to collection
            collection.add(elem);

            if (tagCollapse) {
                break;
            }
        }

        try {
            // An empty SET yields a zero-length array rather than an error.
            elements = new AlgorithmIdentifier[collection.size()];
            collection.toArray(elements);

            // -9999 marks an indefinite length, closed by an end-of-contents tag
            if (explicit && _decodeLength == -9999) {
                matchTag(_buf, Asn1Tag.EOC);
            }

        } catch(Asn1Exception e) {
            throw e;
        }
    }

    public int encode(
        Asn1BerEncodeBuffer _buf,
        boolean explicit
    )
        throws Asn1Exception
    {
        boolean tagCollapse = CMSVersion.tagCollapse;
        int _bytesEncoded = 0;
        int i;

        // Elements are written from last to first, so any ordering a SET needs is up to the
        // caller's array. Example: an empty array skips the loop, and with explicit true the SET
        // tag plus a zero length make the return value 2.
        for (i = elements.length - 1; i >= 0; i--) {
            // Encode AlgorithmIdentifier
            _bytesEncoded += elements[i].encode(_buf, true);

            if (tagCollapse) {
                break;
            }
        }

        if (explicit) {
            _bytesEncoded += _buf.encodeTagAndLength(Asn1Tag.SET, _bytesEncoded);
        }
        return _bytesEncoded;
    }

    @Override
    public void print(
        PrintStream _out,
        String _varName,
        int _level
    ) {
        boolean tagCollapse = CMSVersion.tagCollapse;

        // Each element is printed at the caller's level under a name such as "algs[0]"; a null
        // array prints nothing.
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                String sbuf_1 = _varName
                    + "["
                    + i
                    + "]";
                elements[i].print(_out, sbuf_1, _level);
                if (tagCollapse) {
                    break;
                }
            }
        }
    }
}
