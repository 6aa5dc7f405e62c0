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

/**
 * ASN.1 CHOICE type: PublicDHKeyAttributes_keyInfo
 */
public class PublicDHKeyAttributes_keyInfo extends Asn1Choice {
  private static final long serialVersionUID = 55L;
  public static final byte _REFERENCE = 1;
  public static final byte _PARAMSANDOPS = 2;

  private static final String[] _Messages;

  static {
    _Messages = new String[] {
      unmask(""),
      unmask(""),
      unmask(""),
      unmask(""),
      unmask(""),
      unmask("")
    };
    setKey(a.a);
  }

  /**
  Reverses the XOR masking applied to the stored strings.
  **/
  private static String unmask(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0: mask = 8; break;
        case 1: mask = 59; break;
        case 2: mask = 17; break;
        case 3: mask = 1; break;
        default: mask = 66; break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  /**
  Creates a new instance of PublicDHKeyAttributes_keyInfo.
  **/
  public PublicDHKeyAttributes_keyInfo() {}

  /**
  Creates a new instance of PublicDHKeyAttributes_keyInfo using
  the specified field values.
  @param choiceId_ Choice identifier value to use.
  @param element_ Choice element value to use.
  **/
  public PublicDHKeyAttributes_keyInfo(byte choiceId_,
                                       Asn1Type element_) {
    setElement (choiceId_, element_);
  }

  public String getElemName()
  {
    try {
    switch (choiceID) {
      case 1: return _Messages[2];
      case 2: return _Messages[4];
      default: return _Messages[3];
    }
    }
    catch (Asn1ConsVioException _ex) {
      throw _ex;
    }
  }

  public void set_reference (Asn1Integer value) {
    setElement
      (1, value);
  }

  public void set_paramsAndOps (PublicDHKeyAttributes_keyInfo_paramsAndOps value) {
    setElement
      (2, value);
  }

  /**
  Method to decode a value of this type using the specified BER decode
  buffer object.
  @param _decodeBuf Decode buffer containing encoded data
  @param explicit Unused; the chosen element is always decoded with its tag
  @param implTag Unused; the length is taken from the element's own header
  @exception Asn1Exception Exception thrown from runtime when an
    error is detected while decoding.
  @exception IOException I/O error from the input stream.
  **/
  @Override
  public void decode(Asn1BerDecodeBuffer _decodeBuf, boolean explicit,
                     int implTag) 				
      throws Asn1Exception, IOException {
    int len=0, actualtlen=0;

    Asn1Tag tag = new Asn1Tag();
    _decodeBuf.mark (8);
    len = _decodeBuf.decodeTagAndLength (tag);

    actualtlen = _decodeBuf.getByteCount();
    if (tag.equals ((short) 0, (short) 0, 2)) {
      _decodeBuf.reset ();
      Asn1Integer _reference = new Asn1Integer ();
      _reference.decode (_decodeBuf, true, len);
      if (_reference.value < 0)
        throw new Asn1ConsVioException (_Messages[5], _reference.value);
      setElement (1, _reference);
    }
    else if (tag.equals ((short) 0, (short) 32, 16)) {
      _decodeBuf.reset ();
      PublicDHKeyAttributes_keyInfo_paramsAndOps _paramsAndOps = new PublicDHKeyAttributes_keyInfo_paramsAndOps ();
      _paramsAndOps.decode (_decodeBuf, true, len);
      setElement (2, _paramsAndOps);
    }
    else throw new Asn1InvalidChoiceOptionException
      (_decodeBuf, tag);

    /* Contents consumed must match the length read from the header. */
    int decodedByteCount =
      _decodeBuf.getByteCount() - actualtlen;
    if (len != -9999 && len != decodedByteCount)
      throw new Asn1InvalidLengthException ();
  }

  /**
  Method to encode a value of this type using the specified BER encode
  buffer object.
  @param _encodeBuf BER encode buffer object to use for encoded data
  @param explicit Unused; the chosen element always encodes its own tag
  @exception Asn1Exception Exception thrown from runtime when an
    error is detected while encoding.
  **/
  public int encode(Asn1BerEncodeBuffer _encodeBuf, boolean explicit) 
    throws Asn1Exception
  {
    int _bytesEncoded = 0;
    switch (choiceID) {
      case 1:
        if (((Asn1Integer)getElement()).value < 0)
        throw new Asn1ConsVioException (_Messages[1], ((Asn1Integer)getElement()).value);
        _bytesEncoded += ((Asn1Integer)getElement()).encode (_encodeBuf, true);
        break;
      case 2: _bytesEncoded += ((PublicDHKeyAttributes_keyInfo_paramsAndOps)getElement()).encode (_encodeBuf, true); break;
      default:
        throw new Asn1InvalidChoiceOptionException ();
    }

    return _bytesEncoded;
  }

  /**
  Method to print the value of this type using the specified output
  stream object.
  @param _out Output stream to print value data to
  @param _varName Variable name field to use while printing data
  @param _level Indention level to use while printing data
  **/
  @Override
  public void print(PrintStream _out, String _varName,
                    int _level) {
    try {
      indent(_out, _level);
      _out.println(_varName + _Messages[0]);
      if (element != null)
        element.print (_out, getElemName(), _level+1);

      indent(_out, _level);
      _out.println("");
    }
    catch (Asn1ConsVioException _ex) {
      throw _ex;
    }
  }
}
