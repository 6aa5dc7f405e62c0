/*
 * Reads and writes a BER CHOICE with four alternatives for a private key value: an untagged
 * ReferencedValue, an INTEGER wrapped in context tag [0], a ReferencedValue under [1], and an
 * EnvelopedData under [2]. decode reads one tag and length header, picks the alternative from that
 * tag and stores the decoded element through setElement. encode switches on the stored choice ID
 * and writes the matching tag. getElemName and print label the selected element from the static
 * strings table.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PrivateECKeyAttributes_value extends Asn1Choice
{
  private static final long serialVersionUID = 0x37L;

  /**
   *  Choice ID for _indirect
   * @see #set_indirect
   */
  public final static byte _INDIRECT = 1;

  /**
   *  Choice ID for _direct
   * @see #set_direct
   */
  public final static byte _DIRECT = 2;

  /**
   *  Choice ID for _indirect_protected
   * @see #set_indirect_protected
   */
  public final static byte _INDIRECT_PROTECTED = 3;

  /**
   *  Choice ID for _direct_protected
   * @see #set_direct_protected
   */
  public final static byte _DIRECT_PROTECTED = 4;

  public PrivateECKeyAttributes_value(){}

  public PrivateECKeyAttributes_value (byte choiceId_, Asn1Type element_)
  {
    setElement (choiceId_, element_);
  }

/**
* Returns the element name corresponding to the current value.
*/
  public String getElemName()
  {
    // The table index order differs from the choice-ID order, and an unset or unknown ID falls
    // through to index 4.
    switch(choiceID) {
      case _INDIRECT:
        return strings[1];
      case _DIRECT:
        return strings[2];
      case _INDIRECT_PROTECTED:
        return strings[5];
      case _DIRECT_PROTECTED:
        return strings[3];
      default:
        return strings[4];
    }
  }

  public void set_indirect(ReferencedValue value)
  {
    setElement(_INDIRECT, value);
  }

  public void set_direct(Asn1Integer value)
  {
    setElement(_DIRECT, value);
  }

  public void set_indirect_protected(ReferencedValue value)
  {
    setElement(_INDIRECT_PROTECTED, value);
  }

  public void set_direct_protected(EnvelopedData value)
  {
    setElement(_DIRECT_PROTECTED, value);
  }


  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
                     int implicitLength)
    throws Asn1Exception, IOException
  {
    int decodedLength;
    int oldByteCount;
    Asn1Tag tag = new Asn1Tag();

    // The mark lets the untagged alternative rewind past the header just read.
    buffer.mark(8);
    decodedLength = buffer.decodeTagAndLength(tag);
    oldByteCount = buffer.getByteCount();

    // A SEQUENCE, a PrintableString or a constructed context [3] tag means no wrapper tag is
    // present, so the indirect alternative is chosen.
    if (tag.equals((short)0, (short)32, 16) ||
        tag.equals((short)0, (short)0, 19) ||
        tag.equals((short)128, (short)32, 3)) {
      // untagged alternative: rewind so that it reads its own tag
      buffer.reset();

      ReferencedValue t = new ReferencedValue();
      t.decode (buffer, true, decodedLength);
      setElement (_INDIRECT, t);
    }
    else if (tag.equals((short)128, (short)32, 0)) {
      Asn1Integer t = new Asn1Integer();
      // The [0] wrapper holds a complete INTEGER TLV, so the integer is decoded with explicit=true
      // and reads its own tag.
      t.decode (buffer, true, decodedLength);
      setElement (_DIRECT, t);
      // -9999 marks an indefinite length
      if (decodedLength == -9999) {
        matchTag (buffer, Asn1Tag.EOC);
      }
    }
    else if (tag.equals((short)128, (short)32, 1)) {
      ReferencedValue t = new ReferencedValue();
      // The [1] tag takes the place of the ReferencedValue's own tag, so it decodes with
      // explicit=false, using the length from the outer header.
      t.decode (buffer, false, decodedLength);
      setElement (_INDIRECT_PROTECTED, t);
      if (decodedLength == -9999) {
        // With an indefinite outer length, the end-of-contents marker after the inner value must
        // be consumed here.
        matchTag (buffer, Asn1Tag.EOC);
      }
    }
    else if (tag.equals((short)128, (short)32, 2)) {
      EnvelopedData t = new EnvelopedData();
      t.decode (buffer, false, decodedLength);
      setElement (_DIRECT_PROTECTED, t);
      if (decodedLength == -9999) {
        matchTag (buffer, Asn1Tag.EOC);
      }
    }
    else {
      // Any other tag matches no alternative.
      throw new Asn1InvalidChoiceOptionException(buffer, tag);
    }

    int totalLength = buffer.getByteCount() - oldByteCount;
    // For a definite length, the bytes read since the header must equal the declared length, or
    // Asn1InvalidLengthException is thrown.
    if (decodedLength != -9999) {
      if (decodedLength != totalLength) throw new Asn1InvalidLengthException();
    }
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
  {
    int totalLength = 0;
    int tmpLength;
    // Each case encodes the contents before their tag and length, so the buffer grows from the end
    // toward the front.
    switch(choiceID) {
      case _DIRECT_PROTECTED:
        tmpLength =
          ((EnvelopedData)getElement()).encode(buffer, false);
        // The EnvelopedData is written without its own tag, and the [2] constructed header then
        // replaces it.
        totalLength += tmpLength + buffer.encodeTagAndLength((short)128, (short)32, 2, tmpLength);
        break;
      case _INDIRECT:
        // The untagged alternative keeps the ReferencedValue's own tag and adds no wrapper.
        totalLength +=
          ((ReferencedValue)getElement()).encode(buffer, true);
        break;
      case _DIRECT:
        tmpLength =
          ((Asn1Integer)getElement()).encode(buffer, true);
        // For example, the integer 5 encodes as 02 01 05, which is 3 bytes. The [0] header A0 03
        // adds 2 more, so 5 is returned.
        totalLength += tmpLength + buffer.encodeTagAndLength((short)128, (short)32, 0, tmpLength);
        break;
      case _INDIRECT_PROTECTED:
        tmpLength =
          ((ReferencedValue)getElement()).encode(buffer, false);
        totalLength += tmpLength + buffer.encodeTagAndLength((short)128, (short)32, 1, tmpLength);
        break;
      default:
        // Invalid element ID.
        throw new Asn1InvalidChoiceOptionException();
    }

    return totalLength;
  }

/**
* Prints the value of this object in a format suitable for viewing by humans.
*
* @param _out the PrintStream on which to print.
* @param _varName the variable name for this object.
* @param _level the indentation level to use.
*/
  public void print(PrintStream _out, String _varName, int _level)
  {
    indent(_out, _level);
    _out.println(_varName + strings[0]);
    if (element != null) {
      // The element is printed one level deeper, under the name of the alternative that is
      // currently selected.
      element.print(_out, getElemName(), _level + 1);
    }
    indent(_out, _level);
    _out.println("");
  }

  /**
   * Element names and print texts, decoded with a repeating XOR key.
   */
  private static final String[] strings;
  static {
    String[] encoded = { "", "", "", "", "", "" };
    int[] key = { 115, 75, 50, 77, 91 };
    String[] strArray = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      char[] ch = encoded[i].toCharArray();
      for (int j = 0; j < ch.length; j++) {
        ch[j] = (char)(ch[j] ^ key[j % 5]);
      }
      strArray[i] = (new String(ch)).intern();
    }
    strings = strArray;
    setKey(a.a);
  }
}
