/*
 * Holds a time window of two GeneralizedTime values and converts it to and from BER: notBefore is
 * required and notAfter is optional. decode reads notBefore, then takes notAfter only if another
 * GeneralizedTime follows. encode writes notAfter first when present, then notBefore, then the
 * SEQUENCE header. print and the missing-element errors take their texts from a static message
 * table filled when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SigningPeriod
extends Asn1Type
{
  public Asn1GeneralizedTime notBefore;
  public Asn1GeneralizedTime notAfter;
  
  public SigningPeriod() { init(); }
  public SigningPeriod(Asn1GeneralizedTime notBefore, Asn1GeneralizedTime notAfter)
  {
    this.notBefore = notBefore; this.notAfter = notAfter;
  }
  /**
   * Leaves notAfter null, so encode omits it and the period has no end element.
   */
  public SigningPeriod(Asn1GeneralizedTime notBefore) {
    this.notBefore = notBefore;
  }
  
  /**
   * Both strings are wrapped in Asn1GeneralizedTime objects; this constructor does not check them
   * itself.
   */
  public SigningPeriod(String notBefore, String notAfter)
  {
    this.notBefore = new Asn1GeneralizedTime(notBefore); this.notAfter = new Asn1GeneralizedTime(notAfter);
  }
  public SigningPeriod(String notBefore) {
    this.notBefore = new Asn1GeneralizedTime(notBefore);
  }
  
  public void init()
  {
    notBefore = null;
    notAfter = null;
  }
  
  public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _implicitLength)
    throws Asn1Exception, IOException
  {
    int _lenNotAfter = 0;
    
    // When explicit, the outer SEQUENCE tag is read and its length bounds the content. When not,
    // the caller passes the length of a tag it has already consumed.
    if (_explicit) _lenNotAfter = matchTag(_b, Asn1Tag.SEQUENCE); else {
      _lenNotAfter = _implicitLength;
    }
    
    // Clears both fields first, so an absent notAfter ends up null rather than keeping an earlier
    // value.
    init();
    Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, _lenNotAfter);
    IntHolder _ivalue = new IntHolder();
    
    try
    {
      // The triple (class 0, primitive 0, number 24) is the universal GeneralizedTime tag. Without
      // a match, the required notBefore is reported missing.
      if (_c.matchElemTag((short)0, (short)0, 24, _ivalue, false))
      {
        notBefore = new Asn1GeneralizedTime(true);
        notBefore.decode(_b, true, _ivalue.value); }
      else throw new Asn1MissingRequiredException(_b, messages[0]);
    }
    catch (Asn1Exception e)
    {
      throw e;
    }
    

    try
    {
      // notAfter has the same tag, so only its position after notBefore tells them apart. When
      // there is no match it is simply left null and no error is raised.
      if (_c.matchElemTag((short)0, (short)0, 24, _ivalue, false))
      {
        notAfter = new Asn1GeneralizedTime(true);
        notAfter.decode(_b, true, _ivalue.value);
      }
    }
    catch (Asn1Exception e)
    {
      throw e;
    }
    

    // A third GeneralizedTime after both elements is rejected as out of order. Other trailing tags
    // are not read.
    if (!_c.expired())
    {
      Asn1Tag _t = _b.peekTag();
      
      try
      {
        if (_t.equals((short)0, (short)0, 24)) {
          throw new Asn1SeqOrderException();
        }
      }
      catch (Asn1Exception e)
      {
        throw e;
      }
    }
  }
  
  public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
    throws Asn1Exception
  {
    int _totalLength = 0;
    
    // The buffer is filled from its end, so the optional last element goes in first, and only when
    // it is set.
    if (notAfter != null) {
      _totalLength += notAfter.encode(_b, true);
    }
    
    // notBefore is required: if it is null, an exception is thrown even when notAfter has already
    // been written into the buffer.
    if (notBefore != null) {
      _totalLength += notBefore.encode(_b, true);
      
      if (_explicit) {
        _totalLength += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLength);
      }
      
      // Example: a 17-byte notAfter and a 17-byte notBefore give 34 content bytes. With explicit,
      // a 1-byte tag and a 1-byte short-form length raise the total to 36.
      return _totalLength;
    }
    throw new Asn1MissingRequiredException(messages[1]);
  }
  
  @Override
  public void print(PrintStream _out, String _varName, int _level)
  {
    try
    {
      indent(_out, _level);
      // Prints the name line, each non-null time one level deeper, and then an indented blank line
      // at the starting level.
      _out.println(_varName + messages[4]); } catch (Asn1MissingRequiredException e) {
      throw e;
    }
    if (notBefore != null) {
      notBefore.print(_out, messages[3], _level + 1);
    }
    
    try
    {
      if (notAfter != null) {
        notAfter.print(_out, messages[2], _level + 1);
      }
    }
    catch (Asn1MissingRequiredException e)
    {
      throw e;
    }
    indent(_out, _level);
    _out.println("");
  }
  
  private static final long serialVersionUID = 55L;
  private static final String[] messages;
  
  // Decodes the XOR-obfuscated message strings.
  static
  {
    // Each character is combined with a key chosen by its position modulo 5, repeating every five
    // characters. The interned results fill the message table once, at class load.
    String[] sources = { "", "", "", "", "" };
    String[] strings = new String[5];
    for (int index = 0; index < strings.length; index++)
    {
      char[] decoded = sources[index].toCharArray();
      int len = decoded.length;
      int pos = 0;
      while (pos < len)
      {
        int key;
        switch (pos % 5) {
        case 0: 
          key = 97;
          break;
        case 1: 
          key = 68;
          break;
        case 2: 
          key = 71;
          break;
        case 3: 
          key = 18;
          break;
        default: 
          key = 125;
        }
        decoded[pos] = ((char)(decoded[pos] ^ key));
        pos++;
      }
      strings[index] = new String(decoded).intern();
    }
    messages = strings;
    setKey(StringKeys.KeyMaterial);
  }
}
