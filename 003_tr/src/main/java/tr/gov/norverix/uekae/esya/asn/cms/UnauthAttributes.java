/*
 * Holds a SET of one or more X.509 Attribute values and converts it to and from BER. decode
 * optionally reads the SET tag, decodes Attribute elements until the length context runs out, and
 * rejects an empty result. encode writes every element and then, if explicit, a SET tag and length
 * covering their summed size. decode replaces the public elements array, and encode and print read
 * it, so it must be non-null before encode is called.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1ConsVioException;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class UnauthAttributes extends com.solnero.asn1j.runtime.Asn1Type {

    private static final long serialVersionUID = 0x37L;

    // SET SIZE (1..MAX) OF Attribute

    public Attribute[] elements;

    public UnauthAttributes() {
        elements = null;
    }

    /**
     * Creates an array of the given length whose slots all start null; each slot must be assigned
     * before encode, which calls encode on every slot.
     */
    public UnauthAttributes(int size) {
        elements = new Attribute[size];
    }

    /**
     * Stores the given array reference itself, so later changes to that array show through in this
     * object.
     */
    public UnauthAttributes(Attribute[] value) {
        elements = value;
    }

    @Override
    @SuppressWarnings({"unchecked"})
    public void decode(Asn1BerDecodeBuffer decodeBuf, boolean explicit,
                       int implicitLen) throws com.solnero.asn1j.runtime.Asn1Exception, IOException {
        int len = 0;

        // When explicit, the SET tag is read here and its content length returned; otherwise the
        // caller has already consumed the tag and passes the length in.
        if (explicit) len = matchTag(decodeBuf, com.solnero.asn1j.runtime.Asn1Tag.SET);
        else len = implicitLen;

        java.util.List lst = new java.util.LinkedList();
        Attribute elem;
        int elemCount = 0;

        // The context tracks the set's content bytes; each pass decodes one complete Attribute
        // including its own tag, so a set holding three attributes runs the loop three times.
        for (Asn1BerDecodeContext lcntxt = new Asn1BerDecodeContext(decodeBuf, len);
             !lcntxt.expired();) {
            elem = new Attribute();
            elem.decode(decodeBuf, true, elemCount);
            lst.add(elem);
        }
        // The list is copied into a right-sized array only after the loop, because the element
        // count is not known until the content is used up.
        elements = new Attribute[lst.size()];
        lst.toArray(elements);
        // Enforces the SIZE (1..MAX) lower bound on input: a SET with no content decodes without
        // error but is rejected here.
        if (elements.length < 1) {
            throw new Asn1ConsVioException(errorMessages[0], elements.length);
        }

        // an indefinite length is reported as -9999 and is closed by an EOC tag
        if (explicit && len == -9999) {
            matchTag(decodeBuf, com.solnero.asn1j.runtime.Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer encodeBuf,
                      boolean explicit) throws com.solnero.asn1j.runtime.Asn1Exception {
        int size = 0;
        // The same lower bound is checked on output before anything is written to the buffer.
        if (elements.length < 1) {
            throw new com.solnero.asn1j.runtime.Asn1ConsVioException(errorMessages[1], elements.length);
        }
        for (int i = elements.length - 1; i >= 0; i--) {
            size += elements[i].encode(encodeBuf, true);
        }

        // The header goes after the contents because its length field needs their summed size; two
        // attributes of 10 and 15 bytes give 25, and a two-byte header (SET tag plus short-form
        // length) makes the return value 27.
        if (explicit) {
            size += encodeBuf.encodeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag.SET, size);
        }
        return size;
    }

    @Override
    public void print(java.io.PrintStream _pOut, String _tagName, int _indentLevel) {
        String _table = "";
        // A null array prints nothing; each element is labelled with the tag name plus its index,
        // such as attrs0 and attrs1, all at the same indent level.
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                _table = _tagName + "" + i + "";
                elements[i].print(_pOut, _table, _indentLevel);
            }
        }
    }


    /**
     * Filled once in the static block; in this class index 0 is used by decode and index 1 by
     * encode.
     */
    private static final String[] errorMessages;

    static {
        String[] messages = new String[2];
        messages[0] = decodeMessage("");
        messages[1] = decodeMessage("");
        errorMessages = messages;
        setKey(CertKeyConstants.KeyHolder);
    }

    // Removes the XOR mask from a stored message string
    private static String decodeMessage(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask values repeat every five characters, so index 5 uses the same value as
            // index 0; applying the same XOR a second time gives back the input.
            switch (i % 5) {
                case 0:
                    mask = 59;
                    break;
                case 1:
                    mask = 109;
                    break;
                case 2:
                    mask = 48;
                    break;
                case 3:
                    mask = 66;
                    break;
                default:
                    mask = 119;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal message texts share one String instance.
        return new String(chars).intern();
    }
}
