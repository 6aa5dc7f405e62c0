/*
 * Models a BER choice between a non-negative INTEGER reference and a paramsAndOps SEQUENCE.
 * Decoding reads one tag and length and picks the alternative from the tag. It then rewinds so the
 * chosen element decodes its own header, and checks the consumed bytes against the length.
 * Encoding dispatches on the stored choice id and writes only that element, each with its own tag.
 * The choice id and element set through setElement are shared by the setters, decode, encode and
 * print.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PrivateECKeyAttributes_keyInfo extends Asn1Choice
{
  private static final long serialVersionUID = 55L;

  /**
   * Choice ids stored by setElement and switched on in getElemName and encode.
   */
  public static final byte _REFERENCE = 1;

  public static final byte _PARAMSANDOPS = 2;

  public PrivateECKeyAttributes_keyInfo ()
  {
  }

  public PrivateECKeyAttributes_keyInfo (byte choiceId_, Asn1Type element_)
  {
    setElement (choiceId_, element_);
  }

  /**
   * Maps choice id 1 to entry 0 and id 2 to entry 2, and any other id, including an unset choice,
   * to entry 1.
   */
  public String getElemName ()
  {
    switch (choiceID) {
      case _REFERENCE: return strings[0];
      case _PARAMSANDOPS: return strings[2];
      default: return strings[1];
    }
  }

  public void set_reference (Asn1Integer value)
  {
    setElement (_REFERENCE, value);
  }

  public void set_paramsAndOps (PrivateECKeyAttributes_keyInfo_paramsAndOps value)
  {
    setElement (_PARAMSANDOPS, value);
  }

  public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    boolean b = ReferencedValue.b;
    int contentsLen = implicitLength;
    Asn1Tag tag = new Asn1Tag ();
    // Marks the position before the tag so reset() can rewind and the selected element can re-read
    // its own tag and length.
    buffer.mark (8);
    int len = buffer.decodeTagAndLength (tag);
    // Position just after the outer tag and length, subtracted later to get the content bytes
    // actually consumed.
    int bytesDecoded = buffer.getByteCount ();

    try {
      do {
        // Universal primitive tag 2 is INTEGER, selecting the reference alternative.
        if (tag.equals ((short)0, (short)0, 2)) {
          buffer.reset ();
          Asn1Integer value = new Asn1Integer ();
          try {
            value.decode (buffer, true, len);
            // Zero is accepted and any negative value, such as -1, fails with a constraint
            // violation.
            if (value.value < 0)
              throw new Asn1ConsVioException (strings[4], value.value);
          }
          catch (Asn1Exception x) {
            throw x;
          }

          setElement (_REFERENCE, value);
          if (!b) {
            break;
          }
        }
        // Universal constructed tag 16 is SEQUENCE, selecting paramsAndOps.
        try { if (tag.equals ((short)0, (short)32, 16)) {
          buffer.reset ();
          PrivateECKeyAttributes_keyInfo_paramsAndOps value = new PrivateECKeyAttributes_keyInfo_paramsAndOps ();

          value.decode (buffer, true, len);
          setElement (_PARAMSANDOPS, value);
          if (!b) {
            break;
          }
        }
        }
        catch (Asn1Exception x) {
          throw x;
        }

        // Reached only when neither tag matched.
        throw new Asn1InvalidChoiceOptionException (buffer, tag);
      }while (false);
    }
    catch (Asn1Exception x) {
      throw x;
    }

    // For an INTEGER 02 01 05, len is 1 and bytesDecoded is 2. After the rewind the element reads
    // 3 bytes, so 3 - 2 = 1 matches len. A len of -9999 skips the check.
    int implicitLen = buffer.getByteCount () - bytesDecoded;
    try {
      if (len != -9999 && len != implicitLen) {
        throw new Asn1InvalidLengthException ();
      }
    }
    catch (Asn1Exception x) {
      throw x;
    }

  }

  /**
   * The explicit flag is not used: a choice adds no header of its own, and the result is the byte
   * count the chosen element writes.
   */
  public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    boolean b = ReferencedValue.b;
    int totalLen = 0;
    try {
      do {
        try { switch (choiceID) {
          case _REFERENCE:
            Asn1Integer val_reference = (Asn1Integer)getElement ();
            // Applies the same non-negative rule as decode, so a value that would not decode is
            // never written.
            if (val_reference.value < 0)
              throw new Asn1ConsVioException (strings[3], val_reference.value);
            totalLen += val_reference.encode (buffer, true);
            if (!b)
              return totalLen;
          case _PARAMSANDOPS:
            totalLen += ((PrivateECKeyAttributes_keyInfo_paramsAndOps)getElement ()).encode (buffer, true);
            if (!b) {
              return totalLen;
            }
          default:
            // Thrown when no element was set or the choice id is unknown.
            throw new Asn1InvalidChoiceOptionException ();
        }}
        catch (Asn1Exception x) {
          throw x;
        }

      }while (false);
    }
    catch (Asn1Exception x) {
      throw x;
    }
  }

  /**
   * Prints a header line, then the element one level deeper under its choice name, then a closing
   * line at the original level.
   */
  public void print (PrintStream _out, String _varName, int _level)
  {
    indent (_out, _level);
    _out.println (_varName + strings[5]);
    if (element != null) {
      element.print (_out, getElemName (), _level + 1);
    }

    indent (_out, _level);
    _out.println ("");
  }

  /**
   * Table of element names, error texts and the print suffix, filled once in the static block
   * below.
   */
  private static final String[] strings;
  static {
    String[] strs = new String[] { "", "", "", "", "", "" };

    // each stored string is XOR-masked with a rotating five-value key
    for (int i = 0; i < strs.length; i++) {
      char[] chars = strs[i].toCharArray ();
      for (int s = 0; s < chars.length; s++) {
        int i2;
        switch (s % 5) {
        case 0: i2 = 51; break;
        case 1: i2 = 121; break;
        case 2: i2 = 23; break;
        case 3: i2 = 49; break;
        default: i2 = 15; break;
        }
        chars[s] = (char) (chars[s] ^ i2);
      }
      // Interning makes equal decoded entries share one instance.
      strs[i] = new String (chars).intern ();
    }
    strings = strs;
    setKey (a.a);
  }

}
