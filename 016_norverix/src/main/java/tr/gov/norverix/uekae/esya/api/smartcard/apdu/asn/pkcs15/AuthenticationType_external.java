/*
 * Holds the four attribute parts of an authentication object and converts them to and from BER,
 * with print for a readable dump. decode reads the elements in a fixed order from a context
 * bounded by the content length, and fails on any required element that is absent or on any
 * element that repeats after the last one. encode writes the fields last to first, and writes each
 * tag and length after its content, so the buffer fills from the end backward. All text for errors
 * and print labels comes from the shared messages array.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Null;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

public class AuthenticationType_external extends Asn1Type
{
  private static final long serialVersionUID = 55;
  /**
   * Outer tag used only when encode or decode is called with _explicit true: context-specific
   * class (128), constructed form (32), tag number 2.
   */
  public static final Asn1Tag TAG = new Asn1Tag((short) 128, (short) 32, 2);

  public CommonObjectAttributes commonObjectAttributes;
  public CommonAuthenticationObjectAttributes classAttributes;
  /**
   * Optional, unlike the other three fields; null means it is omitted from the encoding.
   */
  public Asn1Null subClassAttributes;
  public ExternalAuthObjectAttributes typeAttributes;

  public AuthenticationType_external()
  {
    init();
  }

  /**
   * decode calls this before reading, so a reused object keeps no field from an earlier decode
   * when an optional element is absent.
   */
  public void init()
  {
    commonObjectAttributes = null;
    classAttributes = null;
    subClassAttributes = null;
    typeAttributes = null;
  }

  public AuthenticationType_external(CommonObjectAttributes commonObjectAttributes_, CommonAuthenticationObjectAttributes classAttributes_, Asn1Null subClassAttributes_, ExternalAuthObjectAttributes typeAttributes_)
  {
    commonObjectAttributes = commonObjectAttributes_;
    classAttributes = classAttributes_;
    subClassAttributes = subClassAttributes_;
    typeAttributes = typeAttributes_;
  }

  public AuthenticationType_external(CommonObjectAttributes commonObjectAttributes_, CommonAuthenticationObjectAttributes classAttributes_, ExternalAuthObjectAttributes typeAttributes_)
  {
    commonObjectAttributes = commonObjectAttributes_;
    classAttributes = classAttributes_;
    subClassAttributes = null;
    typeAttributes = typeAttributes_;
  }

  /**
   * If _explicit is true, matchTag reads the outer TAG and returns its content length, and the
   * caller's _implicitLength is ignored; otherwise the caller must pass the length of content
   * already past the tag.
   */
  public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _implicitLength) throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException
  {
    Asn1BerDecodeContext _ctxt = null;
    IntHolder _elmtLen = new IntHolder();
    int _decodeLength;

    try
    {
      if (_explicit)
        _implicitLength = matchTag(_b, TAG);
    }
    catch(Asn1Exception ex)
    {
      throw ex;
    }

    _decodeLength = _implicitLength;

    init();

    // The context limits element matching to _decodeLength bytes, so an optional element is looked
    // for only inside this value's content.
    _ctxt = new Asn1BerDecodeContext(_b, _decodeLength);
    try
    {
      if (_ctxt.matchElemTag((short) 0, (short) 32, 16, _elmtLen, false))
      {
        commonObjectAttributes = new CommonObjectAttributes();
        commonObjectAttributes.decode(_b, true, _elmtLen.value);
      }
      else
      {
        throw new Asn1MissingRequiredException(_b, messages[2]);
      }

      if (_ctxt.matchElemTag((short) 0, (short) 32, 16, _elmtLen, false))
      {
        classAttributes = new CommonAuthenticationObjectAttributes();
        classAttributes.decode(_b, true, _elmtLen.value);
      }
      else
      {
        throw new Asn1MissingRequiredException(_b, messages[1]);
      }

      // The optional [0] wrapper; if its tag is absent, subClassAttributes stays null from init
      // and decoding moves on to [1].
      if (_ctxt.matchElemTag((short) 128, (short) 32, 0, _elmtLen, true))
      {
        // Bytes consumed by the inner decode are measured against the wrapper's declared length:
        // with a declared length of 2 and 2 bytes consumed the check passes, but 3 declared
        // against 2 consumed throws.
        int subClassAttributes_len = _b.getByteCount();
        subClassAttributes = new Asn1Null();
        subClassAttributes.decode(_b, true, _elmtLen.value);

        subClassAttributes_len = _b.getByteCount() - subClassAttributes_len;
        try
        {
          if (subClassAttributes_len != _elmtLen.value && _elmtLen.value != -9999)
            throw new Asn1InvalidLengthException();
        }
        catch(Asn1Exception ex)
        {
          throw ex;
        }

        // -9999 marks an indefinite length, so the wrapper's content must be closed by an
        // end-of-contents tag.
        if (_elmtLen.value == -9999)
        {
          try
          {
            matchTag(_b, Asn1Tag.EOC);
          }
          catch(Asn1Exception e)
          {
            throw e;
          }
        }
      }

      // The [1] wrapper is checked the same way as [0], but it is required.
      if (_ctxt.matchElemTag((short) 128, (short) 32, 1, _elmtLen, true))
      {
        int typeAttributes_len = _b.getByteCount();
        typeAttributes = new ExternalAuthObjectAttributes();
        typeAttributes.decode(_b, true, _elmtLen.value);

        typeAttributes_len = _b.getByteCount() - typeAttributes_len;
        try
        {
          if (typeAttributes_len != _elmtLen.value && _elmtLen.value != -9999)
            throw new Asn1InvalidLengthException();
        }
        catch(Asn1Exception ex)
        {
          throw ex;
        }
        if (_elmtLen.value == -9999)
        {
          try
          {
            matchTag(_b, Asn1Tag.EOC);
          }
          catch(Asn1Exception e)
          {
            throw e;
          }
        }
      }
      else
      {
        throw new Asn1MissingRequiredException(_b, messages[0]);
      }

      // A repeated element tag after the last field means the elements are out of order
      if (!_ctxt.expired())
      {
        Asn1Tag _decodeTag = _b.peekTag();
        try
        {
          if (_decodeTag.equals((short) 0, (short) 32, 16) || _decodeTag.equals((short) 128, (short) 32, 0) || _decodeTag.equals((short) 128, (short) 32, 1))
            throw new Asn1SeqOrderException();
        }
        catch(Asn1Exception ex)
        {
          throw ex;
        }
      }

      // An indefinite outer length needs its end-of-contents tag read here, and only when this
      // method read the outer tag itself.
      if (_explicit && _decodeLength == -9999)
        matchTag(_b, Asn1Tag.EOC);

      return;
    }
    catch(Asn1Exception ex)
    {
      throw ex;
    }
  }

  /**
   * Returns the number of bytes written, including the outer tag and length when _explicit is
   * true.
   */
  public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws com.solnero.asn1j.runtime.Asn1Exception
  {
    int _totalLen = 0;
    int _seqLen = 0;

    if (typeAttributes != null)
    {
      _seqLen = typeAttributes.encode(_b, true);
      // The wrapper's length is the inner content length. The total adds the content and the
      // header bytes returned by encodeTagAndLength.
      _totalLen = _totalLen + _seqLen + _b.encodeTagAndLength((short) 128, (short) 32, 1, _seqLen);
    }
    else
    {
      throw new Asn1MissingRequiredException(messages[4] );
    }

    if (subClassAttributes != null)
    {
      _seqLen = subClassAttributes.encode(_b, true);
      _totalLen = _totalLen + _seqLen + _b.encodeTagAndLength((short) 128, (short) 32, 0, _seqLen);
    }

    // classAttributes and commonObjectAttributes get no context wrapper; each writes its own tag
    // because it is encoded with explicit true.
    if (classAttributes != null)
    {
      _seqLen = classAttributes.encode(_b, true);
      _totalLen = _totalLen + _seqLen;
    }
    else
    {
      throw new Asn1MissingRequiredException(messages[5] );
    }

    if (commonObjectAttributes != null)
    {
      _seqLen = commonObjectAttributes.encode(_b, true);
      _totalLen = _totalLen + _seqLen;
    }
    else
    {
      throw new Asn1MissingRequiredException(messages[3] );
    }

    if (_explicit)
    {
      // The outer header can only be written once the length of all content is known, which is why
      // it comes last here.
      _totalLen = _totalLen + _b.encodeTagAndLength(TAG, _totalLen);
    }

    return _totalLen;
  }

  public void print(java.io.PrintStream _out, String _varName, int _level)
  {
    indent(_out, _level);
    _out.println(_varName + messages[6] );

    // Each present field is printed one level deeper than this value's own label; null fields are
    // skipped.
    if (commonObjectAttributes != null)
    {
      commonObjectAttributes.print(_out, messages[10], _level + 1);
    }

    if (classAttributes != null)
    {
      classAttributes.print(_out, messages[9], _level + 1);
    }

    if (subClassAttributes != null)
    {
      subClassAttributes.print(_out, messages[7], _level + 1);
    }

    if (typeAttributes != null)
    {
      typeAttributes.print(_out, messages[8], _level + 1);
    }

    indent(_out, _level);
    _out.println( "");
  }

  // Each character is XOR-ed with a repeating five-value key
  private static String[] decode(String[] encoded)
  {
    // The key cycles by character position, so the same character encrypts differently at
    // positions 0 and 5 apart only when the key values differ.
    for (int i = 0; i < encoded.length; i++)
    {
      char[] chars = encoded[i].toCharArray();
      for (int j = 0; j < chars.length; j++)
      {
        int key;
        switch (j % 5)
        {
          case 0:
            key = 40;
            break;
          case 1:
            key = 105;
            break;
          case 2:
            key = 104;
            break;
          case 3:
            key = 22;
            break;
          default:
            key = 110;
            break;
        }
        chars[j] = (char) (chars[j] ^ key);
      }
      // The array passed in is changed in place and returned; each result is interned.
      encoded[i] = new String(chars).intern();
    }
    return encoded;
  }

  /**
   * Built once when the class loads. Indexes 0 to 5 are used for missing-element errors (decode
   * uses 0 to 2, encode uses 3 to 5), and 6 to 10 are used for print labels.
   */
  private static final String[] messages = decode(new String[]{
/* 0 */ "", 
/* 1 */ "", 
/* 2 */ "", 
/* 3 */ "", 
/* 4 */ "", 
/* 5 */ "", 
/* 6 */ "", 
/* 7 */ "", 
/* 8 */ "", 
/* 9 */ "", 
/* 10 */ ""
  });
}
