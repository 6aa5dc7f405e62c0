/*
 * Holds one of four ways a generic secret key value can be given. Options 1 and 3 hold a
 * ReferencedValue, option 2 an octet string and option 4 EnvelopedData. The choice ID set by a
 * setter or by decode picks both the element's type and the tag written on encode. decode reads
 * one tag and length, dispatches on the tag, and then checks that the bytes consumed match the
 * stated length.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class GenericSecretKeyAttributes_value extends Asn1Choice
{
  /**
   * These IDs are the ones the setElement calls, getElemName and the encode switch all key on.
   */
  public static final byte _INDIRECT = 1;
  public static final byte _DIRECT = 2;
  public static final byte _INDIRECT_PROTECTED = 3;
  public static final byte _DIRECT_PROTECTED = 4;

  public GenericSecretKeyAttributes_value ()
  {
  }

  public GenericSecretKeyAttributes_value (byte choiceId_, Asn1Type element_)
  {
    this.setElement (choiceId_, element_);
  }

  public String getElemName ()
  {
    switch (this.choiceID) {
    case 1:
      return strings[3];
    case 2:
      return strings[2];
    case 3:
      return strings[5];
    case 4:
      return strings[4];
    default:
      return strings[1];
    }
  }

  public void set_indirect (ReferencedValue value)
  {
    this.setElement (1, value);
  }

  public void set_direct (Asn1OctetString value)
  {
    this.setElement (2, value);
  }

  public void set_indirect_protected (ReferencedValue value)
  {
    this.setElement (3, value);
  }

  public void set_direct_protected (EnvelopedData value)
  {
    this.setElement (4, value);
  }

  @Override
  public  void  decode (Asn1BerDecodeBuffer _aBuf, boolean explicit, int implLen)
  throws Asn1Exception, IOException
  {
    Asn1Tag tag = new Asn1Tag ();
    // The mark lets option 1 rewind so ReferencedValue can read the tag it just decoded.
    _aBuf.mark (8);
    int len = _aBuf.decodeTagAndLength (tag);
    int origLength = _aBuf.getByteCount ();

    // Option 1 carries no wrapper tag, so any of ReferencedValue's own tags selects it, and the
    // element decodes explicitly from the rewound position.
    if (tag.equals ((short) 0, (short) 32, 16) || tag.equals ((short) 0, (short) 0, 19) || tag.equals ((short) 128, (short) 32, 3)) {
      _aBuf.reset ();
      ReferencedValue _indirect = new ReferencedValue ();
      _indirect.decode (_aBuf, true, len);
      this.setElement (1, _indirect);
    } else if (tag.equals ((short) 128, (short) 32, 0)) {
      // The [0] wrapper is followed by the octet string's own tag, so it decodes explicitly within
      // len.
      Asn1OctetString _direct = new Asn1OctetString ();
      _direct.decode (_aBuf, true, len);
      this.setElement (2, _direct);
      if (len == -9999) {
        this.matchTag (_aBuf, Asn1Tag.EOC);
      }
    } else if (tag.equals ((short) 128, (short) 32, 1)) {
      ReferencedValue _indirect_protected = new ReferencedValue ();
      // The [1] and [2] tags replace the content's own tag, so options 3 and 4 decode implicitly
      // with the wrapper's length.
      _indirect_protected.decode (_aBuf, false, len);
      this.setElement (3, _indirect_protected);
      if (len == -9999) {
        this.matchTag (_aBuf, Asn1Tag.EOC);
      }
    } else if (tag.equals ((short) 128, (short) 32, 2)) {
      EnvelopedData _direct_protected = new EnvelopedData ();
      _direct_protected.decode (_aBuf, false, len);
      this.setElement (4, _direct_protected);
      if (len == -9999) {
        this.matchTag (_aBuf, Asn1Tag.EOC);
      }
    } else {
      throw new Asn1InvalidChoiceOptionException (_aBuf, tag);
    }

    // This counts the bytes consumed since the outer tag and length were read. For example, len 10
    // with 10 bytes consumed passes, while 9 consumed throws.
    int origLength1 = _aBuf.getByteCount () - origLength;

    // A length of -9999 skips the check, because that content ends at an end-of-contents tag
    // instead.
    if (len != -9999 && len != origLength1) {
      throw new Asn1InvalidLengthException ();
    }
  }

  public  int encode (Asn1BerEncodeBuffer _aBuf, boolean explicit)
  throws Asn1Exception
  {
    int totalLen = 0;
    int len;
    switch (this.choiceID) {
    case 1:
      // Option 1 writes its own tags and gets no context wrapper.
      totalLen += ((ReferencedValue)this.getElement ()).encode (_aBuf, true);
      break;
    case 2:
      len = ((Asn1OctetString)this.getElement ()).encode (_aBuf, true);
      // encodeTagAndLength returns the header size, so a 5-byte octet string under a 2-byte [0]
      // header adds 7.
      totalLen += len + _aBuf.encodeTagAndLength ((short) 128, (short) 32, 0, len);
      break;
    case 3:
      // Encoding without its own tag lets [1] stand in its place. Option 4 does the same with [2].
      len = ((ReferencedValue)this.getElement ()).encode (_aBuf, false);
      totalLen += len + _aBuf.encodeTagAndLength ((short) 128, (short) 32, 1, len);
      break;
    case 4:
      len = ((EnvelopedData)this.getElement ()).encode (_aBuf, false);
      totalLen += len + _aBuf.encodeTagAndLength ((short) 128, (short) 32, 2, len);
      break;
    default:
      // Throws for any choice ID outside 1 to 4, including one never set.
      throw new Asn1InvalidChoiceOptionException ();
    }

    return totalLen;
  }

  @Override
  public  void  print (PrintStream _out, String _varName, int _level)
  {
    this.indent (_out, _level);
    _out.println (_varName + strings[0]);
    // A choice with no element prints only its name line and the trailing blank line.
    if (this.element != null) {
      this.element.print (_out, this.getElemName (), _level + 1);
    }

    this.indent (_out, _level);
    _out.println ("");
  }

  private static final long serialVersionUID = 55L;
  private static final String[] strings;

  // Decodes the XOR-obfuscated string table
  static
  {
    String[] encoded = { "", "", "", "", "", "" };
    char[] key = { 10, 120, 43, 35, 70 };
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      char[] chars = encoded[i].toCharArray ();
      for (int j = 0; j < chars.length; j++) {
        chars[j] = (char) (chars[j] ^ key[j % 5]);
      }
      decoded[i] = new String (chars).intern ();
    }
    strings = decoded;
    setKey (a.a);
  }
}
