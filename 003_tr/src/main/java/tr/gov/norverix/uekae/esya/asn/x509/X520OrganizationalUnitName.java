/*
 * Models an ASN.1 CHOICE between five universal string types and keeps the chosen alternative in
 * the inherited choiceID and element fields. decode reads the tag ahead, rewinds and lets the
 * matching string type decode itself. encode writes the selected string with its own tag. Both
 * decode and encode reject lengths outside 1 to 256. getElemName, print and the error messages
 * draw their text from the elemNames table, which the static initializer fills when the class
 * loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BMPString;
import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.Asn1UniversalString;

public class X520OrganizationalUnitName extends Asn1Choice
{
  private static final long serialVersionUID = 0x37L;

  /**
   * These IDs are the values choiceID takes. getElemName and encode switch on them, and any other
   * value, including an unset choice, falls to their default branches.
   */
  public static final byte _UTF8STRING = 1;
  public static final byte _PRINTABLESTRING = 2;
  public static final byte _TELETEXSTRING = 3;
  public static final byte _UNIVERSALSTRING = 4;
  public static final byte _BMPSTRING = 5;

  public X520OrganizationalUnitName()
  {
  }

  /**
   * The element must be the string class that matches choiceID_, because encode casts getElement()
   * according to choiceID and a mismatch fails there.
   */
  public X520OrganizationalUnitName(byte choiceID_, Asn1Type element_)
  {
    setElement(choiceID_, element_);
  }

  /**
   * Looks up the entry for the current choiceID in elemNames, using indexes 5 to 10. Any ID
   * outside 1 to 5 returns entry 9.
   */
  public String getElemName()
  {
    {
      switch(choiceID)
      {
        case _UTF8STRING:
          return elemNames[8];
        case _PRINTABLESTRING:
          return elemNames[10];
        case _TELETEXSTRING:
          return elemNames[7];
        case _UNIVERSALSTRING:
          return elemNames[6];
        case _BMPSTRING:
          return elemNames[5];
        default:
          return elemNames[9];
      }
    }
  }

  public void set_utf8String(Asn1UTF8String _utf8String)
  {
    setElement(_UTF8STRING, _utf8String);
  }

  public void set_printableString(Asn1PrintableString _printableString)
  {
    setElement(_PRINTABLESTRING, _printableString);
  }

  public void set_teletexString(Asn1T61String _teletexString)
  {
    setElement(_TELETEXSTRING, _teletexString);
  }

  public void set_universalString(Asn1UniversalString _universalString)
  {
    setElement(_UNIVERSALSTRING, _universalString);
  }

  public void set_bmpString(Asn1BMPString _bmpString)
  {
    setElement(_BMPSTRING, _bmpString);
  }

  public void decode(Asn1BerDecodeBuffer _b, boolean vtx, int implTag) throws Asn1Exception, java.io.IOException
  {
    // The closing length check is skipped when elemTag equals this sentinel.
    int elemTag = -9999;
    Asn1Tag elemExpTag;

    elemExpTag = new Asn1Tag();
    // The mark lets reset() rewind to the start of the tag, so the chosen string's decode can read
    // its own tag and length again.
    _b.mark(8);
    elemTag = _b.decodeTagAndLength(elemExpTag);
    // The count taken here is after the header. It is compared with the count after the element is
    // decoded.
    int len = _b.getByteCount();
    // These are universal-class primitive tags 12, 19, 20, 28 and 30, which are UTF8String,
    // PrintableString, TeletexString, UniversalString and BMPString.
    if (elemExpTag.equals((short)0,(short)0,12))
    {
      _b.reset();
      Asn1UTF8String _utf8String = new Asn1UTF8String();
      _utf8String.decode(_b, true, elemTag);
      // The length must be from 1 to 256. A length of 0 or 257 throws, while 256 is accepted. The
      // same bound appears in every branch and again in encode.
      if (_utf8String.getLength() < 1 || _utf8String.getLength() > 256)
        throw new Asn1ConsVioException(elemNames[15], _utf8String.getLength());
      setElement(_UTF8STRING, _utf8String);
    }
    else if (elemExpTag.equals((short)0,(short)0,19))
    {
      _b.reset();
      Asn1PrintableString _printableString = new Asn1PrintableString();
      _printableString.decode(_b, true, elemTag);
      if (_printableString.getLength() < 1 || _printableString.getLength() > 256)
        throw new Asn1ConsVioException(elemNames[12], _printableString.getLength());
      setElement(_PRINTABLESTRING, _printableString);
    }
    else if (elemExpTag.equals((short)0,(short)0,20))
    {
      _b.reset();
      Asn1T61String _teletexString = new Asn1T61String();
      _teletexString.decode(_b, true, elemTag);
      if (_teletexString.getLength() < 1 || _teletexString.getLength() > 256)
        throw new Asn1ConsVioException(elemNames[14], _teletexString.getLength());
      setElement(_TELETEXSTRING, _teletexString);
    }
    else if (elemExpTag.equals((short)0,(short)0,28))
    {
      _b.reset();
      Asn1UniversalString _universalString = new Asn1UniversalString();
      _universalString.decode(_b, true, elemTag);
      if (_universalString.getLength() < 1 || _universalString.getLength() > 256)
        throw new Asn1ConsVioException(elemNames[11], _universalString.getLength());
      setElement(_UNIVERSALSTRING, _universalString);
    }
    else if (elemExpTag.equals((short)0,(short)0,30))
    {
      _b.reset();
      Asn1BMPString _bmpString = new Asn1BMPString();
      _bmpString.decode(_b, true, elemTag);
      if (_bmpString.getLength() < 1 || _bmpString.getLength() > 256)
        throw new Asn1ConsVioException(elemNames[13], _bmpString.getLength());
      setElement(_BMPSTRING, _bmpString);
    }
    else
    {
      // Any tag outside the five listed is rejected before an element is set.
      throw new Asn1InvalidChoiceOptionException(_b, elemExpTag);
    }
    // If decodeTagAndLength returned 10 and the string's decode advanced the count by 10, the
    // check passes. Any other difference throws Asn1InvalidLengthException.
    int bytesRead = _b.getByteCount() - len;
    if (elemTag != -9999 && elemTag != bytesRead)
      throw new Asn1InvalidLengthException();
  }

  /**
   * Exactly one case runs, so size is the byte count that the selected string's encode returns.
   * The explicit argument is not consulted, and each alternative always writes its own tag.
   */
  public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception
  {
    int size = 0;
    switch(choiceID)
    {
      case _UTF8STRING:
        Asn1UTF8String _utf8String = (Asn1UTF8String)getElement();
        if (_utf8String.getLength() < 1 || _utf8String.getLength() > 256)
          throw new Asn1ConsVioException(elemNames[4], _utf8String.getLength());
        size += _utf8String.encode(_b, true);
        break;
      case _PRINTABLESTRING:
        Asn1PrintableString _printableString = (Asn1PrintableString)getElement();
        if (_printableString.getLength() < 1 || _printableString.getLength() > 256)
          throw new Asn1ConsVioException(elemNames[3], _printableString.getLength());
        size += _printableString.encode(_b, true);
        break;
      case _TELETEXSTRING:
        Asn1T61String _teletexString = (Asn1T61String)getElement();
        if (_teletexString.getLength() < 1 || _teletexString.getLength() > 256)
          throw new Asn1ConsVioException(elemNames[2], _teletexString.getLength());
        size += _teletexString.encode(_b, true);
        break;
      case _UNIVERSALSTRING:
        Asn1UniversalString _universalString = (Asn1UniversalString)getElement();
        if (_universalString.getLength() < 1 || _universalString.getLength() > 256)
          throw new Asn1ConsVioException(elemNames[0], _universalString.getLength());
        size += _universalString.encode(_b, true);
        break;
      case _BMPSTRING:
        Asn1BMPString _bmpString = (Asn1BMPString)getElement();
        if (_bmpString.getLength() < 1 || _bmpString.getLength() > 256)
          throw new Asn1ConsVioException(elemNames[1], _bmpString.getLength());
        size += _bmpString.encode(_b, true);
        break;
      default:
        // This is reached when no alternative was ever set.
        throw new Asn1InvalidChoiceOptionException();
    }
    return size;
  }

  /**
   * Prints the variable name with entry 16, then the chosen element one indent level deeper under
   * its alternative name. The element line is skipped when element is null.
   */
  public void print(java.io.PrintStream _out, String _varName, int _level)
  {
    indent(_out, _level);
    _out.println(_varName + elemNames[16]);
    if (element != null) element.print(_out, getElemName(), _level + 1);
    indent(_out, _level);
    _out.println("");
  }

  /**
   * The 17 entries are split by use: encode uses indexes 0 to 4, getElemName uses 5 to 10, decode
   * uses 11 to 15, and print uses 16.
   */
  private static final String[] elemNames = new String[17];
  static
  {
    // element names and constraint messages are kept XOR-masked and unmasked here
    String[] _src = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
    for (int _c = 0; _c < 17; _c++)
    {
      char[]_o=_src[_c].toCharArray();
      int _q=0;
      do
      {
        // The key repeats every five characters and is chosen by position q % 5. Because XOR
        // undoes itself, applying the same key again restores the masked form.
        _o[_q]^=_q%5==0?0x3F:_q%5==1?0x2E:_q%5==2?0x19:_q%5==3?0x40:0x46;
        _q++;
      }
      while(_q<_o.length);
      // Interning shares one instance for equal strings across classes that build the same text.
      elemNames[_c]=new String(_o).intern();
    }
    // Runs once at class load, after the table is filled, and passes DomainNameKeys.KeyHolder to
    // the inherited setKey.
    setKey(DomainNameKeys.KeyHolder);
  }
}
