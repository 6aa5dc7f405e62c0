/*
 * Holds a SEQUENCE OF Attribute values that must contain at least one element, and converts it to
 * and from BER. decode gathers the elements into a list until the enclosing length runs out,
 * copies them into the elements array, and then rejects an empty result. encode checks the same
 * minimum before writing anything, then writes the elements last first and the SEQUENCE header
 * after them. print dumps each element under a name built from the caller's name and the element's
 * index. Decode, encode and print all read the shared static flag CMSVersion.tagCollapse.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

/**
 * ASN.1 Sequence Of Type.
 */
public class CryptoInfos
    extends Asn1Type
{
    /**
     * Required serialVersionUID;
     */
    private static final long serialVersionUID = 55L;

    /**
     * This stays null until decode or a caller sets it; getLength and encode both read its length.
     */
    public Attribute[] elements;

    private static final String[] messages;

    static {
        messages = new String[] {
            decodeString(""),
            decodeString("")
        };
        // Supplies the key to the ASN.1 runtime
        setKey(AsnLicenseKey.KEY);
    }

    /**
     * Reverses the XOR scrambling applied to the message strings.
     */
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Default Constructor.
     */
    public CryptoInfos() {
        elements = null;
    }

    /**
     * Constructor that takes size.
     */
    public CryptoInfos(int size) {
        // Every slot starts null and must be filled before encode, which calls encode on each
        // element.
        elements = new Attribute[size];
    }

    /**
     * Value Constructor.
     */
    public CryptoInfos(
        Attribute[] elements_
    ) {
        elements = elements_;
    }

    /**
     * Array length.
     */
    public int getLength() {
        return elements.length;
    }

    /**
     * With explicit true, the SEQUENCE header is read here; otherwise implicitLength gives the
     * content length the caller already read.
     */
    public void decode(
        Asn1BerDecodeBuffer _buf,
        boolean _explicit,
        int _implicitLength
    ) throws Asn1Exception, IOException {
        boolean tagCollapse = CMSVersion.tagCollapse;
        int tmpLen;
        int _decodeLength;

        if (_explicit) {
            try {
                _decodeLength = matchTag(_buf, Asn1Tag.SEQUENCE);
            } catch(Asn1Exception e) {
                throw e;
            }
        } else {
            _decodeLength = _implicitLength;
        }

        // A list is used because the number of elements is known only once the content is used up.
        LinkedList collection = new LinkedList();

        Asn1BerDecodeContext s0_ctx = new Asn1BerDecodeContext(_buf, _decodeLength);

        while (!s0_ctx.expired()) {
            Attribute elem = new Attribute();

            // Decode Attribute
            tmpLen = 0;
            // Each element is decoded with explicit true, so it reads its own tag and length, and
            // the 0 passed as implicit length is not used.
            elem.decode(_buf, true, tmpLen);

            // add it to collection
            collection.add(elem);

            if (tagCollapse)
                break;
        } // end while

        try {
            // copy collected components into array
            elements = new Attribute[collection.size()];
            collection.toArray(elements);

            // The check runs only after everything has been read, so an empty SEQUENCE is decoded
            // in full and then rejected with a count of 0.
            if (elements.length < 1)
                throw new Asn1ConsVioException(messages[1], elements.length);

        } catch(Asn1Exception e) {
            throw e;
        }
        // An indefinite-length encoding ends with an end-of-contents marker, which is consumed
        // here.
        if (_explicit && _decodeLength == Asn1BerDecodeBuffer.indefinite)
            matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean explicit)
        throws Asn1Exception
    {
        boolean tagCollapse = CMSVersion.tagCollapse;
        int _bytesEncoded = 0;
        int i;

        // check that the array is within constraints
        try {
            // Checking before the loop means an empty array throws before any bytes reach the
            // buffer.
            if (elements.length < 1)
                throw new Asn1ConsVioException(messages[0], elements.length);
        } catch(Asn1Exception e) {
            throw e;
        }

        // Elements are written from last to first, as in the other types here. Example: elements
        // of 10, 12 and 8 bytes sum to 30, and the SEQUENCE tag and one-byte length bring the
        // return value to 32.
        for (i = elements.length - 1; i >= 0; i--) {
            // Encode Attribute
            _bytesEncoded += elements[i].encode(_buf, true);

            if (tagCollapse)
                break;
        } // end for loop

        if (explicit) {
            _bytesEncoded += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytesEncoded);
        }
        return _bytesEncoded;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        boolean tagCollapse = CMSVersion.tagCollapse;

        // Elements are printed at the caller's level, each named from varName and its index; a
        // null array prints nothing.
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                String sbuf_1 = _varName
                    + ""
                    + i
                    + "";
                elements[i].print(_out, sbuf_1, _level);
                if (tagCollapse) {
                    break;
                }
            }
        }
    }

} // end of class
