/*
 * Represents a SET of one or more X.509 Attribute entries and performs its BER decoding, encoding
 * and printing. decode takes the SET tag when lexplicit is true, decodes Attribute entries until
 * the context is exhausted, and throws when the set is empty. encode applies the same minimum,
 * writes the entries, and prepends the SET header when lexplicit is true. All three methods work
 * on the public elements array, which decode replaces, so encode requires that array to be set and
 * non-null.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1ConsVioException;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class UnsignedAttributes extends com.solnero.asn1j.runtime.Asn1Type {

    private static final long serialVersionUID = 0x37L;

    // SET SIZE (1..MAX) OF Attribute

    public Attribute[] elements;

    public UnsignedAttributes() {
        elements = null;
    }

    /**
     * Makes numRecords null slots, and each slot must hold an Attribute before encode, which
     * encodes every slot.
     */
    public UnsignedAttributes(int numRecords) {
        elements = new Attribute[numRecords];
    }

    /**
     * Holds the passed array by reference, so later edits to that array are visible here.
     */
    public UnsignedAttributes(Attribute[] elements_) {
        elements = elements_;
    }


    @Override
    @SuppressWarnings({"unchecked"})
    public void decode(Asn1BerDecodeBuffer decodeBuf, boolean lexplicit,
                       int tagNum) throws com.solnero.asn1j.runtime.Asn1Exception, IOException {
        int sizeSEQOF = 0;
        int num = 0;

        // tagNum serves as the content length when no tag is read here, that is, when the caller
        // has already matched it.
        if (lexplicit) sizeSEQOF = matchTag(decodeBuf, com.solnero.asn1j.runtime.Asn1Tag.SET);
        else sizeSEQOF = tagNum;

        java.util.List arrList = new java.util.LinkedList();
        Attribute element;
        // One complete Attribute, tag included, is decoded per pass until the context reports its
        // bytes consumed; a set of four entries loops four times.
        for (Asn1BerDecodeContext decodeCntxt = new Asn1BerDecodeContext(
                decodeBuf, sizeSEQOF); !decodeCntxt.expired();) {
            element = new Attribute();
            element.decode(decodeBuf, true, num);
            arrList.add(element);
        }
        // The list is turned into an exactly sized array once decoding has finished, because the
        // count is unknown beforehand.
        elements = new Attribute[arrList.size()];
        arrList.toArray(elements);
        // An empty set is read to its end and then rejected, which enforces the minimum of one on
        // input; index 1 is used here.
        if (elements.length < 1) {
            throw new Asn1ConsVioException(errorMessages[1], elements.length);
        }
        // an indefinite length is reported as -9999 and is closed by an EOC tag
        if (lexplicit && sizeSEQOF == -9999) {
            matchTag(decodeBuf, com.solnero.asn1j.runtime.Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer encodeBufLen,
                      boolean lexplicit) throws com.solnero.asn1j.runtime.Asn1Exception {
        int lenSEQOF = 0;
        // The same minimum is checked on output before any bytes reach the buffer; index 0 is used
        // here.
        if (elements.length < 1) {
            throw new com.solnero.asn1j.runtime.Asn1ConsVioException(errorMessages[0], elements.length);
        }
        for (int i = elements.length - 1; i >= 0; i--) {
            lenSEQOF += elements[i].encode(encodeBufLen, true);
        }
        // The header is written after the entries because its length must equal their summed size:
        // entries of 30 and 40 bytes give 70, and a two-byte SET tag and short-form length raise
        // the return value to 72.
        if (lexplicit) {
            lenSEQOF += encodeBufLen.encodeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag.SET, lenSEQOF);
        }
        return lenSEQOF;
    }

    @Override
    public void print(java.io.PrintStream _out, String _varName, int _level) {
        String nextVarName = "";
        // Nothing prints for a null array; each entry is labelled with the variable name plus its
        // index, such as attrs0 and attrs1, at the same level.
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                nextVarName = _varName + "" + i + "";
                elements[i].print(_out, nextVarName, _level);
            }
        }
    }


    /**
     * Set up once by the static block and shared by decode and encode.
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
            // The mask repeats every five characters, so indexes 0, 5 and 10 share one value; XOR
            // with the same value again undoes the change.
            switch (i % 5) {
                case 0:
                    mask = 124;
                    break;
                case 1:
                    mask = 82;
                    break;
                case 2:
                    mask = 51;
                    break;
                case 3:
                    mask = 34;
                    break;
                default:
                    mask = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning means equal message texts resolve to one shared String instance.
        return new String(chars).intern();
    }
}
