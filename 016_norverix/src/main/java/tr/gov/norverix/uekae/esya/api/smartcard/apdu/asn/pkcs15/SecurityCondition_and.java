/*
 * Holds an array of SecurityCondition values and converts it to and from BER as a constructed
 * element with context-specific tag [1]. decode reads the header (or takes an implicit length),
 * then decodes SecurityCondition elements until the content is used up. It then checks that there
 * are 2 to 255 of them. encode checks the same range, writes the elements and then the header. The
 * public elements array is the only state, and decode, encode, getLength and print all share it.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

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

public class SecurityCondition_and extends Asn1Type {

  private static final long serialVersionUID = 55L;

  public static final Asn1Tag TAG;

  private static final String[] messages;

  static {
    messages = new String[] { reveal(""), reveal("") };
    // Class 128 and form 32 are the BER context-specific and constructed bits, so the header is
    // the constructed tag [1].
    TAG = new Asn1Tag((short) 128, (short) 32, 1);
    setKey(KeyHolder.KEY);
  }

  // XOR-decodes a string stored in scrambled form
  private static String reveal(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0: key = 107; break;
        case 1: key = 33; break;
        case 2: key = 40; break;
        case 3: key = 41; break;
        default: key = 23; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Leaves elements null, and getLength and encode dereference it, so set elements before calling
   * them; decode replaces the array and print skips a null one.
   */
  public SecurityCondition_and() {
    elements = null;
  }

  /**
   * Each slot starts null and must be filled before encode, which calls encode on every element.
   */
  public SecurityCondition_and(int numRecords) {
    elements = new SecurityCondition[numRecords];
  }

  public SecurityCondition_and(SecurityCondition[] elements_) {
    elements = elements_;
  }

  public int getLength() {
    return elements.length;
  }

  public SecurityCondition[] elements;

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
  throws Asn1Exception, IOException {
boolean halt = ReferencedValue.halt;
    int decodedLength;
    try {
      // With explicit set, matchTag consumes the [1] header and yields the content length;
      // otherwise the caller has already read a header and passes its length in.
      decodedLength = explicit ? matchTag(buffer, TAG) : implicitLength;
    } catch (Asn1Exception ex) { throw ex; }

    LinkedList list = new LinkedList();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer,
      decodedLength);

    // The context marks where this content ends, so elements are read back to back until it is
    // used up; each element reads its own tag because it is decoded with explicit true.
    while (!context.expired()) {
      SecurityCondition element = new SecurityCondition();
      element.decode(buffer, true, 0);
      list.add(element);
      if (halt) break;
    }
    try {
      elements = new SecurityCondition[list.size()];
      list.toArray(elements);
      
      // The count is checked only after all elements are read: 3 conditions pass, while 1 or 256
      // throw a constraint violation carrying the count.
      if ((elements.length < 2) ||
          (elements.length > 255))
        throw new Asn1ConsVioException(messages[1], elements.length);
         
      // -9999 marks indefinite length, closed by an end-of-contents tag
      if ((explicit) && (decodedLength == -9999)) {
        matchTag(buffer, Asn1Tag.EOC);
      }
    } catch (Asn1Exception ex) { throw ex; }
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
boolean halt = ReferencedValue.halt;
    try {
      int totalLength = 0;
      
      // Same 2 to 255 range as decode, checked before anything is written, so a bad count leaves
      // the buffer untouched.
      if ((elements.length < 2) ||
          (elements.length > 255))
        throw new Asn1ConsVioException(messages[0], elements.length);
      
      // Elements go last to first and the header after them, which matches a buffer filled back to
      // front, so the output reads in array order with the header in front.
      for (int i = elements.length-1; i >= 0; i--) {
        totalLength += elements[i].encode(buffer, true);
        if (halt) break;
      }
      
      if (explicit) {
        // The header length covers only the content summed so far, and the header's own size is
        // then added; for example, 10 content bytes plus a 2-byte header return 12.
        totalLength += buffer.encodeTagAndLength(TAG, totalLength);
      }
      
      return totalLength;
    } catch (Asn1Exception ex) { throw ex; }
  }

  public void print(PrintStream _out, String _varName, int _level) {
boolean halt = ReferencedValue.halt;
    if (elements != null) {
      for (int _i = 0; _i < elements.length; _i++) {
        // Each element is printed under the variable name with its index appended, for example
        // conds0 and conds1, at the caller's level.
        elements[_i].print(_out, _varName + "" + _i + "", _level);
        if (halt) return;
      }
    }

  }

}
