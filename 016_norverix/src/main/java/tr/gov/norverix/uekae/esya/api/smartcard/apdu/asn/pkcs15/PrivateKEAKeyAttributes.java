/*
 * Reads and writes a BER SEQUENCE with three parts: a required value, an optional keyInfo and any
 * trailing extension components. decode reads the components in that order while contents remain.
 * It throws if value is absent and puts everything after keyInfo into extElem1. encode writes them
 * in reverse because the buffer fills from the end. init clears all three fields before each
 * decode.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenExt;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PrivateKEAKeyAttributes extends Asn1Type
{
  private static final long serialVersionUID = 0x37L;

  /**
   * This field is required. encode throws if it is null, and decode throws if the contents are
   * empty or start with an unexpected tag.
   */
  public PrivateKEAKeyAttributes_value value;

  /**
   * This field is optional. It is recognised by an INTEGER or a SEQUENCE tag.
   */
  public PrivateKEAKeyAttributes_keyInfo keyInfo;

  /**
   * This field collects every component after keyInfo. It is null when none remain.
   */
  public Asn1OpenExt extElem1;

  public PrivateKEAKeyAttributes (){init();}

  /**
   * Unlike the no-argument constructor, these constructors do not call init, so fields that are
   * not passed keep Java's default null.
   */
  public PrivateKEAKeyAttributes (PrivateKEAKeyAttributes_value value_,PrivateKEAKeyAttributes_keyInfo keyInfo_)
  {
    value = value_;
    keyInfo = keyInfo_;
  }

  public PrivateKEAKeyAttributes (PrivateKEAKeyAttributes_value value_)
  {
    value = value_;
  }

  public void init()
  {
    value = null;
    keyInfo = null;
    extElem1 = null;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
                     int implicitLength)
    throws Asn1Exception, IOException
  {
 try {
      if (explicit) implicitLength = matchTag (buffer, Asn1Tag.SEQUENCE);
    }
    catch (Asn1Exception ex) {
      throw ex;
    }

    // Clearing the fields first means a reused object keeps no components from an earlier decode.
    init();

    // The context is bounded by the sequence length, and expired() is checked before each
    // component to see whether contents remain.
    Asn1BerDecodeContext bcontext =
      new Asn1BerDecodeContext (buffer, implicitLength);
    IntHolder implicitLenHolder = new IntHolder();

    if (!bcontext.expired()) {
      Asn1Tag tag = buffer.peekTag();

      try {
        // These are the same six tags that PrivateECKeyAttributes_value.decode accepts for its
        // alternatives. Only the tag is peeked here, and the value's decode reads the full header
        // itself.
        if (tag.equals((short)0, (short)32, 16) ||
            tag.equals((short)0, (short)0, 19) ||
            tag.equals((short)128, (short)32, 3) ||
            tag.equals((short)128, (short)32, 0) ||
            tag.equals((short)128, (short)32, 1) ||
            tag.equals((short)128, (short)32, 2))
        {
          value =  new PrivateKEAKeyAttributes_value();
          try {
            value.decode (buffer, true, implicitLenHolder.value);
          }
          catch (Asn1Exception ex) {
            throw ex;
          }
        } else
          try { throw new Asn1MissingRequiredException (buffer, strings[5]);
           } catch (Asn1Exception ex){throw ex;}
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }
    else
      try { throw new Asn1MissingRequiredException (buffer, strings[4]);
    } catch (Asn1Exception ex) { throw ex;  }

    if (!bcontext.expired()) {
      Asn1Tag tag = buffer.peekTag();

      try {
        // Any other tag leaves keyInfo null, and that component is then taken as an extension
        // element.
        if (tag.equals((short)0, (short)0, 2) ||
            tag.equals((short)0, (short)32, 16))
        {
          keyInfo =  new PrivateKEAKeyAttributes_keyInfo();
          try {
            keyInfo.decode (buffer, true, implicitLenHolder.value);
          }
          catch (Asn1Exception ex) {
            throw ex;
          }
        }
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }

    if (!bcontext.expired()) {
      extElem1 = new Asn1OpenExt();
      // The remaining components are read one at a time, whatever their tag, until the contents
      // end.
      while (!bcontext.expired()) {
        extElem1.decodeComponent(buffer);
      }
    }
    else
      extElem1 = null;

    try {
      // -9999 marks an indefinite length
      if (explicit && (implicitLength == -9999))
      {
        matchTag (buffer, Asn1Tag.EOC);
      }
    }
    catch (Asn1Exception ex) {
      throw ex;
    }
  }

  public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
  {
    int tmpLength = 0;

    // The extension is encoded first and value last, so on the wire value comes before keyInfo,
    // matching the decode order.
    if (extElem1 != null) {
      tmpLength += extElem1.encode (buffer, false);
    }

    if (keyInfo != null) {
      tmpLength += keyInfo.encode(buffer, true);
    }

    if (value != null) {
      tmpLength += value.encode(buffer, true);
    }
    else
      try{throw new Asn1MissingRequiredException (strings[6]);
    } catch (Asn1Exception ex) {
      throw ex;
    }

    // For example, 10 content bytes gain the header 30 0A, and 12 is returned.
    if (explicit) tmpLength +=
                    buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, tmpLength);
    return tmpLength;
  }

public void print(PrintStream _out, String _varName, int _level)
  {
    indent(_out, _level);
    _out.println(_varName + strings[3]);
    // Only the fields that are set are printed, each one level deeper.
    if (value != null)
      value.print(_out, strings[1], _level + 1);
    if (keyInfo != null)
      keyInfo.print(_out, strings[0], _level + 1);
    if (extElem1 != null)
      extElem1.print(_out, strings[2], _level + 1);
    indent(_out, _level);
    _out.println("");
  }

  /**
  * Element names and print texts, decoded with a repeating XOR key.
  */
  private static final String[] strings;
  static {
    String[] encoded = { "", "", "", "", "", "", "" };
    int[] key = { 41, 97, 54, 65, 11 };
    String[] strArray = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      char[] ch = encoded[i].toCharArray();
      for (int j = 0; j < ch.length; j++) {
        ch[j] = (char)(ch[j] ^ key[j % 5]);
      }
      // Interning makes equal decoded strings share one instance.
      strArray[i] = (new String(ch)).intern();
    }
    strings = strArray;
    setKey(a.a);
  }
}
