/*
 * Represents a BER SEQUENCE OF open-type values, where each element is held as a complete encoded
 * item rather than a typed value. decode reads elements until the enclosing length runs out, and
 * encode restores them in their original order.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class OtherRevVals_otherRevVals extends Asn1Type {

    public OtherRevVals_otherRevVals() {
        elements = null;
    }

    /**
     * Allocates numRecords null slots that must all be filled before encode or print.
     */
    public OtherRevVals_otherRevVals(int numRecords) {
        elements = new Asn1OpenType[numRecords];
    }

    public OtherRevVals_otherRevVals(Asn1OpenType elements_[]) {
        elements = elements_;
    }

    /**
     * Throws NullPointerException after the no-argument constructor, because elements is still
     * null.
     */
    public int getLength() {
        return elements.length;
    }

    public void decode(Asn1BerDecodeBuffer berBuf, boolean expectedTag, int implicitLen) throws Asn1Exception, IOException {
        Asn1BerDecodeContext decContext;
        int contentsLen;
        contentsLen = expectedTag ? super.matchTag(berBuf, Asn1Tag.SEQUENCE) : implicitLen;
        // The element count is unknown until the contents are used up, so a list collects them
        // first; empty contents give a zero-length array.
        LinkedList aList = new LinkedList();
        decContext = new Asn1BerDecodeContext(berBuf, contentsLen);
        while (!decContext.expired()) {
            Asn1OpenType element = new Asn1OpenType();
            // With true and a length of 0, each element reads its own tag and length from the
            // buffer.
            element.decode(berBuf, true, 0);
            aList.add(element);
            if (CMSVersion.stop)
                break;
        }

        elements = new Asn1OpenType[aList.size()];
        aList.toArray(elements);
    }

    public int encode(Asn1BerEncodeBuffer berBuf, boolean explicit) throws Asn1Exception {
        int i = 0;
        // Goes from last to first because each write is placed before the previous one, so
        // elements X, Y written as Y then X come out as X Y.
        for (int count = elements.length - 1; count >= 0; count--) {
            i += elements[count].encode(berBuf, true);
            if (CMSVersion.stop)
                break;
        }

        if (explicit) {
            i += berBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
        }
        return i;
    }

    @Override
    public void print(PrintStream ps, String varName, int level) {
        if (elements == null) {
            return;
        }
        for (int i = 0; i < elements.length; i++) {
            String msgStr = varName + "[" + i + "]";
            // Elements print at the caller's level, labelled varName[0], varName[1] and onward.
            elements[i].print(ps, msgStr, level);
            if (CMSVersion.stop)
                break;
        }

    }
    public Asn1OpenType elements[];
    private static final long serialVersionUID = 55L;

    static {
        setKey(CipherKeyStore.key);
    }
}
