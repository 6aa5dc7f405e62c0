/*
 * Decodes and encodes an ASN.1 BER CHOICE with four typed alternatives and an open-type fallback.
 * decode reads one tag and length, picks the alternative whose tag matches, decodes it into a new
 * element and stores it with setElement. encode dispatches on choiceID and writes the stored
 * element, adding a context tag where the alternative needs one. getElemName and print share the
 * static names table built by the static block.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PrivateKeys extends Asn1Choice {
  private static final long serialVersionUID = 55L;
  /**
   * Choice identifiers passed to setElement; decode, encode and getElemName all use the same
   * numbers 1 to 5.
   */
  public static final byte _PATH = 1;
  public static final byte _OBJECTS = 2;
  public static final byte _INDIRECT_PROTECTED = 3;
  public static final byte _DIRECT_PROTECTED = 4;
  public static final byte _EXTELEM1 = 5;

  private static final String[] names;

  // The element names are stored XOR-encoded and decoded once when the class is loaded.
  static {
    String[] encoded = { "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    // Each character is XORed with a mask that repeats every 5 positions, so position 7 uses the
    // mask of case 2.
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int position = 0; position < chars.length; position++) {
        int mask;
        switch (position % 5) {
        case 0:
          mask = 42;
          break;
        case 1:
          mask = 78;
          break;
        case 2:
          mask = 81;
          break;
        case 3:
          mask = 124;
          break;
        default:
          mask = 64;
          break;
        }
        chars[position] = (char) (chars[position] ^ mask);
      }
      // Interning makes equal names share one String instance.
      decoded[index] = new String(chars).intern();
    }
    names = decoded;
    setKey(StringKeys.KEY);
  }

  public PrivateKeys() {
  }

  public PrivateKeys(byte choiceId_, Asn1Type element_) {
    setElement(choiceId_, element_);
  }

  /**
   * Maps choiceID to an entry of names in an order that differs from the id order; any id outside
   * 1 to 5, such as an unset choice, falls back to names[5].
   */
  public String getElemName() {
    switch(choiceID) {
    case 1:
      return names[4];
    case 2:
      return names[1];
    case 3:
      return names[3];
    case 4:
      return names[0];
    case 5:
      return names[2];
    }

    return names[5];
  }

  public void set_path(Path value) {
    setElement(1, value);
  }

  public void set_objects(_SeqOfPrivateKeyType value) {
    setElement(2, value);
  }

  public void set_indirect_protected(ReferencedValue value) {
    setElement(3, value);
  }

  public void set_direct_protected(EnvelopedData value) {
    setElement(4, value);
  }

  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
    Asn1Tag tag = new Asn1Tag();
    // Marking before the tag lets the Path and open-type branches reset and decode the whole
    // element, tag included.
    buffer.mark(8);
    int length = buffer.decodeTagAndLength(tag);
    int startCount = buffer.getByteCount();

    // -9999 marks an indefinite length, which is closed by an end-of-contents tag
    if(tag.equals((short)0, (short)32, 16)) {
      buffer.reset();
      Path path = new Path();
      path.decode(buffer, true, length);
      setElement(1, path);
    } else if(tag.equals((short)128, (short)32, 0)) {
      _SeqOfPrivateKeyType objects = new _SeqOfPrivateKeyType();
      objects.decode(buffer, false, length);
      setElement(2, objects);
      if(length == -9999) {
        matchTag(buffer, Asn1Tag.EOC);
      }
    } else if(tag.equals((short)128, (short)32, 1)) {
      ReferencedValue referencedValue = new ReferencedValue();
      referencedValue.decode(buffer, false, length);
      setElement(3, referencedValue);
      if(length == -9999) {
        matchTag(buffer, Asn1Tag.EOC);
      }
    } else if(tag.equals((short)128, (short)32, 2)) {
      EnvelopedData envelopedData = new EnvelopedData();
      envelopedData.decode(buffer, false, length);
      setElement(4, envelopedData);
      if(length == -9999) {
        matchTag(buffer, Asn1Tag.EOC);
      }
    } else {
      // Any other tag is kept whole as an Asn1OpenType with choice id 5 rather than rejected.
      buffer.reset();
      setElement(5, new Asn1OpenType());
      element.decode(buffer, true, 0);
    }

    // For a definite length, the bytes read by the alternative must equal the declared length,
    // otherwise Asn1InvalidLengthException is thrown.
    int consumed = buffer.getByteCount() - startCount;

    if(length != -9999 && length != consumed) {
      throw new Asn1InvalidLengthException();
    }
  }

  /**
   * Returns the total number of bytes written; an unset or unknown choiceID throws
   * Asn1InvalidChoiceOptionException.
   */
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
    int length = 0;
    int contentLength;

    switch(choiceID) {
    case 1:
      // Path writes its own SEQUENCE tag, so no context tag is added.
      length += ((Path)getElement()).encode(buffer, true);
      return length;
    case 2:
      // The content is encoded first so its length is known when the tag and length header is
      // added; for example 10 content bytes under tag [0] get the two-byte header 0xA0 0x0A,
      // returning 12.
      contentLength = ((_SeqOfPrivateKeyType)getElement()).encode(buffer, false);
      length += buffer.encodeTagAndLength((short)128, (short)32, 0, contentLength) + contentLength;
      return length;
    case 3:
      contentLength = ((ReferencedValue)getElement()).encode(buffer, false);
      length += buffer.encodeTagAndLength((short)128, (short)32, 1, contentLength) + contentLength;
      return length;
    case 4:
      contentLength = ((EnvelopedData)getElement()).encode(buffer, false);
      length += buffer.encodeTagAndLength((short)128, (short)32, 2, contentLength) + contentLength;
      return length;
    case 5:
      // The open type already holds its complete encoding, so it is written without a tag.
      length += ((Asn1OpenType)getElement()).encode(buffer, false);
      return length;
    default:
      throw new Asn1InvalidChoiceOptionException();
    }
  }

  @Override
  public void print(PrintStream _out, String _varName, int _level) {
    indent(_out, _level);
    _out.println(_varName + names[6]);
    if(element != null) {
      element.print(_out, getElemName(), _level + 1);
    }

    indent(_out, _level);
    _out.println("");
  }
}
