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

/**
 * ASN.1 SEQUENCE type: PublicDHKeyAttributes
 */
public class PublicDHKeyAttributes extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public PublicDHKeyAttributes_value value;
  public PublicDHKeyAttributes_keyInfo keyInfo;

  public Asn1OpenExt extElem1;

  private static final String[] _FieldName;

  static {
    _FieldName = new String[] {
      unmask(""),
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
        case 0: mask = 90; break;
        case 1: mask = 36; break;
        case 2: mask = 63; break;
        case 3: mask = 75; break;
        default: mask = 91; break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  /**
  Creates a new instance of PublicDHKeyAttributes.
  **/
  public PublicDHKeyAttributes() {
    init();
  }

  /**
  Creates a new instance of PublicDHKeyAttributes using the
  specified field values.
  *@param value_ The value field value to use.
  *@param keyInfo_ The keyInfo field value to use.
  **/
  public PublicDHKeyAttributes
    (PublicDHKeyAttributes_value value_,
     PublicDHKeyAttributes_keyInfo keyInfo_)
  {
    value = value_;
    keyInfo = keyInfo_;
  }

  /**
  Creates a new instance of PublicDHKeyAttributes using the
  specified field values.
  *@param value_ The value field value to use.
  **/
  public PublicDHKeyAttributes
    (PublicDHKeyAttributes_value value_)
  {
    value = value_;
  }

  /**
  Method to initialize all instance variables of this class.
  **/
  public void init() {
    value = null;
    keyInfo = null;
    extElem1 = null;
  }

  /**
  Method to decode a value of this type using the specified BER decode
  buffer object.
  @param _decodeBuf Decode buffer containing encoded data
  @param explicit Flag indicating whether the SEQUENCE tag and length
    are read from the buffer
  @param implTag Length of the contents, used when explicit is false
  @exception Asn1Exception Exception thrown from runtime when an
    error is detected while decoding.
  @exception IOException I/O error from the input stream.
  **/
  @Override
  public void decode(Asn1BerDecodeBuffer _decodeBuf, boolean explicit,
                     int implTag) 				
      throws Asn1Exception, IOException {
    int tlen=0;

    try {
      if (explicit) tlen = matchTag (_decodeBuf, Asn1Tag.SEQUENCE);
      else tlen = implTag;
    } 
    catch (Asn1Exception e) {
      throw e;
    } 

    init ();
	Asn1BerDecodeContext _context = new Asn1BerDecodeContext (_decodeBuf, tlen);
    IntHolder len = new IntHolder();

    /* Decode value. */		
    if (!_context.expired()) {
      Asn1Tag _saveTag = _decodeBuf.peekTag ();
      if (_saveTag.equals ((short) 0, (short) 32, 16) ||
          _saveTag.equals ((short) 0, (short) 0, 19) ||
          _saveTag.equals ((short) 128, (short) 32, 3) ||
          _saveTag.equals ((short) 128, (short) 32, 0) ||
          _saveTag.equals ((short) 128, (short) 32, 1) ||
          _saveTag.equals ((short) 128, (short) 32, 2)) {
        value = new PublicDHKeyAttributes_value ();
		value.decode (_decodeBuf, true, len.value);
      } else {
        throw new Asn1MissingRequiredException (_decodeBuf, _FieldName[5]);
      }
    } else throw new Asn1MissingRequiredException
      (_decodeBuf, _FieldName[6]);

    /* Decode keyInfo: an INTEGER reference or a constructed SEQUENCE. */		
    if (!_context.expired()) {
      Asn1Tag _saveTag = _decodeBuf.peekTag ();
      if (_saveTag.equals ((short) 0, (short) 0, 2) ||
          _saveTag.equals ((short) 0, (short) 32, 16)) {
        keyInfo = new PublicDHKeyAttributes_keyInfo ();
		keyInfo.decode (_decodeBuf, true, len.value);
      }
    }

    for (;!_context.expired(); extElem1.decodeComponent(_decodeBuf)) {
      if (extElem1 == null) {
        extElem1 = new Asn1OpenExt();
      }
    }	

    if (explicit && tlen == -9999) 
      matchTag (_decodeBuf, Asn1Tag.EOC);
  }

  /**
  Method to encode a value of this type using the specified BER encode
  buffer object.
  @param _encodeBuf BER encode buffer object to use for encoded data
  @param explicit Flag indicating whether the SEQUENCE tag and length
    are written
  @exception Asn1Exception Exception thrown from runtime when an
    error is detected while encoding.
  **/
  public int encode(Asn1BerEncodeBuffer _encodeBuf, boolean explicit) 
    throws Asn1Exception

  {
    int _bytesEncoded = 0;

    /* Encode extElem1. */
    if (extElem1 != null)
      _bytesEncoded += extElem1.encode(_encodeBuf, false);

    /* Encode keyInfo. */
    if (keyInfo != null)
      _bytesEncoded += keyInfo.encode(_encodeBuf, true);

    /* Encode value from most significant to least. */
    if (value != null)
	  _bytesEncoded += value.encode (_encodeBuf, true);
    else
      throw new Asn1MissingRequiredException (_FieldName[4]);

    if (explicit) {
      _bytesEncoded += _encodeBuf.encodeTagAndLength
        (Asn1Tag.SEQUENCE, _bytesEncoded);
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
      _out.println(_varName +  _FieldName[2]);

      if (value != null)
        value.print (_out, _FieldName[1], _level+1);

      if (keyInfo != null)
        keyInfo.print (_out, _FieldName[0], _level+1);

      if (extElem1 != null)
        extElem1.print (_out, _FieldName[3], _level+1);
      
      indent(_out, _level);
      _out.println("");
    }
    catch (Asn1MissingRequiredException _ex) {
      throw _ex;
    }
  }
}
