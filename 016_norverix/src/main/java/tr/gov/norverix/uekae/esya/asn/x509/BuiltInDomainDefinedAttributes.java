/*
 * Holds an ASN.1 SEQUENCE OF BuiltInDomainDefinedAttribute with 1 to 4 entries, stored in the
 * public elements array, and converts it to and from BER. decode reads entries until the content
 * length is used up, copies them into a new array and only then checks the count. encode checks
 * the count first, then writes the entries last to first and adds the SEQUENCE header. equals
 * compares entry by entry, with null slots in matching positions counting as equal.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;

import java.util.LinkedList;

public class BuiltInDomainDefinedAttributes 
    extends com.solnero.asn1j.runtime.Asn1Type {
	private static final long serialVersionUID = 55L;

	public BuiltInDomainDefinedAttributes() 
    {
      elements = null;
    }

	/**
	 * Creates n null slots; every slot must be filled before encode, which calls encode on each
	 * entry.
	 */
	public BuiltInDomainDefinedAttributes(int n) 
    {
      elements =
        new BuiltInDomainDefinedAttribute[n];
    }

	public BuiltInDomainDefinedAttributes
        (BuiltInDomainDefinedAttribute[] value)
    {
      elements = value;
    }

	/**
	 * Counts array slots, including null ones, so elements must be non-null here.
	 */
	public int getLength() {
        int len = 0;
        len = elements.length;
        return len;
    }

	public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof BuiltInDomainDefinedAttributes))
            return false;
        BuiltInDomainDefinedAttributes other =
            (BuiltInDomainDefinedAttributes)obj;
        if (this.elements == null) {
            if (other.elements != null)
                return false;
        } else if (other.elements == null)
            return false;
        else if (this.elements == null && other.elements == null) {
        } else {
            if (this.elements.length != other.elements.length)
                return false;
            for (int i = 0; i < this.elements.length; i++) {
                if ((this.elements[i] == null &&
                    other.elements[i] != null)
                        ||
                    (other.elements[i] == null &&
                    this.elements[i] != null))
                    return false;
                if (other.elements[i] == null &&
                    this.elements[i] == null) {
                } else {
                    if (!this.elements[i].equals(other.elements[i]))
                        return false;
                }
            }
        }
        return true;
    }

	/**
	 * Null entries are skipped, so [a, null] and [null, a] both hash to 31 + a.hashCode(), while
	 * equals still tells them apart.
	 */
	public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        if (this.elements != null)
            for (int i = 0; i < this.elements.length; i++)
                if (this.elements[i] != null)
                    result = PRIME * result + this.elements[i].hashCode();
        return result;
    }

	public void
        decode(Asn1BerDecodeBuffer __b,boolean explicit, int implicit)
        throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException {

        int totalLen = implicit;
        if (explicit)
          totalLen = matchTag(__b,
            com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);

        LinkedList listObjectToList = new LinkedList();
        Asn1BerDecodeContext __lc = new Asn1BerDecodeContext(__b, totalLen);
        // Each entry is read with its own SEQUENCE header (explicit true, implicit 0) until the
        // content length given by the outer header is consumed.
        while (!__lc.expired()) {
            BuiltInDomainDefinedAttribute listObj = new BuiltInDomainDefinedAttribute();
            listObj.decode(__b, true, 0);
            listObjectToList.add(listObj);
        }

        elements = new BuiltInDomainDefinedAttribute[listObjectToList.size()];
        listObjectToList.toArray(elements);

        // The count is checked only after all content is read, so five entries are fully decoded
        // before rejection, and empty content yields an empty array that then throws.
        if (elements.length < 1 || elements.length > 4)
            throw new com.solnero.asn1j.runtime.Asn1ConsVioException
            (messages[0], elements.length);

     }

	public int
        encode(Asn1BerEncodeBuffer __b, boolean explicit)
        throws com.solnero.asn1j.runtime.Asn1Exception {
        int totalCount = 0;

        if (elements.length < 1 ||
            elements.length > 4)
            throw new com.solnero.asn1j.runtime.Asn1ConsVioException
              (messages[1], elements.length);

        // The buffer is filled back to front, so for [a, b] the loop writes b and then a, leaving
        // a first in the output.
        for (int i = elements.length - 1; i >= 0; i--) {
           totalCount += elements[i].encode(__b, true);
        }

        if (explicit)
          totalCount += __b.encodeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE,
            totalCount);
        return totalCount;
      }

	/**
	 * Each entry is printed at the same level under the name _varName followed by its index, e.g.
	 * "x0" and "x1".
	 */
	public void print(java.io.PrintStream _out, String _varName, int _level) {

        String tmp;
        if (elements != null) {
        for (int i = 0; i < elements.length; i++) {
            tmp = _varName + "" + i + "";
            elements[i].print(_out, tmp, _level);
        }

        }

     }

	public BuiltInDomainDefinedAttribute[] elements;
    /**
     * messages[0] is the decode count error and messages[1] is the encode count error.
     */
    private final static String[] messages;

    static {
        String[] rawText = new String[2];
        String[] encrypted = new String[] { "", "" };

        // Each message is XOR-decoded with a five-value rotating key.
        for (int index = 0; index < encrypted.length; index++) {
            char[] buf = encrypted[index].toCharArray();
            for (int off = 0; off < buf.length; off++) {
                int key;
                switch (off % 5) {
                    case 0:
                        key = 52;
                        break;

                    case 1:
                        key = 13;
                        break;

                    case 2:
                        key = 19;
                        break;

                    case 3:
                        key = 37;
                        break;

                    default:
                        key = 86;
                        break;
                }
                buf[off] = (char) (buf[off] ^ key);
            }
            rawText[index] = new String(buf).intern();
        }
        messages = rawText;
        setKey(RuntimeKey.KEY);

      }
}
