/*
 * Models a two-option ASN.1 CHOICE for a country name and converts it to and from BER. One option
 * is a three-character NumericString and the other is a two-character PrintableString. decode
 * picks the option from the leading universal tag and checks its length constraint. encode repeats
 * that check for whichever option is currently set. getElemName and print take their text from the
 * label table built in the static block.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1NumericString;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PhysicalDeliveryCountryName extends Asn1Choice { 

  private static final long serialVersionUID = 55L;

  private static final String[] labels;

  static {
    // The label table is built once at class load, and callers pick entries by index. Reordering
    // the entries would change which name or constraint message each caller shows.
    String[] encoded = new String[] { "", "", "", "", "", "", "", "" };
    labels = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++)
      labels[i] = decodeLabel(encoded[i]);
    setKey(PrimaryRuntimeKey.KEY);
  }

  // Each character is XORed with a repeating five-value key.
  private static String decodeLabel(String s) {
    char[] cs = s.toCharArray();
    for (int i = 0; i < cs.length; i++) {
      int k;
      switch (i % 5) {
        case 0:
          k = 23;
          break;
        case 1:
          k = 50;
          break;
        case 2:
          k = 117;
          break;
        case 3:
          k = 16;
          break;
        default:
          k = 48;
          break;
      }
      cs[i] = (char) (cs[i] ^ k);
    }
    return new String(cs).intern();
  }

  public PhysicalDeliveryCountryName() {}
  
  /**
   * Callers must pair ID 1 with a NumericString and ID 2 with a PrintableString, because encode
   * casts the stored element according to the ID.
   */
  public PhysicalDeliveryCountryName(byte type, Asn1Type value) {
    setElement(type, value);
  }

  public static final byte _X121_DCC_CODE = 1;
  public static final byte _ISO_3166_ALPHA2_CODE = 2;

  /**
   * Any other ID, including a choice that was never set, maps to the label at index 4.
   */
  public String getElemName() {
    switch (choiceID) {
      case _X121_DCC_CODE:
        return labels[5];
      case _ISO_3166_ALPHA2_CODE:
        return labels[3];
      default:
        return labels[4];
    }
  }

  public void set_x121_dcc_code(Asn1NumericString value) {
    super.setElement(_X121_DCC_CODE, value);
  }

  public void set_iso_3166_alpha2_code(Asn1PrintableString value) {
    super.setElement(_ISO_3166_ALPHA2_CODE, value);
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
      int implicitLen)
    throws Asn1Exception, IOException {
    Asn1Tag tag = new Asn1Tag();
    int elemLen;
    // The mark lets the buffer rewind after the tag and length are read to choose an option. The
    // chosen element's own decode, called with explicit set, then reads that tag again itself.
    buffer.mark(8);
    elemLen = buffer.decodeTagAndLength(tag);
    int startCount = buffer.getByteCount();
    // Universal tag 18 is NumericString, and the decoded text must be exactly 3 characters. A
    // 4-digit value, for example, raises a constraint violation carrying the length 4.
    if (tag.equals((short)0, (short)0, 18)) {
      buffer.reset();
      Asn1NumericString element = new Asn1NumericString();
      element.decode(buffer, true, elemLen);
      if (element.getLength() != 3)
        throw new Asn1ConsVioException(labels[1], element.getLength());
      setElement(_X121_DCC_CODE, element); 
    }
    else if (tag.equals((short)0, (short)0, 19)) {
      buffer.reset();
      Asn1PrintableString element = new Asn1PrintableString();
      element.decode(buffer, true, elemLen);
      if (element.getLength() != 2)
        throw new Asn1ConsVioException(labels[2], element.getLength());
      setElement(_ISO_3166_ALPHA2_CODE, element); 
    }
    else throw new Asn1InvalidChoiceOptionException(buffer,tag);

    int consumed = buffer.getByteCount() - startCount;
    // -9999 marks an indefinite length
    if (elemLen != -9999 && elemLen != consumed)
      throw new Asn1InvalidLengthException();
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception {
    int totalEncLen = 0;
    // The length constraints are enforced here as well as on decode, so a wrong-length value given
    // through a setter is rejected before anything is encoded.
    switch (choiceID) {
      case _X121_DCC_CODE: {
        Asn1NumericString element = (Asn1NumericString)getElement();
        if (element.getLength() != 3)
          throw new Asn1ConsVioException(labels[6], element.getLength());
        totalEncLen += element.encode(buffer, true);
        break;
      }
      case _ISO_3166_ALPHA2_CODE: {
        Asn1PrintableString element = (Asn1PrintableString)getElement();
        if (element.getLength() != 2)
          throw new Asn1ConsVioException(labels[7], element.getLength());
        totalEncLen += element.encode(buffer, true);
        break;
      }
      default:
        throw new Asn1InvalidChoiceOptionException();
    }
    return totalEncLen;
  }

  @Override
  public void print(PrintStream _out, String _varName, int _level) {
    indent(_out, _level);
    _out.println(_varName + labels[0]);
    if (element != null)
      element.print(_out, getElemName(), _level + 1);
    indent(_out, _level);
    _out.println("");
  }

}
