/*
 * Holds one SEQUENCE OF OCTET STRING as an array and converts it to and from BER. decode keeps
 * reading OCTET STRINGs until the enclosing content is used up, then stores them as elements.
 * encode writes them last-first and adds a SEQUENCE header only when explicit is set, and print
 * shows each one under an indexed name.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class ATSHashIndex_unsignedAttrsHashIndex extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * Null until set or decoded. getLength and encode read elements.length and need an array with
     * every slot filled, while print skips a null array.
     */
    public Asn1OctetString[] elements;

    public ATSHashIndex_unsignedAttrsHashIndex() {
        this.elements = null;
    }

    public ATSHashIndex_unsignedAttrsHashIndex(int numRecords) {
        this.elements = new Asn1OctetString[numRecords];
    }

    public ATSHashIndex_unsignedAttrsHashIndex(Asn1OctetString[] asn1cc_elems) {
        this.elements = asn1cc_elems;
    }

    public int getLength() {
        return this.elements.length;
    }

    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        boolean pduType = CMSVersion.stopEarly;
        // Without explicit, the caller has already read the tag, and implicitLength must be the
        // content length.
        if (explicit) {
            try {
                implicitLength = this.matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception asn1Exception) {
                throw asn1Exception;
            }
        }
        LinkedList<Asn1OctetString> linkedList = new LinkedList<Asn1OctetString>();
        Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, implicitLength);
        int elementLength = 0;
        while (!asn1BerDecodeContext.expired()) {
            Asn1OctetString asn1OctetString = new Asn1OctetString();
            asn1OctetString.decode(asn1BerDecodeBuffer, true, elementLength);
            linkedList.add(asn1OctetString);
            if (!pduType) continue;
            break;
        }
        // Zero elements give an empty array, not null. The array keeps the elements in wire order.
        this.elements = new Asn1OctetString[linkedList.size()];
        linkedList.toArray(this.elements);
    }

    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) throws Asn1Exception {
        int length = 0;
        boolean pduType = CMSVersion.stopEarly;
        // Encoding from the last element keeps wire order, because the buffer fills from the end.
        // Example: elements of 20 and 20 bytes sum to 40, and explicit adds 2 header bytes for 42.
        for (int i = this.elements.length - 1; i >= 0; --i) {
            length += this.elements[i].encode(asn1BerEncodeBuffer, true);
            if (pduType) {
                break;
            }
        }
        if (!explicit) return length;
        length += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        return length;
    }

    @Override
    public void print(PrintStream printStream, String varName, int level) {
        int index = 0;
        boolean pduType = CMSVersion.stopEarly;
        // A null array prints nothing. Otherwise each element prints at the same level, named
        // varName plus its index in brackets.
        if (this.elements == null) return;
        while (index < this.elements.length) {
            String elementName = varName + "[" + index + "]";
            this.elements[index].print(printStream, elementName, level);
            ++index;
            if (!pduType) continue;
            break;
        }
    }

    static {
        setKey(CipherKeyStore.key);
    }
}
