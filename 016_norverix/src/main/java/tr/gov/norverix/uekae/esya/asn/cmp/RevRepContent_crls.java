/*
 * Holds the optional CRL list of a revocation response as an array of CertificateList, carried
 * under context tag [1] that wraps a universal SEQUENCE. When explicit, decode reads the [1]
 * header; it then always reads the inner SEQUENCE header and decodes elements until that
 * SEQUENCE's length is used up. encode writes the elements last to first, adds the SEQUENCE header
 * and, when explicit, the [1] header. Both directions reject an empty list. print names each
 * element after the caller's name plus its index.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

public class RevRepContent_crls extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Context-specific, constructed, number 1. This is the same tag RevRepContent.decode checks
     * before handing the element to this class.
     */
    public static final Asn1Tag TAG;

    /**
     * Null after the no-arg constructor until decode runs or the caller assigns an array.
     */
    public CertificateList[] elements;

    public RevRepContent_crls() {
        elements = null;
    }

    /**
     * Every slot starts null and must be filled before encode, which calls encode on each element.
     */
    public RevRepContent_crls(int size) {
        elements = new CertificateList[size];
    }

    public RevRepContent_crls(CertificateList[] elements) {
        this.elements = elements;
    }

    /**
     * Throws NullPointerException while elements is still null.
     */
    public int getLength() {
        return elements.length;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
                       int implicitLength)
            throws Asn1Exception, IOException {
        int decodedLength;

        if (explicit) {
            try {
                decodedLength = matchTag(buffer, TAG);
            } catch (Asn1Exception ae) {
                throw ae;
            }
        } else
            decodedLength = implicitLength;

        // The inner SEQUENCE header is read whether or not the [1] header was. Its content length,
        // not decodedLength, bounds the loop below.
        int comps = matchTag(buffer, Asn1Tag.SEQUENCE);
        LinkedList list = new LinkedList();

        int len = comps;
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        while (!context.expired()) {
            CertificateList ___elementsElem = new CertificateList();

            // Each CertificateList matches its own tag, so 0 is passed as the implicit length.
            ___elementsElem.decode(buffer,
                    true,
                    0);
            list.add(___elementsElem);

            if (PKIStatusInfo.skipChecks)
                break;
        }
        try {
            // An empty SEQUENCE passes the loop without error and is rejected here with
            // Asn1ConsVioException, which enforces at least one element.
            this.elements = new CertificateList[list.size()];
            list.toArray(elements);
            if (elements.length < 1)
                throw new Asn1ConsVioException(labels[1], elements.length);
        } catch (Asn1Exception ae) {
            throw ae;
        }

    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception {
        int encodedLength = 0;
        int dataLength;

        dataLength = 0;
        try {
            if (elements.length < 1)
                throw new Asn1ConsVioException(labels[0], elements.length);
        } catch (Asn1Exception ae) {
            throw ae;
        }
        // Walking from the last index down leaves the elements in array order in the output, since
        // each write goes in front of the previous ones.
        for (int i = elements.length - 1; i >= 0; i--) {

            dataLength += elements[i].encode(buffer, true);

            if (PKIStatusInfo.skipChecks)
                break;
        }
        // Example: two elements of 10 and 12 bytes give 22, a 2-byte SEQUENCE header makes 24, and
        // the [1] header below brings the total to 26.
        dataLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, dataLength);

        if (explicit) {
            dataLength += buffer.encodeTagAndLength(TAG, dataLength);
        }

        encodedLength = dataLength;

        return encodedLength;
    }


    @Override
    public void print(PrintStream _out,
                      String _varName,
                      int _indentLevel) {

        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                // The index is appended directly to the name, so with name n the element at index
                // 2 prints as n2, at the indent level the caller passed.
                String elementVar = _varName + "" + i + "";
                elements[i].print(_out, elementVar, _indentLevel);
                if (PKIStatusInfo.skipChecks)
                    return;
            }
        }
    }


    /**
     * Two messages for the size check: index 1 is used on decode and index 0 on encode.
     */
    private static final String[] labels;

    static {
        String[] temp = new String[2];

        temp[0] = decrypt("");
        temp[1] = decrypt("");
        labels = temp;

        TAG = new Asn1Tag((short) 128, (short) 32, 1);
        setKey(LicenseKey.key);
    }

    // Restores a string constant stored in XOR-encoded form
    private static String decrypt(String s) {
        // Same scheme as the other wrappers, with this class's own five masks chosen by index
        // modulo 5. Results are interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 67;
                    break;
                case 1:
                    mask = 122;
                    break;
                case 2:
                    mask = 86;
                    break;
                case 3:
                    mask = 38;
                    break;
                default:
                    mask = 4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
