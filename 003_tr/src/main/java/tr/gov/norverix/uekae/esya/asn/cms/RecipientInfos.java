/*
 * Models a SET OF RecipientInfo that must hold at least one entry, stored in the public elements
 * array. decode collects entries until the enclosing length runs out and then copies them into the
 * array. encode writes them back inside an optional SET header. Both directions reject an empty
 * set, using messages from errorMessages.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class RecipientInfos extends Asn1Type {


  /**
   * elements stays null until decode runs or the field is assigned. The count constructor
   * allocates null slots that must be filled before encoding.
   */
  public RecipientInfos() {
    elements = null;
  }

  public RecipientInfos(int count) {
    elements = new RecipientInfo[count];
  }

  public RecipientInfos(RecipientInfo[] initVal) {
    elements = initVal;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
                     int implLen)
          throws Asn1Exception, IOException {
    int vlen;

    if (explicit) {
      // With explicit tagging, the universal SET tag must come first, and its content length
      // bounds the loop below.
      vlen = matchTag(buffer, Asn1Tag.SET);
    } else
      vlen = implLen;

    LinkedList lst = new LinkedList();
    // The context tracks consumed bytes against vlen, so expired() ends the loop at the end of the
    // contents or at an end-of-contents marker.
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(buffer, vlen);

    while (!ctxt.expired()) {
      RecipientInfo element = new RecipientInfo();
      // Each entry is a CHOICE that reads its own tag, so the length argument is not used to
      // select it.
      element.decode(buffer, true, 0);
      lst.add(element);
    }
    elements = new RecipientInfo[lst.size()];
    lst.toArray(elements);
    // The size rule is checked only after everything has been read. An empty SET therefore fails
    // here with a count of 0.
    if (elements.length < 1)
      throw new Asn1ConsVioException(errorMessages[0],
              elements.length);

    if (explicit) {
      // The closing end-of-contents marker is consumed only when this type read the SET header
      // itself.
      if (vlen == -9999) {
        matchTag(buffer, Asn1Tag.EOC);
      }
    }
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
          throws Asn1Exception {
    int seqlen = 0;

    if (elements.length < 1)
      throw new Asn1ConsVioException(errorMessages[1],
              elements.length);
    int i;
    // Because the buffer grows from the back, encoding the last entry first leaves the entries in
    // array order in the output.
    for (i = elements.length - 1; i >= 0; i--) {
      seqlen += elements[i].encode(buffer, true);
    }

    if (explicit) {
      seqlen += buffer.encodeTagAndLength(Asn1Tag.SET, seqlen);
    }
    return seqlen;
  }

  public void print(PrintStream _out, String _varName, int _level) {
    if (elements == null)
      return;

    for (int i = 0; i < elements.length; i++) {
      // Each entry is labelled by its index, so a variable name "r" yields "r0", "r1", and so on.
      elements[i].print(_out, _varName + "" + i + "", _level);
    }
  }

  public RecipientInfo[] elements;

  private static final long serialVersionUID = 55;

  private static final String[] errorMessages;

  static {
    errorMessages = new String[] {
            decrypt(""),
            decrypt("")
    };
    setKey(AsnRuntimeKey.KEY);
  }

  // Messages are stored XOR-masked with a repeating five-value key.
  private static String decrypt(String masked) {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 36;
          break;
        case 1:
          mask = 18;
          break;
        case 2:
          mask = 101;
          break;
        case 3:
          mask = 25;
          break;
        default:
          mask = 58;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }
}
