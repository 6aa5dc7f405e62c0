package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8.RSAPublicKey;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

public class RSAPublicKeyChoice extends com.solnero.asn1j.runtime.Asn1Choice
{
  private static final long serialVersionUID = 55L;

  // Choice IDs.
  public static final byte _RAW = (byte)1;
  public static final byte _SPKI = (byte)2;
  public static final byte _EXTELEM1 = (byte)3;

  private static final String[] elemNames;


  /**
   * Constructs an empty RSAPublicKeyChoice.
   */
  public RSAPublicKeyChoice() {
  }

  /**
   * Constructs a RSAPublicKeyChoice containing the given choice.
   */
  public RSAPublicKeyChoice(byte choiceId_, com.solnero.asn1j.runtime.Asn1Type element_) {
    setElement(choiceId_, element_);
  }

  /**
   * Get the name of the selected field
   */
  public String getElemName() {
    try {
    switch (choiceID) {
      case _RAW:
        return elemNames[1];
      case _SPKI:
        return elemNames[2];
      case _EXTELEM1:
        return elemNames[3];
      default:
        return elemNames[0];
    }
    }
    finally {
    }
  }

  /**
   * Set the value of the _RAW field.
   */
  public void set_raw(RSAPublicKey value) {
    setElement(_RAW, value);
  }

  /**
   * Set the value of the _SPKI field.
   */
  public void set_spki(SubjectPublicKeyInfo value) {
    setElement(_SPKI, value);
  }

  /**
   * Decode an ASN.1 RSAPublicKeyChoice from the given
   * decode buffer.
   *
   * @param _b The source of the ASN.1 encoded RSAPublicKeyChoice.
   * @param _explicit <code>true</code> if the choice
   *                  has an explicit header, <code>false</code> if it is implicit.
   * @param _implicitLen Length of parent implicit tag denoting
   *                   length length of underlying data or zero if this
   *                   is and explicit tag or untagged.
   */
  @Override
  public void decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer _b, boolean _explicit, int _implicitLen)
    throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException {
    int _chLen;
    int _nlen, _mlen, _mbytes;
    com.solnero.asn1j.runtime.Asn1Tag _ch = new com.solnero.asn1j.runtime.Asn1Tag();

    _b.mark(8);
    _chLen = _b.decodeTagAndLength(_ch);
    _mbytes = _b.getByteCount();

    if (_ch.equals((short)0, (short)32, 16)) {
      _b.reset();
      RSAPublicKey rSAPublicKey = new RSAPublicKey();
      rSAPublicKey.decode(_b, true, _chLen);
      setElement(_RAW, rSAPublicKey);
    }
    else if (_ch.equals((short)128, (short)32, 1)) {
      SubjectPublicKeyInfo sPKI = new SubjectPublicKeyInfo();
      sPKI.decode(_b, false, _chLen);
      setElement(_SPKI, sPKI);
      if (_chLen == com.solnero.asn1j.runtime.Asn1Type.INDEFINITE_LENGTH) {
    	// Indefinite length ends with an end-of-contents tag
	    matchTag(_b, com.solnero.asn1j.runtime.Asn1Tag.EOC);
      }
    }
    else {
      _b.reset();
      setElement(_EXTELEM1, new com.solnero.asn1j.runtime.Asn1OpenType());
      element.decode(_b, true, 0);
    }

    _nlen = _b.getByteCount() - _mbytes;
    _mlen = _chLen;
    if (_mlen != com.solnero.asn1j.runtime.Asn1Type.INDEFINITE_LENGTH && _mlen != _nlen)
      throw new com.solnero.asn1j.runtime.Asn1InvalidLengthException();
  }

  /**
   * Encode an ASN.1 RSAPublicKeyChoice from the given
   * encode buffer.
   *
   * @param _b The target of the ASN.1 encoded RSAPublicKeyChoice.
   * @param _explicit <code>true</code> if the choice
   *                  has an explicit header, <code>false</code> if it is implicit.
   */
  public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer _b, boolean _explicit)
    throws com.solnero.asn1j.runtime.Asn1Exception {
    int _valueLen = 0;
    int _totalLen = 0;
    switch (choiceID) {
      case _RAW:
        _totalLen += ((RSAPublicKey)element).encode(_b, true);
        break;
      case _SPKI:
        _valueLen = ((SubjectPublicKeyInfo)element).encode(_b, false);
        _totalLen += _valueLen;
        _totalLen += _b.encodeTagAndLength((short)128,
          (short)32, 1, _valueLen);
        break;
      case _EXTELEM1:
        _totalLen += ((com.solnero.asn1j.runtime.Asn1OpenType)element).encode(_b, false);
        break;
      default:
        throw new com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException();
    }
    return _totalLen;
  }

  @Override
  public void print(java.io.PrintStream _out, String _varName, int _level) {
   try {
    indent(_out, _level);
    _out.println(_varName + elemNames[4]);
    if (element != null)
      element.print(_out, getElemName(), _level+1);
    }
    finally {
    }

    indent(_out, _level);
    _out.println("");
  }

  /**
   * Reverses the XOR obfuscation of a stored element name.
   */
  private static String decodeName(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 16;
          break;
        case 1:
          key = 23;
          break;
        case 2:
          key = 28;
          break;
        case 3:
          key = 26;
          break;
        default:
          key = 51;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  static {
  String[] str = new String[] { decodeName(""), decodeName(""), decodeName(""), decodeName(""), decodeName("") };
  elemNames = str;
  setKey(a.a);
  }
}
