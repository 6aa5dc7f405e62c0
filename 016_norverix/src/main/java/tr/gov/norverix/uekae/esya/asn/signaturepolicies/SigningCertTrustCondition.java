/*
 * Holds two required ASN.1 elements and converts them to and from BER: a CertificateTrustTrees
 * (signerTrustTrees) followed by a CertRevReq (signerRevReq). decode clears the fields, then reads
 * both elements in that fixed order inside the enclosing SEQUENCE's length. encode writes them
 * back in reverse and adds the SEQUENCE header last. print writes an indented tree. Error texts
 * and print labels come from a static message table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SigningCertTrustCondition
extends Asn1Type
{
  public CertificateTrustTrees signerTrustTrees;
  public CertRevReq signerRevReq;
  
  public SigningCertTrustCondition() { init(); }
  /**
   * Stores both arguments without checking them; a null here is only caught when encode runs.
   */
  public SigningCertTrustCondition(CertificateTrustTrees signerTrustTrees, CertRevReq signerRevReq)
  {
    this.signerTrustTrees = signerTrustTrees; this.signerRevReq = signerRevReq;
  }
  
  /**
   * decode calls this before reading anything, so a reused instance never keeps a value from an
   * earlier decode.
   */
  public void init()
  {
    signerTrustTrees = null;
    signerRevReq = null;
  }
  
  public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _implicitLength)
    throws Asn1Exception, IOException
  {
    int _lenSignerRevReq = 0;
    
    // When explicit, the outer SEQUENCE tag is read here and its length bounds the content.
    // Otherwise the caller has already read the tag and passes in the length.
    if (_explicit) _lenSignerRevReq = matchTag(_b, Asn1Tag.SEQUENCE); else {
      _lenSignerRevReq = _implicitLength;
    }
    
    init();
    // The context limits tag matching to this sequence's content length, so matchElemTag cannot
    // run into the bytes that follow it.
    Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, _lenSignerRevReq);
    IntHolder _ivalue = new IntHolder();
    
    try
    {
      // The triple (class 0, constructed flag 32, number 16) is the universal constructed SEQUENCE
      // tag. Both elements carry it, so they are told apart only by their position.
      if (_c.matchElemTag((short)0, (short)32, 16, _ivalue, false))
      {
        signerTrustTrees = new CertificateTrustTrees();
        signerTrustTrees.decode(_b, true, _ivalue.value); }
      else throw new Asn1MissingRequiredException(_b, messages[1]);
    }
    catch (Asn1Exception e)
    {
      throw e;
    }
    

    try
    {
      // Same tag as the first element; it is reached only after signerTrustTrees has been decoded,
      // which keeps the required order.
      if (_c.matchElemTag((short)0, (short)32, 16, _ivalue, false))
      {
        signerRevReq = new CertRevReq();
        signerRevReq.decode(_b, true, _ivalue.value); }
      else throw new Asn1MissingRequiredException(_b, messages[0]);
    }
    catch (Asn1Exception e)
    {
      throw e;
    }
    


    // If content is left over and starts with yet another SEQUENCE, it is rejected as out of
    // order. Any other trailing tag is left unread.
    if (!_c.expired())
    {
      Asn1Tag _t = _b.peekTag();
      
      try
      {
        if (_t.equals((short)0, (short)32, 16)) {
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
    
    // Components are encoded last-to-first, and the header after them using the summed length, so
    // the buffer is filled from its end backwards.
    if (signerRevReq != null) {
      _totalLength += signerRevReq.encode(_b, true);
      
      if (signerTrustTrees != null) {
        _totalLength += signerTrustTrees.encode(_b, true);
        
        if (_explicit) {
          // Example: with 30 content bytes the short-form header adds a 1-byte tag and a 1-byte
          // length, so 32 is returned. Without explicit only the 30 is returned.
          _totalLength += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLength);
        }
        
        return _totalLength;
      }
      throw new Asn1MissingRequiredException(messages[3]);
    }
    

    throw new Asn1MissingRequiredException(messages[2]);
  }
  
  @Override
  public void print(PrintStream _out, String _varName, int _level)
  {
    try
    {
      indent(_out, _level);
      // Prints the name line at this level, each non-null child one level deeper, and then an
      // indented blank line.
      _out.println(_varName + messages[6]); } catch (Asn1MissingRequiredException e) {
      throw e;
    }
    if (signerTrustTrees != null) {
      signerTrustTrees.print(_out, messages[5], _level + 1);
    }
    
    try
    {
      if (signerRevReq != null) {
        signerRevReq.print(_out, messages[4], _level + 1);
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
    // The message table is built once at class load. Each character is combined with a key picked
    // by its position modulo 5, so the key sequence repeats every five characters. Each result is
    // interned.
    String[] sources = { "", "", "", "", "", "", "" };
    String[] strings = new String[7];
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
          key = 104;
          break;
        case 1: 
          key = 36;
          break;
        case 2: 
          key = 49;
          break;
        case 3: 
          key = 54;
          break;
        default: 
          key = 64;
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
