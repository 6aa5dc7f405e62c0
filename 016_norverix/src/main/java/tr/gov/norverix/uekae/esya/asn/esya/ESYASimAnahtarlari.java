/*
 * Holds a list of ESYASimAnahtari values as one BER SEQUENCE OF and moves it between that array
 * and an encoded buffer. decode fills elements from the buffer and encode writes it back, with
 * each element handling its own tags. print writes each entry under an indexed name.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class ESYASimAnahtarlari extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * Stays null after the no-argument constructor until decode or a caller sets it, and getLength
     * and encode read its length directly.
     */
    public ESYASimAnahtari[] elements;

    public ESYASimAnahtarlari() {
        elements = null;
    }

    public ESYASimAnahtarlari(int numRecords) {
        elements = new ESYASimAnahtari[numRecords];
    }

    public ESYASimAnahtarlari(ESYASimAnahtari[] elements_) {
        elements = elements_;
    }

    public int getLength() {
        return elements.length;
    }

    /**
     * When explicit is true the SEQUENCE tag is read here and its length used; otherwise the
     * caller gives the content length, for example from an implicit outer tag.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int checkFlag = ESYAYeniSertifikaDurumu_durum.checkFlag;
        int len;
        try {
            if (explicit)
                len = matchTag(buffer, Asn1Tag.SEQUENCE);
            else
                len = implicitLength;
        } catch (Asn1Exception e) {
            throw e;
        }
        LinkedList<ESYASimAnahtari> list = new LinkedList<>();
        // The context marks where the len content bytes end, so the loop stops at the end of this
        // sequence and not at the end of the whole buffer.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(
                buffer, len);
        while (!context.expired()) {
            ESYASimAnahtari element = new ESYASimAnahtari();
            // Each element is decoded with explicit true, so it reads its own tag and length.
            element.decode(buffer, true, 0);
            list.add(element);
            if (checkFlag != 0)
                break;
        }

        // The list size is known only after the loop, so the array is sized here; empty content
        // gives a zero-length array rather than null.
        elements = new ESYASimAnahtari[list.size()];
        list.toArray(elements);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception {
        int checkFlag = ESYAYeniSertifikaDurumu_durum.checkFlag;
        int len = 0;
        // The elements are encoded from last to first, so they come out in their original order
        // when the buffer is filled from the end; len adds up the bytes written.
        for (int k = elements.length - 1; k >= 0; k--) {
            len += elements[k].encode(buffer, true);
            if (checkFlag != 0)
                break;
        }

        // The SEQUENCE header goes in last, so it comes before the content it measures.
        if (explicit)
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        int checkFlag = ESYAYeniSertifikaDurumu_durum.checkFlag;
        if (elements != null) {
            for (int k = 0; k < elements.length; k++) {
                // Each entry is named after its index, so entry 2 of "keys" prints as "keys[2]".
                String elementName = _varName + "[" + k + "]";
                elements[k].print(_out, elementName, _level);
                if (checkFlag != 0)
                    break;
            }

        }
    }

    static {
        setKey(RuntimeKey.KEY_LABELS);
    }
}
