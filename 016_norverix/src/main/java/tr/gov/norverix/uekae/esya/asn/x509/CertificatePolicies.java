/*
 * Models a BER SEQUENCE OF PolicyInformation held as an array that must contain at least one
 * element. decode reads elements until the enclosing length is used up and then enforces that
 * minimum size. encode checks the size, writes the elements in reverse order and then the optional
 * SEQUENCE header. equals and hashCode treat a null array and null slots explicitly.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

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

public class CertificatePolicies extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Stays null after the no-argument constructor, so getLength, encode and direct indexing need
     * it to be set first.
     */
    public PolicyInformation[] elements;

    public CertificatePolicies() {
        elements = null;
    }

    /**
     * Creates an array of numRecords null slots. Each slot must be filled before encode, which
     * calls encode on every element.
     */
    public CertificatePolicies(int numRecords) {
        elements = new PolicyInformation[numRecords];
    }

    public CertificatePolicies(PolicyInformation[] elements_) {
        elements = elements_;
    }

    public int getLength() {
        return elements.length;
    }

    @Override
	public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof CertificatePolicies))
            return false;
        PolicyInformation[] aElements = ((CertificatePolicies)obj).elements;

        // Two null arrays are equal, while a null array never equals a non-null one.
        if (elements == null && aElements != null)
            return false;
        if (elements != null && aElements == null)
            return false;
        if (elements == null && aElements == null)
            return true;
        if (elements.length != aElements.length)
            return false;
            for (int i = 0; i < elements.length; i++) {
                // Equal positions must both be null or hold equal elements, so [A, null] does not
                // equal [A, B].
                if (elements[i] == null && aElements[i] == null)
                    continue;
                if (elements[i] == null || aElements[i] == null )
                    return false;
                if (!elements[i].equals(aElements[i]))
                    return false;
            }

        return true;
    }

    @Override
	public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        if(elements != null) {
            for(int i = 0; i < elements.length; i ++) {
            	// Null slots add nothing to the hash, which stays consistent with equals because
            	// equal arrays hold nulls at the same positions.
            	if(elements[i] != null) {
            		result = PRIME * result + elements[i].hashCode();
            	}
            }
        }
        return result;
    }

    @Override
	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int len = 0;

        if (explicit) {
			len = matchTag(buf, Asn1Tag.SEQUENCE);
		} else {
			len = implicitLength;
		}

        LinkedList<PolicyInformation> elemList = new LinkedList<PolicyInformation>();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, len);

        // The number of elements is not known in advance. Elements are decoded one by one, each
        // reading its own tag, until the context reports the content length is used up.
        while (!context.expired()) {
            PolicyInformation element = new PolicyInformation();

            element.decode(buf, true, 0);
            elemList.add(element);
        }

        elements = new PolicyInformation[elemList.size()];
        elemList.toArray(elements);
        // The minimum size is checked only after the whole sequence is read, so an empty SEQUENCE
        // fails here with a count of 0.
        if (elements.length < 1)
           throw new Asn1ConsVioException(messages[1], elements.length);
    }

    @Override
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        int bytes = 0;

        // The size check comes before any bytes are written, so an empty array produces no partial
        // output.
        if (elements.length < 1)
           throw new Asn1ConsVioException(messages[0], elements.length);

        // Writes the elements in reverse. For [A, B], B is encoded first and then A, and bytes
        // holds both lengths for the header.
        for (int i = elements.length - 1; i >= 0; i--) {
            bytes += elements[i].encode(buf, true);
        }

        if (explicit)
            bytes += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, bytes);

        return bytes;
    }

    @Override
	public void print(PrintStream _out, String _varName, int _level) {
        if(elements == null) {
			return;
		}
        // Each element is printed at the same level under the given name followed by its index,
        // and nothing is printed when the array is null.
        for (int i = 0; i < this.elements.length; i++)
            elements[i].print(_out, _varName + "" + i + "", _level);
    }

    private static final String[] messages;

    static {
        // Fills messages at class load, before decode or encode can use it for their constraint
        // errors.
        String[] encoded = { "", "" };
        messages = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            messages[i] = decodeString(encoded[i]);
        }
        setKey(PoliciesRuntimeKey.KEY);
    }

    // Stored strings are masked with a repeating five-value XOR pattern.
    private static String decodeString(String encoded) {
        // Works like the other string helper but with its own masks. The output length matches the
        // input, and the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 78;
                    break;
                case 1:
                    mask = 118;
                    break;
                case 2:
                    mask = 46;
                    break;
                case 3:
                    mask = 110;
                    break;
                default:
                    mask = 73;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
