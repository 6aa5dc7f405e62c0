/*
 * Represents an ASN.1 CHOICE between a NumericString and a PrintableString, each limited to 0..16
 * characters, and converts it to and from BER. decode reads the next header, picks the alternative
 * from its universal tag and stores it through setElement. encode works from choiceID and the
 * stored element, then wraps the result in TAG when explicit tagging is requested. The text table
 * built at class load supplies the names and constraint messages used by print, getElemName and
 * the size checks.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1NumericString;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class AdministrationDomainName extends Asn1Choice
{
  private static final long serialVersionUID = 55;

  private final static String[] _I_TEXTS;
  static
  {
    // Each entry passes through decodeText once at class load, so the rest of the class only reads
    // finished strings from _I_TEXTS.
    String[] s = { "", "", "", "", "", "", "", "" };
    for (int x = 0; x < s.length; x++)
    {
      s[x] = decodeText (s[x]);
    }
    _I_TEXTS = s;
  }

  /**
   * Application class (64), constructed form (32), tag number 2; decode matches it and encode
   * writes it only when the explicit flag is true.
   */
  public static final Asn1Tag TAG = new Asn1Tag((short)64,(short)32,2);

  static
  {
    setKey (RuntimeKey.KEY);
  }

  /**
   * These are the values choiceID takes after setElement; decode stores the same numbers 1 and 2
   * as literals, so they must stay in step.
   */
  public static final byte _NUMERIC = 1;
  public static final byte _PRINTABLE = 2;

  // Reverses the XOR masking of the text constants.
  private static String decodeText (String text)
  {
    char[] c = text.toCharArray ();
    for (int i = 0; i < c.length; i++)
    {
      int key;
      // The key cycles with the character position modulo 5, so positions 0, 5 and 10 share one
      // key, and XOR with the same key restores each character.
      switch (i % 5)
      {
      case 0:
        key = 34;
        break;
      case 1:
        key = 76;
        break;
      case 2:
        key = 49;
        break;
      case 3:
        key = 73;
        break;
      default:
        key = 36;
        break;
      }
      c[i] = (char)(c[i] ^ key);
    }
    return new String (c).intern ();
  }

  public AdministrationDomainName ()
  {
  }

  /**
   * Sets the alternative directly; id should be _NUMERIC or _PRINTABLE, since encode rejects any
   * other choiceID.
   */
  public AdministrationDomainName (byte id, Asn1Type element)
  {
    setElement (id, element);
  }

  public String getElemName ()
  {
    String retval = null;

    // An unset or unknown choiceID falls to the default entry rather than returning null.
    switch (choiceID)
    {
    case _NUMERIC:
      retval = _I_TEXTS[4];
      break;
    case _PRINTABLE:
      retval = _I_TEXTS[3];
      break;
    default:
      retval = _I_TEXTS[5];
    }

    return retval;
  }

  public void set_numeric (Asn1NumericString value)
  {
    setElement (_NUMERIC, value);
  }

  public void set_printable (Asn1PrintableString value)
  {
    setElement (_PRINTABLE, value);
  }

  public void decode (Asn1BerDecodeBuffer _BuF_, boolean _expL_, int _elmLen_)
    throws Asn1Exception, IOException
  {

    if (_expL_)
    {
      _elmLen_ = matchTag(_BuF_, TAG);
    }

    Asn1Tag tag = new Asn1Tag ();

    // Marks the position before the header so that, after reset, the chosen string type re-reads
    // its own tag and length, as it is decoded with explicit set to true.
    _BuF_.mark (8);
    int lenLen;
    lenLen = _BuF_.decodeTagAndLength (tag);
    int _bytesRead_ = _BuF_.getByteCount ();

    // Universal tag 18 is NumericString and 19 is PrintableString; any other tag is not an
    // alternative of this choice and raises Asn1InvalidChoiceOptionException.
    if (tag.equals ((short)0, (short)0, 18))
    {
      _BuF_.reset ();

      Asn1NumericString val = new Asn1NumericString ();
      val.decode (_BuF_, true, lenLen);

      // Size check on the decoded value: a 17-character string gives getLength 17, which exceeds
      // 16 and throws with that length.
      if ((val.getLength () < 0) || (val.getLength () > 16))
        throw new Asn1ConsVioException (_I_TEXTS[1],
                                        val.getLength ());

      setElement (1, val);
    }
    else if (tag.equals ((short)0, (short)0, 19))
    {
      _BuF_.reset ();

      Asn1PrintableString val = new Asn1PrintableString ();
      val.decode (_BuF_, true, lenLen);

      if ((val.getLength () < 0) || (val.getLength () > 16))
        throw new Asn1ConsVioException (_I_TEXTS[0],
                                        val.getLength ());

      setElement (2, val);
    }

    else
      throw new Asn1InvalidChoiceOptionException(_BuF_,tag);

    // The bytes consumed since the header was first read must match the length the header
    // declared, unless lenLen is -9999, in which case the check is skipped.
    int _actElmLen_ = _BuF_.getByteCount () - _bytesRead_;
    if ((lenLen != -9999) && (lenLen != _actElmLen_))
      throw new Asn1InvalidLengthException();
  }

  public int encode (Asn1BerEncodeBuffer _BuF_, boolean _expL_)
    throws Asn1Exception
  {
    int _totLen_ = 0;

    switch (choiceID)
    {
    case _NUMERIC:
    {
      Asn1NumericString val = (Asn1NumericString)getElement ();
      // The same 0..16 limit is checked before writing, so an oversized value passed to
      // set_numeric fails here instead of being encoded.
      if ((val.getLength () < 0) || (val.getLength () > 16))
        throw new Asn1ConsVioException (_I_TEXTS[7],
                                        val.getLength ());
      _totLen_ += val.encode (_BuF_, true);
      break;
    }

    case _PRINTABLE:
    {
      Asn1PrintableString val = (Asn1PrintableString)getElement ();
      if ((val.getLength () < 0) || (val.getLength () > 16))
        throw new Asn1ConsVioException (_I_TEXTS[6],
                                        val.getLength ());
      _totLen_ += val.encode (_BuF_, true);
      break;
    }

    default:
      // Reached when no alternative has been set, so an empty choice cannot be encoded.
      throw new Asn1InvalidChoiceOptionException();
    }

    if (_expL_)
    {
      // The outer tag is added after the content so its length field can use _totLen_; the
      // returned value counts both.
      _totLen_ += _BuF_.encodeTagAndLength (TAG, _totLen_);
    }

    return _totLen_;
  }

  public void print (PrintStream _ps_, String _tn_, int _level_)
  {
    indent (_ps_, _level_);
    _ps_.println (_tn_ + _I_TEXTS[2]);

    // An unset choice prints only the opening and closing lines.
    if (element != null)
    {
      element.print (_ps_, getElemName (), _level_ + 1);
    }

    indent (_ps_, _level_);
    _ps_.println ("");
  }
}
