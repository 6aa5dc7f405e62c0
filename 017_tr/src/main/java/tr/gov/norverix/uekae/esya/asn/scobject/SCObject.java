/*
 * Wraps an ordered array of SCObjectAttribute values and converts it to and from a BER SEQUENCE.
 * decode fills elements from the buffer, encode writes them back, and print dumps each one under
 * an indexed name. The constructor stores the given array as is, so it stays shared with the
 * caller.
 */
package tr.gov.norverix.uekae.esya.asn.scobject;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.util.LinkedList;

public class SCObject extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public SCObjectAttribute[] elements;

    public SCObject() {
    }

    public SCObject(SCObjectAttribute[] elements) {
        this.elements = elements;
    }

    public SCObject(int num) {
        elements = new SCObjectAttribute[num];
    }

    /**
     * Needs elements set by a constructor or by decode, since the no-argument constructor leaves
     * it null.
     */
    public int getLength() {
        return elements.length;
    }

    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int elementLength) throws Asn1Exception, java.io.IOException {

        int ls_len;

        // When explicit, the SEQUENCE tag is read here and its length bounds the loop; otherwise
        // the caller has read the tag and passes the content length.
        if (explicit) {
            try {
                ls_len = matchTag (buf, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception e)
            {
                throw wrapException (e);
            }
        }
        else {
            ls_len = elementLength;
        }

        LinkedList<SCObjectAttribute> v = new LinkedList<SCObjectAttribute>();
        int count = 0;

        Asn1BerDecodeContext context =
          new Asn1BerDecodeContext (buf, ls_len);


        // Each attribute reads its own tag and stops once ls_len bytes are consumed, so an empty
        // sequence yields a zero-length array.
        while (!context.expired())
        {
          SCObjectAttribute element = new SCObjectAttribute ();
            element.decode (buf, true, count);
          v.add(element);
        }

        elements = new SCObjectAttribute[v.size()];
        v.toArray(elements);
    }

    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        int totalLen = 0;

        // Encoded last to first because the header is added after the contents; parts of 5 and 7
        // bytes give 12, then one tag byte and one length byte make 14.
        for (int i=elements.length-1; i>=0; i--) {
            totalLen += elements[i].encode (buf, true);
        }

        if (explicit)
            totalLen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);

        return totalLen;
    }

    public void print(java.io.PrintStream _out, String _varName, int _level) {

        if (elements != null) {
            for (int i=0; i<elements.length; i++) {
                String snum = _varName + "[" + i + "]";
                elements[i].print(_out, snum, _level);
            }
        }
    }

    static private Asn1Exception wrapException(Asn1Exception arg) {
        return arg;
    }

}
