/*
 * Holds one of three forms of an elliptic-curve public key: a raw octet string, a
 * SubjectPublicKeyInfo structure, or any other element kept as an open type. Decode reads the
 * first tag and length, rewinds, and hands the whole element to the decoder for the form that tag
 * selects. It then checks the bytes read against the length. Encode writes whichever element is
 * held under its own tag, and print labels it by its choice ID.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

public class ECPublicKeyChoice extends Asn1Choice
{
  private static final long serialVersionUID = 55L;
  
  public ECPublicKeyChoice() {}
  
  /**
   * choiceId_ selects the alternative, and element_ is stored as its value.
   */
  public ECPublicKeyChoice(byte choiceId_, Asn1Type element_) {
    setElement(choiceId_, element_);
  }
  
  
  /**
   * Maps the current choice ID to a print label; an ID outside 1 to 3 gets the fallback label.
   */
  public String getElemName() {
    try
    {
      switch (choiceID) {
      case 1: 
        return messages[0];
      case 2: 
        return messages[2];
      case 3: 
        return messages[1];
      }
    } catch (Asn1InvalidLengthException ex) { throw ex;
    }
    return messages[3];
  }
  
  
  public static final byte _RAW = 1;
  
  
  public void set_raw(Asn1OctetString value)
  {
    setElement((byte)1, value);
  }
  
  
  public static final byte _SPKI = 2;
  
  
  public void set_spki(SubjectPublicKeyInfo value)
  {
    setElement((byte)2, value);
  }
  
  
  /**
   * Alternative for any element whose tag matches neither of the other two; it is kept as an open
   * type.
   */
  public static final byte _EXTELEM1 = 3;
  
  
  @Override
  public void decode(Asn1BerDecodeBuffer _b, boolean explicitTagging, int implicitLen)
    throws Asn1Exception, IOException
  {
    boolean referencedFlag = ReferencedValue.b;
    Asn1Tag _t = new Asn1Tag();
    
    // The mark lets the buffer be rewound after the tag and length are read, so the chosen decoder
    // reads the full element, header included.
    _b.mark(8);
    int seqLen = _b.decodeTagAndLength(_t);
    
    int seqStart = _b.getByteCount();
    boolean decoded = false;
    
    // Tag 4 (OCTET STRING) selects the raw form, and constructed tag 16 (SEQUENCE) selects
    // SubjectPublicKeyInfo.
    if (_t.equals((short)0, (short)0, 4))
    {
      _b.reset();
      Asn1OctetString raw = new Asn1OctetString();
      raw.decode(_b, true, seqLen);
      setElement((byte)1, raw);
      decoded = !referencedFlag;
    }
    if (!decoded && _t.equals((short)0, (short)32, 
      16))
    {
      _b.reset();
      SubjectPublicKeyInfo spki = new SubjectPublicKeyInfo();
      spki.decode(_b, true, seqLen);
      setElement((byte)2, spki);
      decoded = !referencedFlag;
    }
    // Any other tag is captured whole as an open type, so an unknown form decodes without error.
    if (!decoded) {
      _b.reset();
      setElement((byte)3, new Asn1OpenType());
      element.decode(_b, true, 0);
    }
    int _bytesread;
    try { _bytesread = _b.getByteCount() - seqStart;
      // Unless the length is indefinite (-9999), the bytes read must equal the decoded length, or
      // an invalid-length error is thrown.
      if ((seqLen != -9999) && (seqLen != _bytesread))
      {
        throw new Asn1InvalidLengthException();
      }
    }
    catch (Asn1Exception ex) { throw ex;
    }
  }
  
  /**
   * Each alternative is encoded with its own tag, because a CHOICE adds none. The open type is
   * written with explicit tagging off because it carries its encoded bytes as they are. An unknown
   * choice ID throws an invalid-choice error.
   */
  public int encode(Asn1BerEncodeBuffer _b, boolean explicitTagging) throws Asn1Exception
  {
    boolean referencedFlag = ReferencedValue.b;
    int _bytes = 0;
    try {
      switch (choiceID) {
      case 1: 
        _bytes += ((Asn1OctetString)getElement()).encode(_b, true);
        if (!referencedFlag) {
          return _bytes;
        }
      case 2: 
        _bytes += ((SubjectPublicKeyInfo)getElement()).encode(_b, true);
        if (!referencedFlag) {
          return _bytes;
        }
      case 3: 
        _bytes += ((Asn1OpenType)getElement())
          .encode(_b, false);
        if (!referencedFlag) {
          return _bytes;
        }
      default: 
        throw new Asn1InvalidChoiceOptionException();
      }
    } catch (Asn1Exception ex) { throw ex; }
  }
  
  /**
   * Prints the variable name, then the held element under its alternative's label one level
   * deeper, then an indented blank line.
   */
  @Override
  public void print(PrintStream _out, String _varName, int _level) {
    try {
      indent(_out, _level);
      _out.println(_varName + messages[4]);
      if (element != null) element.print(_out, getElemName(), _level + 
        1);
    } catch (Asn1InvalidLengthException ex) {
      throw ex;
    }
    indent(_out, _level);
    _out.println("");
  }
  
  private static final String[] messages;
  
  // The message texts are kept masked and are unmasked once at class load.
  static
  {
    String[] _m = { "", "", "", "", "" };
    for (int _index = 0; _index < _m.length; _index++) {
      _m[_index] = unmask(_m[_index]);
    }
    messages = _m;
    setKey(a.a);
  }
  
  /**
   * XORs each character with a key picked by its position modulo 5 and interns the result; an
   * empty input gives an empty string.
   */
  private static String unmask(String _s)
  {
    char[] _c1 = _s.toCharArray();
    for (int i = 0; i < _c1.length; i++) {
      int _k;
      switch (i % 5) {
      case 0:
        _k = 39;
        break;
      case 1:
        _k = 97;
        break;
      case 2:
        _k = 10;
        break;
      case 3:
        _k = 26;
        break;
      default:
        _k = 25;
        break;
      }
      _c1[i] = ((char)(_c1[i] ^ _k));
    }
    return new String(_c1).intern();
  }
}
