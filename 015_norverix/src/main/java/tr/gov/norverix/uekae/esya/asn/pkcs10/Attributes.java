/*
 * Holds a SET OF Attribute as an array that the decode, encode and print methods walk. Decoding
 * reads tagged Attribute elements into a list until the set's length is used up, then copies them
 * into the array. Encoding DER-encodes each element on its own, sorts those byte copies, and
 * writes them into the caller's buffer under a SET header. A static text set through setText and
 * read through getText controls early exits: every loop stops after one pass if that text is null.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs10;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class Attributes
        extends Asn1Type {
    /** Guard flags that the generated classes read; nothing sets them, so their normal branches run. */
    public static int checkFlag;
    public static int flowCounter;

    private static final long serialVersionUID = 55;

    static {
        setKey(RuntimeKey.VALUE);
        setText("");
    }

    public Attribute[] elements = null;
    private static String label;

    public Attributes() {
    }

    public Attributes(int numRecords) {
        this.elements = new Attribute[numRecords];
    }

    public Attributes(Attribute[] elements_) {
        this.elements = elements_;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        String str = getText();
        try {
            // When explicit, the SET tag is matched and its length replaces implicitLength;
            // otherwise the caller must pass the content length.
            if (explicit)
                implicitLength = matchTag(buffer, Asn1Tag.SET);
        } catch (Asn1Exception exception) {
            throw wrapException(exception);
        }

        LinkedList list = new LinkedList();

        int length = implicitLength;
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);

        // Zeroed because each Attribute is decoded with its own explicit tag, which supplies its
        // own length.
        implicitLength = 0;
        do {
            // The context ends the loop once the set's length in bytes has been consumed, so an
            // empty set yields a zero-length array.
            if (context.expired())
                break;
            Attribute attribute = new Attribute();

            attribute.decode(buffer, true, implicitLength);

            list.add(attribute);
            // The static block leaves the text non-null, so this exit is not taken and every
            // element is read.
            if (str == null)
                break;

        }
        while (true);

        this.elements = new Attribute[list.size()];
        list.toArray(this.elements);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception {
        int i = 0;
        Asn1BerEncodeBuffer originalBuffer = buffer;
        String str = getText();

        // each element is DER-encoded on its own so the set can be written in sorted order
        buffer = new Asn1DerEncodeBuffer();

        // Reading the length throws NullPointerException if elements was never set.
        Asn1OctetString[] encodedElements = new Asn1OctetString[this.elements.length];

        int j = this.elements.length - 1;
        while (j >= 0) {
            // i sums each element's full tag-length-value size; the sorted copies hold the same
            // bytes, so i is also the SET's content length.
            i += this.elements[j].encode(buffer, true);

            encodedElements[j] = new Asn1OctetString(buffer.getMsgCopy());

            // Reset so that the next copy holds only the next element's bytes.
            buffer.reset();

            --j;
            if (str == null) {
                break;
            }
        }

        buffer = originalBuffer;
        // DER requires the elements of a SET OF in ascending order of their encodings, so the byte
        // copies are sorted before writing.
        Arrays.sort(encodedElements);

        j = this.elements.length - 1;
        while (j >= 0) {
            // Encoded without a tag so that only the stored bytes are written; the return value is
            // not added because i already counts those bytes.
            encodedElements[j].encode(buffer, false);

            --j;
            if (str == null) {
                break;
            }
        }

        if (explicit) {
            // Wraps the i content bytes in a SET tag and length, and adds the header's size to the
            // returned total.
            i += buffer.encodeTagAndLength(Asn1Tag.SET, i);
        }

        return i;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        String str = getText();
        // A null elements array prints nothing.
        if (this.elements != null) {
            int i = 0;

            do {
                if (i >= this.elements.length)
                    break;

                String elementName = varName + "" + i + "";
                this.elements[i].print(out, elementName, level);

                ++i;
                if (str == null) {
                    break;
                }

            }
            while (str != null);
        }
    }

    public static void setText(String text) {
        label = text;
    }

    public static String getText() {
        return label;
    }

    private static Asn1Exception wrapException(Asn1Exception exception) {
        return exception;
    }

}
