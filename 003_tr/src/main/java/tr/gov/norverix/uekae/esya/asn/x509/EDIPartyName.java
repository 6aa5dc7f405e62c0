/*
 * Converts an ASN.1 SEQUENCE between objects and BER, with an optional [0] nameAssigner and a
 * required [1] partyName, both DirectoryString. decode takes the fields in tag order, checks each
 * one's declared length against the bytes actually read, and rejects a missing partyName or a
 * field out of order. encode writes partyName and, if set, nameAssigner, each wrapped in its
 * context tag. equals, hashCode and print treat a null field as absent.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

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

public class EDIPartyName extends Asn1Type {
	private static final long serialVersionUID = 55L;
public DirectoryString nameAssigner;

  public DirectoryString partyName;


  public EDIPartyName () {
    init ();
  }
  
  public EDIPartyName
    (DirectoryString nameAssigner_, DirectoryString partyName_) {
    nameAssigner = nameAssigner_;
    partyName = partyName_;
  }
  
  /**
   * Leaves nameAssigner null, so encode omits the optional [0] element.
   */
  public EDIPartyName (DirectoryString partyName_) {
    partyName = partyName_;
  }
  
  public void init () {
    nameAssigner = null;
    partyName = null;
  }
  
  @Override
public boolean equals (Object obj) {
    if (this == obj)
      return true;
    else if (!(obj instanceof EDIPartyName))
      return false;
      
    EDIPartyName other = (EDIPartyName) obj;

    if (nameAssigner == null) {
      if (other.nameAssigner != null)
        return false;
    }
    else if (!nameAssigner.equals (other.nameAssigner))
      return false;
    if (partyName == null) {
      if (other.partyName != null)
        return false;
    }
    else if (!partyName.equals (other.partyName))
      return false;
    return true;
  }
    
  @Override
public int hashCode () {
      int hashResult = 1;
      
      if (nameAssigner != null)
        hashResult = 31 * hashResult + nameAssigner.hashCode ();
      if (partyName != null)
        hashResult = 31 * hashResult + partyName.hashCode ();

    return hashResult;
  }


  @Override
public void decode(Asn1BerDecodeBuffer _buf,boolean explicit,int implicitLen) 
  throws Asn1Exception, IOException    {

    int decodedLen = implicitLen;

    
    if (explicit) decodedLen = matchTag (_buf, Asn1Tag.SEQUENCE);

    // Clears both fields first, so an absent nameAssigner decodes as null rather than keeping an
    // old value.
    init () ;
    
    Asn1BerDecodeContext _context = 
      new Asn1BerDecodeContext (_buf, decodedLen);
    IntHolder _elemLen = new IntHolder ();


    // [0] is context-specific (class 128) and constructed (form 32); if the next tag differs,
    // nameAssigner is skipped as optional and matching moves on to [1].
    if (_context.matchElemTag ((short)128, (short)32, (int)0, _elemLen, true)) {
      int _bytesDecoded = _buf.getByteCount ();

      
      {
      nameAssigner = new DirectoryString();
      nameAssigner.decode (_buf, false,  _elemLen.value);
      }

      // -9999 marks an indefinite length
      int bytesDecoded = _buf.getByteCount() - _bytesDecoded;
      // The string must fill exactly the declared length, e.g. a [0] of 12 bytes whose string
      // decode consumes 10 raises Asn1InvalidLengthException.
      if (bytesDecoded != _elemLen.value &&
          _elemLen.value != -9999)
        throw new Asn1InvalidLengthException ();

    }
      
    // partyName is required, so a missing [1] ends decoding with Asn1MissingRequiredException.
    if (_context.matchElemTag ((short)128, (short)32, (int)1, _elemLen, true)) {
      int _bytesDecoded = _buf.getByteCount ();

      
      {
      partyName = new DirectoryString();
      partyName.decode (_buf, false,  _elemLen.value);
      }

      int bytesDecoded = _buf.getByteCount() - _bytesDecoded;
      if (bytesDecoded != _elemLen.value &&
          _elemLen.value != -9999)
        throw new Asn1InvalidLengthException ();

    }
      else
        throw new Asn1MissingRequiredException (_buf, decodedStrings [3]);
    // Remaining content beginning with [0] or [1] is a repeat or a reorder, such as [1] followed
    // by [0], and fails as a sequence order error.
    if (!_context.expired ()) {
      Asn1Tag _peekedTag = _buf.peekTag ();

      if (_peekedTag.equals ((short)128, (short)32, (int)0) ||
          _peekedTag.equals ((short)128, (short)32, (int)1))
        throw new Asn1SeqOrderException ();

    }
}


  @Override
public int encode
    (Asn1BerEncodeBuffer _buf, boolean explicit) throws Asn1Exception {

    int _totalLen = 0;


    // Written first because tags and lengths follow their content in the buffer, which fills back
    // to front; the finished output reads [0] before [1].
    if (partyName != null) {
      int _contentLen = partyName.encode (_buf, false);
      // Wraps the string encoding in the [1] tag; e.g. 5 content bytes gain a one-byte tag and a
      // one-byte length, making 7.
      _contentLen += _buf.encodeTagAndLength
        ((short)128, (short)32, (int)1, _contentLen);
      
      _totalLen += _contentLen;
    }
    else
      throw new Asn1MissingRequiredException (decodedStrings [4]);
    
    // Optional, so a null nameAssigner is simply not written.
    if (nameAssigner != null) {
      int _contentLen = nameAssigner.encode (_buf, false);
      _contentLen += _buf.encodeTagAndLength
        ((short)128, (short)32, (int)0, _contentLen);
      
      _totalLen += _contentLen;
    }
    
    if (explicit)
      _totalLen += _buf.encodeTagAndLength (Asn1Tag.SEQUENCE, _totalLen);

    return _totalLen;
  }

  
  @Override
public void print (PrintStream _out, String _varName, int _level) {

    indent (_out, _level);
    _out.println (_varName + decodedStrings [1]);
    
    if (nameAssigner != null)
      nameAssigner.print (_out, decodedStrings [0], _level + 1);
    if (partyName != null)
      partyName.print (_out, decodedStrings [2], _level + 1);
        
      indent (_out, _level);

    _out.println ("");
  }

  // stored strings are masked with a repeating five-value XOR pattern
  private static String unmask (String masked) {
    // Same XOR routine as in the other types; positions 0 and 4 of each five-char group share key
    // 62.
    char[] chars = masked.toCharArray ();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0: mask = 62; break;
        case 1: mask = 44; break;
        case 2: mask = 83; break;
        case 3: mask = 120; break;
        default: mask = 62; break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String (chars).intern ();
  }
  
  private static final String[] decodedStrings =
    new String[] {unmask (""), unmask (""), unmask (""), unmask (""),
       unmask ("")};

  static {
    setKey (RuntimeKey.value);
  }
}
