/*
 * Encodes and decodes, in BER, a SEQUENCE of an optional algorithm identifier followed by a
 * required digest octet string whose length must be 8 to 128 bytes. Decode clears both fields,
 * reads the optional member only when its tag is next, requires the digest, and then rejects any
 * further member of either kind. Encode writes the parts in reverse into the buffer. Print walks
 * the present members.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs5.AlgorithmIdentifier;

public class DigestInfoWithDefault extends Asn1Type
{
  private static final long serialVersionUID = 55L;
  /**
   * Optional: null means absent, and encode then leaves it out.
   */
  public AlgorithmIdentifier digestAlg;
  /**
   * Required: encode throws if it is null, and both encode and decode reject a length outside 8 to
   * 128 bytes.
   */
  public Asn1OctetString digest;
  
  public DigestInfoWithDefault() {
    init();
  }
  
  public DigestInfoWithDefault(AlgorithmIdentifier digestAlg_, Asn1OctetString digest_) {
    digestAlg = digestAlg_;
    digest = digest_;
  }
  
  /**
   * Leaves digestAlg null, so the algorithm is left out of the encoding.
   */
  public DigestInfoWithDefault(Asn1OctetString digest_) {
    digest = digest_;
  }
  
  public DigestInfoWithDefault(AlgorithmIdentifier digestAlg_, byte[] digest_) {
    digestAlg = digestAlg_;
    digest = new Asn1OctetString(digest_);
  }
  
  public DigestInfoWithDefault(byte[] digest_) {
    digest = new Asn1OctetString(digest_);
  }
  
  /**
   * Decode calls this before reading, so no field from an earlier value survives a new decode.
   */
  public void init() {
    digestAlg = null;
    digest = null;
  }
  
  @Override
  public void decode(Asn1BerDecodeBuffer _b, boolean explicitTagging, int implicitLen)
    throws Asn1Exception, IOException
  {
    int seqTaglen;
    try
    {
      // With explicit tagging the outer SEQUENCE header is read here; otherwise the caller has
      // already read the header and passes its content length.
      if (explicitTagging) {
        seqTaglen = matchTag(_b, Asn1Tag.SEQUENCE);
      } else {
        seqTaglen = implicitLen;
      }
    }
    catch (Asn1Exception ex) {
      throw ex;
    }
    
    init();
    
    // The context bounds tag matching by the sequence's content length, so tags past its end are
    // not taken as members.
    Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, seqTaglen);
    IntHolder elemLen = new IntHolder();
    try {
      // Universal constructed tag 16 is SEQUENCE; the algorithm is decoded only when the next
      // element carries it, and otherwise it stays null.
      if (_c.matchElemTag((short)0, (short)32, 
        16, elemLen, false))
      {
        digestAlg = new AlgorithmIdentifier();
        digestAlg.decode(_b, true, elemLen.value);
      }
    } catch (Asn1Exception ex) { throw ex;
    }
    try
    {
      // Universal primitive tag 4 is OCTET STRING, and the digest must be present.
      if (!_c.matchElemTag((short)0, 
        (short)0, 4, elemLen, false)) {
        throw new Asn1MissingRequiredException(_b, 
          messages[2]);
      }
      
      digest = new Asn1OctetString();
      digest.decode(_b, true, elemLen.value);
    }
    catch (Asn1Exception ex) {
      throw ex;
    }
    try {
      // For example, a 20-byte digest passes, while a 4-byte or a 200-byte one throws.
      if ((digest.getLength() < 8) || (digest.getLength() > 128))
      {
        throw new Asn1ConsVioException(messages[3], 
          digest.getLength());
      }
      try
      {
        // A further SEQUENCE or OCTET STRING left inside the content means a repeated or misplaced
        // member, so decoding fails.
        if (!_c.expired()) {
          Asn1Tag _t = _b.peekTag();
          if ((_t.equals((short)0, (short)32, 
            16)) || 
            (_t.equals((short)0, (short)0, 4)))
          {
            throw new Asn1SeqOrderException();
          }
        }
      } catch (Asn1Exception ex) { 
        throw ex;
      }
      if (explicitTagging) {
        // A length of -9999 marks indefinite length, whose content ends with an end-of-contents
        // marker that must be read here.
        if (seqTaglen == -9999) {
          matchTag(_b, Asn1Tag.EOC);
        }
      }
    } catch (Asn1Exception ex) { throw ex;
    }
  }
  
  /**
   * The buffer fills from its end, so the digest is written first, then the algorithm, then the
   * header that comes before them. Example: a 20-byte digest with no algorithm takes 2+20 = 22
   * bytes, and a 2-byte SEQUENCE header brings the total to 24.
   */
  public int encode(Asn1BerEncodeBuffer _b, boolean explicitTagging) throws Asn1Exception
  {
    int _totlen = 0; try {
      if (digest == null) {
        throw new Asn1MissingRequiredException(
          messages[1]);
      }
      if ((digest.getLength() < 8) || (digest.getLength() > 128))
      {
        throw new Asn1ConsVioException(messages[0], 
          digest.getLength());
      }
      _totlen += digest.encode(_b, true);
      if (ReferencedValue.b) {
        throw new Asn1MissingRequiredException(
          messages[1]);
      }
    } catch (Asn1Exception ex) { throw ex;
    }
    try {
      if (digestAlg != null) {
        _totlen += digestAlg.encode(_b, true);
      }
      // Without explicit tagging only the contents are written, and the caller adds its own tag.
      if (explicitTagging) {
        _totlen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totlen);
      }
    } catch (Asn1Exception ex) { throw ex; }
    
    return _totlen;
  }
  
  /**
   * Prints the value name, then each present member one level deeper, then an indented blank line.
   */
  @Override
  public void print(PrintStream _out, String _varName, int _level)
  {
    try {
      indent(_out, _level);
      _out.println(_varName + messages[6]);
      if (digestAlg != null) {
        digestAlg.print(_out, messages[4], _level + 1);
      }
      if (digest != null) {
        digest.print(_out, messages[5], _level + 1);
      }
    } catch (Asn1ConsVioException ex) { throw ex;
    }
    indent(_out, _level);
    _out.println("");
  }
  
  
  private static final String[] messages;
  
  
  // The message texts are kept masked and are unmasked once at class load.
  static
  {
    String[] _m = { "", "", "", "", "", "", "" };
    for (int _index = 0; _index < _m.length; _index++) {
      _m[_index] = unmask(_m[_index]);
    }
    messages = _m;
    setKey(a.a);
  }
  
  /**
   * XORs each character with a key picked by its position modulo 5 and interns the result; an
   * empty input gives an empty string.
   */
  private static String unmask(String _s)
  {
    char[] _c1 = _s.toCharArray();
    for (int i = 0; i < _c1.length; i++) {
      int _k;
      switch (i % 5) {
      case 0:
        _k = 100;
        break;
      case 1:
        _k = 14;
        break;
      case 2:
        _k = 98;
        break;
      case 3:
        _k = 52;
        break;
      default:
        _k = 112;
        break;
      }
      _c1[i] = ((char)(_c1[i] ^ _k));
    }
    return new String(_c1).intern();
  }
}
