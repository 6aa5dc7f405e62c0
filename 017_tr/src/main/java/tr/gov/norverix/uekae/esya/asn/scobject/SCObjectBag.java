/*
 * Holds an ordered array of SCObject values and converts it to and from a BER SEQUENCE in the same
 * way SCObject does for its attributes. Each nested SCObject is encoded and decoded with its own
 * SEQUENCE tag.
 */
package tr.gov.norverix.uekae.esya.asn.scobject;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.util.LinkedList;

public class SCObjectBag extends Asn1Type {

  private static final long serialVersionUID = 55L;
    
  public SCObject[] elements;

  public SCObjectBag() {
  }

  public SCObjectBag(int num) {
    elements = new SCObject[num];
  }

  public SCObjectBag(SCObject[] elements) {
    this.elements = elements;
  }

  /**
   * Throws a NullPointerException until elements is set by a constructor that takes an array or
   * size, or by decode.
   */
  public int getLength() {
    return elements.length;
  }

  public void decode (Asn1BerDecodeBuffer buf,
                      boolean explicit,
                      int elementLength)
    throws Asn1Exception, java.io.IOException {
    
    int ls_len;
    
    // In the explicit case matchTag consumes the SEQUENCE tag and returns its content length; in
    // the implicit case elementLength must already be that length.
    if (explicit) {
      try {
        ls_len = matchTag (buf, Asn1Tag.SEQUENCE);
      }
      catch (Asn1Exception e) {
        throw wrapException (e);
      }
    }
    else {      
      ls_len = elementLength;
    }

    LinkedList<SCObject> v = new LinkedList<SCObject>();
    int count = 0;
    
    Asn1BerDecodeContext context =
      new Asn1BerDecodeContext (buf, ls_len);
    
    // The decode context ends the loop when ls_len bytes have been read, so the array size equals
    // the number of nested objects found.
    while (!context.expired()) {
      SCObject element = new SCObject();
      element.decode (buf, true, count);
      v.add(element);
    }

    elements = new SCObject[v.size()];
    v.toArray(elements);
  }
  

  public int encode(Asn1BerEncodeBuffer buf, boolean explicit) 
    throws Asn1Exception {
    int totalLen = 0;
    
    for (int i=elements.length-1; i>=0; i--) {
      totalLen += elements[i].encode (buf, true);
    }
    
    // The header is written only when explicit is true, and the returned length then includes it
    // on top of the summed element lengths.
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
