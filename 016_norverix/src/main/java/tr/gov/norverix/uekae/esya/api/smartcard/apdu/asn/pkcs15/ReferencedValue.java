package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

public class ReferencedValue extends com.solnero.asn1j.runtime.Asn1Choice
{
    /** Guard flags that the generated classes read; nothing sets them, so their normal branches run. */
    public static boolean b;
    public static boolean controlFlag;
    public static boolean fallThrough;
    public static boolean forceFail;
    public static boolean halt;

  private static final long serialVersionUID = 55L;

  // Choice IDs.
  public static final byte _PATH = (byte)1;
  public static final byte _URL = (byte)2;

  private static final String[] elemNames;

  public static boolean flag = false;

  /**
   * Constructs an empty ReferencedValue.
   */
  public ReferencedValue() {
  }

  /**
   * Constructs a ReferencedValue containing the given choice.
   */
  public ReferencedValue(byte choiceId_, com.solnero.asn1j.runtime.Asn1Type element_) {
    setElement(choiceId_, element_);
  }

  /**
   * Get the name of the selected field
   */
  public String getElemName() {
    try {
    switch (choiceID) {
      case _PATH:
        return elemNames[1];
      case _URL:
        return elemNames[2];
      default:
        return elemNames[0];
    }
    }
    finally {
    }
  }

  /**
   * Set the value of the _PATH field.
   */
  public void set_path(Path value) {
    setElement(_PATH, value);
  }

  /**
   * Set the value of the _URL field.
   */
  public void set_url(URL value) {
    setElement(_URL, value);
  }

  /**
   * Decode an ASN.1 ReferencedValue from the given
   * decode buffer.
   *
   * @param _b The source of the ASN.1 encoded ReferencedValue.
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
      Path path = new Path();
      path.decode(_b, true, _chLen);
      setElement(_PATH, path);
    }
    else if (_ch.equals((short)0, (short)0, 19) || _ch.equals((short)128, (short)32, 3)) {
      _b.reset();
      URL uRL = new URL();
      uRL.decode(_b, true, _chLen);
      setElement(_URL, uRL);
    }
    else {
      throw new com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException(_b, _ch);
    }

    _nlen = _b.getByteCount() - _mbytes;
    _mlen = _chLen;
    if (_mlen != com.solnero.asn1j.runtime.Asn1Type.INDEFINITE_LENGTH && _mlen != _nlen)
      throw new com.solnero.asn1j.runtime.Asn1InvalidLengthException();
  }

  /**
   * Encode an ASN.1 ReferencedValue from the given
   * encode buffer.
   *
   * @param _b The target of the ASN.1 encoded ReferencedValue.
   * @param _explicit <code>true</code> if the choice
   *                  has an explicit header, <code>false</code> if it is implicit.
   */
  public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer _b, boolean _explicit)
    throws com.solnero.asn1j.runtime.Asn1Exception {
    int _totalLen = 0;
    switch (choiceID) {
      case _PATH:
        _totalLen += ((Path)element).encode(_b, true);
        break;
      case _URL:
        _totalLen += ((URL)element).encode(_b, true);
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
    _out.println(_varName + elemNames[3]);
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
          key = 60;
          break;
        case 1:
          key = 81;
          break;
        case 2:
          key = 23;
          break;
        case 3:
          key = 49;
          break;
        default:
          key = 98;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  static {
  String[] str = new String[] { decodeName(""), decodeName(""), decodeName(""), decodeName("") };
  elemNames = str;
  setKey(a.a);
  }
}
