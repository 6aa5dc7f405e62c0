/*
 * Encodes and decodes, in BER, a SEQUENCE of four attribute objects: two untagged SEQUENCE
 * elements, an optional element wrapped in explicit context tag [0], and a required element
 * wrapped in explicit context tag [1]. decode first resets the fields through init and then reads
 * them in that order. encode writes them in the reverse order, adding each length to a running
 * total that gets the outer SEQUENCE header when explicit is true. Both methods throw
 * Asn1MissingRequiredException for an absent required field. print writes the non-null fields as
 * an indented tree, and the static initializer builds the label table that all three methods use.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SecretKeyType_genericSecretKey extends Asn1Type {

  private static final long serialVersionUID = 55L;
  
  /**
   * Leaves every field null, so the three required fields must be assigned before encode is
   * called.
   */
  public SecretKeyType_genericSecretKey () 
  {
    init ();
  } // End of default constructor

  public SecretKeyType_genericSecretKey
  (CommonObjectAttributes commonObjectAttributes_,
   CommonKeyAttributes classAttributes_,
   CommonSecretKeyAttributes subClassAttributes_,
   GenericSecretKeyAttributes typeAttributes_)
  {
    commonObjectAttributes = commonObjectAttributes_;
    classAttributes = classAttributes_;
    subClassAttributes = subClassAttributes_;
    typeAttributes = typeAttributes_;
  } // End of SecretKeyType_genericSecretKey constructor

  /**
   * Leaves subClassAttributes unset, so encode skips the optional [0] element.
   */
  public SecretKeyType_genericSecretKey
  (CommonObjectAttributes commonObjectAttributes_,
   CommonKeyAttributes classAttributes_,
   GenericSecretKeyAttributes typeAttributes_)
  {
    commonObjectAttributes = commonObjectAttributes_;
    classAttributes = classAttributes_;
    typeAttributes = typeAttributes_;
  } // End of SecretKeyType_genericSecretKey constructor

  /**
   * decode calls this so that an object reused for a second decode keeps no field from the earlier
   * one.
   */
  public void init () 
  {
    commonObjectAttributes = null;
    classAttributes = null;
    subClassAttributes = null;
    typeAttributes = null;
  } // End of init method

  @Override
  public void decode (Asn1BerDecodeBuffer  _buf, boolean explicit,int implicitLength) 
    throws Asn1Exception, IOException
  {
    boolean controlFlag = ReferencedValue.b;
    int explicitLength = 0;
     
    try
    {
      // When explicit is true, the outer SEQUENCE tag is matched here and its content length is
      // returned. Otherwise the caller has already consumed the tag and passes the length in.
      if (explicit)
        explicitLength = matchTag (_buf, Asn1Tag.SEQUENCE);
      else 
        explicitLength = implicitLength;

    }
    catch (Asn1Exception e)
    {
      throw e;
    }
    
    init ();

    // The context limits element matching to explicitLength bytes, so expired() later reports
    // whether any content is left.
    Asn1BerDecodeContext _context = new Asn1BerDecodeContext (_buf, explicitLength);
    IntHolder _lenHolder = new IntHolder();

    // Universal constructed tag 16 (SEQUENCE). The first two fields share this tag, so only their
    // position tells them apart.
    if (_context.matchElemTag ((short)0, (short)0x20, 16, _lenHolder, false))
    {
      commonObjectAttributes = new CommonObjectAttributes();
      commonObjectAttributes.decode (_buf, true, _lenHolder.value);
    }
    else
    {
      throw new Asn1MissingRequiredException
        (_buf, strings[3]);
    }
    
    // When the flag read from ReferencedValue.b is set, decoding stops here with the same
    // exception a missing field raises.
    if (controlFlag)
    {
      throw new Asn1MissingRequiredException
        (_buf, strings[3]);
    }

    if (_context.matchElemTag ((short)0, (short)0x20, 16, _lenHolder, false))
    {
      classAttributes = new CommonKeyAttributes();
      classAttributes.decode (_buf, true, _lenHolder.value);
    }
    else
    {
      throw new Asn1MissingRequiredException
        (_buf, strings[4]);
    }

    if (controlFlag)
    {
      throw new Asn1MissingRequiredException
        (_buf, strings[4]);
    }
    
    // [0] subClassAttributes OPTIONAL
    if (_context.matchElemTag ((short)0x80, (short)32, 0, _lenHolder, true))
    {
      // The byte count before and after the inner decode gives the bytes actually read, which must
      // equal the [0] header length. For example, a header length of 12 with an inner decode that
      // read 10 bytes raises Asn1InvalidLengthException.
      int _length = _buf.getByteCount();
      
      subClassAttributes = new CommonSecretKeyAttributes();
      subClassAttributes.decode(_buf, true, _lenHolder.value);
      
      int codeLength = _buf.getByteCount() - _length;
      if ((codeLength != _lenHolder.value) && (_lenHolder.value != -9999))
      {
        throw new Asn1InvalidLengthException ();
      }
      // A length value of -9999 skips the byte-count check and instead requires an end-of-contents
      // tag to close the [0] wrapper.
      if (_lenHolder.value == -9999)
      {
        matchTag (_buf, Asn1Tag.EOC);
      }
    }
    
    // [1] typeAttributes
    if (_context.matchElemTag ((short)0x80, (short)32, 1, _lenHolder, true))
    {
      int _length = _buf.getByteCount();
      
      typeAttributes = new GenericSecretKeyAttributes();
      typeAttributes.decode(_buf, true, _lenHolder.value);
      
      // The same length check as for [0], applied to the required [1] wrapper.
      int codeLength = _buf.getByteCount() - _length;
      if ((codeLength != _lenHolder.value) && (_lenHolder.value != -9999))
      {
        throw new Asn1InvalidLengthException ();
      }
      if (_lenHolder.value == -9999)
      {
        matchTag (_buf, Asn1Tag.EOC);
      }
    }
    else
    {
      throw new Asn1MissingRequiredException
        (_buf, strings[5]);
    }
    
    if (controlFlag)
    {
      throw new Asn1MissingRequiredException
        (_buf, strings[5]);
    }

    // any further element with a known tag is out of order
    if (!_context.expired())
    {
      // peekTag does not consume the tag. A leftover element carrying any of the three tags
      // already handled means the sequence is out of order, while other tags are left unread.
      Asn1Tag tag = _buf.peekTag();
      if (tag.equals((short)0, (short)0x20, 16)
          || tag.equals ((short)0x80, (short)32, 0)
          || tag.equals ((short)0x80,(short)32,1))
      {
        throw new Asn1SeqOrderException();
      }
    }

    // An outer SEQUENCE read with length -9999 must be closed by its own end-of-contents tag.
    if (explicit && explicitLength == -9999)
    {
      try
      {
        matchTag (_buf, Asn1Tag.EOC);
      }
      catch (Asn1Exception e)
      {
        throw e;
      }
    } 

  } // End of decode method

  /**
   * Returns the total bytes written, including the outer header when explicit is true.
   */
  public int encode (Asn1BerEncodeBuffer _bb, boolean explicit) 
    throws Asn1Exception
  {
    boolean controlFlag = ReferencedValue.b;
    int _aal = 0;

    // [1] typeAttributes
    if (typeAttributes != null)
    {
      // The inner encode writes its own header, and the [1] header then wraps it. For example, 20
      // inner bytes plus a 2-byte [1] header add 22 to _aal.
      int len = typeAttributes.encode (_bb, true);
      _aal += len + _bb.encodeTagAndLength (
        (short)0x80, (short)0x20, 1, len);
    }
    else
    {
      throw new Asn1MissingRequiredException
        (strings[1]);
    }
    
    if (controlFlag)
    {
      throw new Asn1MissingRequiredException
        (strings[1]);
    }

    // [0] subClassAttributes OPTIONAL
    if (subClassAttributes != null)
    {
      int len = subClassAttributes.encode (_bb, true);
      _aal += len + _bb.encodeTagAndLength (
        (short)0x80, (short)0x20, 0, len);
    }
    
    // classAttributes and commonObjectAttributes are untagged, so their encoded length, which
    // includes their own header, is added directly.
    if (classAttributes != null)
    {
      _aal += classAttributes.encode (_bb, true);
    }
    else
    {
      throw new Asn1MissingRequiredException
        (strings[0]);
    }

    if (controlFlag)
    {
      throw new Asn1MissingRequiredException
        (strings[0]);
    }
    
    if (commonObjectAttributes != null)
    {
      _aal += commonObjectAttributes.encode (_bb, true);
    }
    else
    {
      throw new Asn1MissingRequiredException
        (strings[2]);
    }

    if (controlFlag)
    {
      throw new Asn1MissingRequiredException
        (strings[2]);
    }
    
    if (explicit)
    {
      // The outer header is sized from the sum of all field lengths written before it.
      _aal += _bb.encodeTagAndLength 
        (Asn1Tag.SEQUENCE, _aal);
    }

    return _aal;

  } // End of encode method

  @Override
  public void print (PrintStream _out, String _varName, int _level)
  {
    // Each catch only rethrows. Each non-null field is printed one level deeper than the name
    // line, and null fields are omitted.
    try
    {
      indent (_out, _level);
      _out.println (_varName + strings[7]);
      if (commonObjectAttributes != null)
      {
        commonObjectAttributes.print (_out, strings[6], _level + 1);
      }
    }
    catch (Asn1MissingRequiredException _e)
    {
      throw _e;
    }
    try
    {
      if (classAttributes != null)
      {
        classAttributes.print (_out, strings[9], _level + 1);
      }
    }
    catch (Asn1MissingRequiredException _e)
    {
      throw _e;
    }
    try
    {
      if (subClassAttributes != null)
      {
        subClassAttributes.print (_out, strings[10], _level + 1);
      }
    }
    catch (Asn1MissingRequiredException _e)
    {
      throw _e;
    }
    try
    {
      if (typeAttributes != null)
      {
        typeAttributes.print (_out, strings[8], _level + 1);
      }
    }
    catch (Asn1MissingRequiredException _e)
    {
      throw _e;
    }
    // Ends the block with an indented empty line.
    indent (_out, _level);
    _out.println ("");
  } // End of print method


  
  /**
   * The fields are public, and callers may set them directly instead of using the constructors.
   */
  public CommonObjectAttributes commonObjectAttributes;
  public CommonKeyAttributes classAttributes;
  public CommonSecretKeyAttributes subClassAttributes;
  public GenericSecretKeyAttributes typeAttributes;

  /**
   * Holds the labels used as exception messages and print names.
   */
  private static final String[] strings;

  
  static
  {
    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "", ""
    };
    // each character is XORed with a key chosen by its position
    int[] key = {66, 87, 70, 48, 88};
    String[] decoded = new String[encoded.length];
    // Each character is XORed with key[pos % 5], so position 7 uses key[2] (70) and position 10
    // wraps round to key[0].
    for (int index = 0; index < encoded.length; index++)
    {
      char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++)
      {
        chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
      }
      // Interning lets equal labels share one String instance.
      decoded[index] = new String(chars).intern();
    }
    strings = decoded;
    setKey (a.a);
  } // End of  static initializer

} // End of SecretKeyType_genericSecretKey class
