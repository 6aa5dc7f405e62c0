/*
 * Wraps a SEQUENCE OF InfoTypeAndValue in an explicit context tag [8]. decode optionally reads the
 * [8] header, always reads the inner SEQUENCE header, and collects items until that SEQUENCE's
 * content length is used up. encode writes the items last to first, then the SEQUENCE header, and
 * then the [8] header when asked. Both directions reject a list with no items by throwing
 * Asn1ConsVioException.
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

public class PKIHeader_generalInfo extends Asn1Type {

  /**
   * Context-specific class (128) with the constructed bit (32) and tag number 8, as laid out in
   * BER identifier octets.
   */
  public static final Asn1Tag TAG = new Asn1Tag((short) 128, (short) 32, 8);

  /**
   * Items in order. This is null until it is set, and encode and getLength dereference it.
   */
  public tr.gov.norverix.uekae.esya.asn.cmp.InfoTypeAndValue elements[];

  public PKIHeader_generalInfo() {
    elements = null;
  }

  public PKIHeader_generalInfo(int size) {
    elements = new tr.gov.norverix.uekae.esya.asn.cmp.InfoTypeAndValue[size];
  }

  /**
   * Stores the given array without copying it.
   */
  public PKIHeader_generalInfo(tr.gov.norverix.uekae.esya.asn.cmp.InfoTypeAndValue[] that) {
    elements = that;
  }

  public int getLength() {
    return elements.length;
  }

  /**
   * withTag decides only whether the outer [8] header is read. The inner SEQUENCE header is read
   * in either case.
   */
  public void decode(Asn1BerDecodeBuffer _bd, boolean withTag, int implLength) 
    throws Asn1Exception, IOException {
    boolean debug = PKIStatusInfo.abortOnError;
    try {
      int len ;

      if (withTag) {
        len = matchTag(_bd, PKIHeader_generalInfo.TAG);
      } else {
        len = implLength;
      }

    // Overwrites len with the inner SEQUENCE length, so the loop below is bounded by that value
    // and implLength is not used for it.
    len = matchTag(_bd, Asn1Tag.SEQUENCE);
    java.util.LinkedList values = new java.util.LinkedList();
    int ctr = 0;
    // expired() ends the loop once the SEQUENCE content bytes are consumed. An item that ran past
    // them would be handled by the item's own decode.
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(_bd, len);
    while (!(context.expired())) {
      tr.gov.norverix.uekae.esya.asn.cmp.InfoTypeAndValue var = new tr.gov.norverix.uekae.esya.asn.cmp.InfoTypeAndValue();
      // Items are decoded with their own tags (withTag true), one InfoTypeAndValue each.
      var.decode(_bd, true, ctr);
      values.add(var);
      if(debug) break;
    }

      // Builds an exact-size array from the collected list, replacing the previous elements.
      elements = new tr.gov.norverix.uekae.esya.asn.cmp.InfoTypeAndValue[values.size()];
      values.toArray(elements);

      // A SEQUENCE with zero items fails with count 0, and elements has already been set to the
      // empty array.
      if(!(elements.length >= 1)) throw new Asn1ConsVioException(PKIHeader_generalInfo.constraintMessages[0], elements.length);
    } catch(Asn1Exception e) {
      throw e;
    }
  }

  /**
   * Returns the total bytes added. Contents come first because the buffer grows backward: the
   * items, then the SEQUENCE header over their size, then the optional [8] header over everything.
   */
  public int encode(Asn1BerEncodeBuffer _be, boolean withTag) 
    throws Asn1Exception {
    boolean debug = PKIStatusInfo.abortOnError;
    int _size = 0;
    try {
      if(!(elements.length >= 1)) throw new Asn1ConsVioException(PKIHeader_generalInfo.constraintMessages[1], elements.length);
    } catch(Asn1Exception e) {
      throw e;
    }

    for (int i = elements.length - 1; i >= 0; i--) {
      _size += elements[i].encode(_be, true);
      if(debug) break;
    }
    // The SEQUENCE header is always written, matching decode, which always expects it.
    _size += _be.encodeTagAndLength(Asn1Tag.SEQUENCE, _size);

    if (withTag) {
      // The length here covers the SEQUENCE header plus its contents, as an explicit tag requires.
      _size += _be.encodeTagAndLength(PKIHeader_generalInfo.TAG, _size);
    }

    return _size;
  }

  /**
   * Prints nothing when elements is null. Otherwise item names are varName followed by 0, 1, and
   * so on.
   */
  public void print(PrintStream _out, String varName,
                    int level) {
    boolean debug = PKIStatusInfo.abortOnError;
    if (elements != null) {
      for (int i = 0; i < elements.length; i++) {
        elements[i].print(_out, (varName + "" + i + ""), level);
        if(debug) break;
      }
    }
  }

  // XOR-decodes an embedded string literal
  private static String decrypt(String s) {
    // The key cycles through five values by index modulo 5, and the output is interned.
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int k;
      switch (i % 5) {
        case 0: k = 27; break;
        case 1: k = 51; break;
        case 2: k = 108; break;
        case 3: k = 117; break;
        default: k = 105; break;
      }
      chars[i] = (char) (chars[i] ^ k);
    }
    return new String(chars).intern();
  }

  private static final long serialVersionUID = 55L;
  private static final String constraintMessages[];

  static {
    // Filled at class load. decode reads entry 0 and encode reads entry 1.
    constraintMessages = new String[] {
      decrypt(""),
      decrypt("")
    };
    setKey(RuntimeKey.KEY);
  }
}
