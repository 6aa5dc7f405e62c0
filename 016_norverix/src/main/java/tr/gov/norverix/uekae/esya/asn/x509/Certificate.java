/*
 * Models an X.509 certificate as its three parts (the to-be-signed body, the signature algorithm
 * and the signature bit string) and converts it to and from BER. decode reads the three elements
 * in order and fails as soon as one is missing. encode writes them last-first and adds the
 * SEQUENCE header afterward, so the buffer must be filled from its end. equals and hashCode
 * compare the parts field by field, treating null as a value. Error and print labels come from a
 * string table built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

public class Certificate extends Asn1Type
{
  private static final long serialVersionUID = 55L;
  /**
   * Public and null until set or decoded; encode needs all three to be non-null.
   */
  public TBSCertificate tbsCertificate;
  public AlgorithmIdentifier signatureAlgorithm;
  public Asn1BitString signature;
  
  public Certificate() {
    super();
    
    init();
  }
  
  /**
   * Stores the references as given without checks, so a null here only fails later, in encode.
   */
  public Certificate(TBSCertificate tbsCertificate_,
                     AlgorithmIdentifier signatureAlgorithm_,
                     Asn1BitString signature_)
  {
    tbsCertificate = tbsCertificate_;
    signatureAlgorithm = signatureAlgorithm_;
    signature = signature_;
  }
  
  /**
   * decode calls this first, so if a decode fails partway the object holds none of the values from
   * an earlier decode.
   */
  public void init() {
    tbsCertificate = null;
    signatureAlgorithm = null;
    signature = null;
  }
  
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof Certificate)) {
      return false;
    }
    
    Certificate rhs = (Certificate)obj;
    
    // A null field matches only a null field; the same pattern repeats for the other two parts.
    if (tbsCertificate == null) {
      if (rhs.tbsCertificate != null) {
        return false;
      }
    } else {
      if (!tbsCertificate.equals(rhs.tbsCertificate)) {
        return false;
      }
    }
    
    if (signatureAlgorithm == null) {
      if (rhs.signatureAlgorithm != null) {
        return false;
      }
    } else {
      if (!signatureAlgorithm.equals(rhs.signatureAlgorithm)) {
        return false;
      }
    }
    
    if (signature == null) {
      if (rhs.signature != null) {
        return false;
      }
    } else {
      if (!signature.equals(rhs.signature)) {
        return false;
      }
    }
    
    return true;
  }
  
  @Override
  public int hashCode() {
    // Null fields are skipped rather than mixed in as 0; with only tbsCertificate set, for
    // example, the result is 31 + its hash.
    int result = 1;
    
    if (tbsCertificate != null) {
      result = 31 * result + tbsCertificate.hashCode();
    }
    if (signatureAlgorithm != null) {
      result = 31 * result + signatureAlgorithm.hashCode();
    }
    if (signature != null) {
      result = 31 * result + signature.hashCode();
    }
    
    return result;
  }
  
  public void decode(Asn1BerDecodeBuffer buf_, boolean explicit_,
                     int implicitLen_)
    throws Asn1Exception, java.io.IOException
  {
    int explicitLen;

    // When explicit, the SEQUENCE tag is matched and its length returned; otherwise the caller has
    // already read the tag and passes the length in.
    explicitLen = explicit_ ? matchTag(buf_, Asn1Tag.SEQUENCE) : implicitLen_;

    init();

    // Bounds the reads to explicitLen so that expired() can report the end of the contents.
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(buf_, explicitLen);
    IntHolder lenHolder_ = new IntHolder();
    // (0, 32, 16) is a universal constructed SEQUENCE, the form of both TBSCertificate and
    // AlgorithmIdentifier.
    if (ctxt.matchElemTag((short) 0, (short) 32, 16, lenHolder_, false)) {
      tbsCertificate = new TBSCertificate();
      tbsCertificate.decode(buf_, true, lenHolder_.value);
    } else {
      throw new Asn1MissingRequiredException(buf_, strings[8]);
    }

    if (ctxt.matchElemTag((short) 0, (short) 32, 16, lenHolder_, false)) {
      signatureAlgorithm = new AlgorithmIdentifier();
      signatureAlgorithm.decode(buf_, true, lenHolder_.value);
    } else {
      throw new Asn1MissingRequiredException(buf_, strings[9]);
    }

    // (0, 0, 3) is a universal primitive BIT STRING.
    if (ctxt.matchElemTag((short) 0, (short) 0, 3, lenHolder_, false)) {
      signature = new Asn1BitString();
      signature.decode(buf_, true, lenHolder_.value);
    } else {
      throw new Asn1MissingRequiredException(buf_, strings[7]);
    }

    // Only a further SEQUENCE or BIT STRING raises an error; leftover content with any other tag
    // is left unread.
    if (!ctxt.expired()) {
      Asn1Tag tag = buf_.peekTag();

      // a repeated SEQUENCE or BIT STRING element is out of order
      if (tag.equals((short) 0, (short) 32, 16) || tag.equals((short) 0, (short) 0, 3)) {
        throw new Asn1SeqOrderException();
      }
    }

    return;
  }

  public synchronized int encode(Asn1BerEncodeBuffer buf_, boolean explicit_)
    throws Asn1Exception
  {
    int totalLen = 0;
    int valueLen = 0;

    // The fields are checked in reverse order, so when several are missing, the error names the
    // signature first.
    if (signature != null) {
      valueLen += signature.encode(buf_, true);
    } else {
      throw new Asn1MissingRequiredException(strings[4]);
    }

    if (signatureAlgorithm != null) {
      valueLen += signatureAlgorithm.encode(buf_, true);
    } else {
      throw new Asn1MissingRequiredException(strings[5]);
    }

    if (tbsCertificate != null) {
      valueLen += tbsCertificate.encode(buf_, true);
    } else {
      throw new Asn1MissingRequiredException(strings[6]);
    }

    // When not explicit, only the contents are written and the caller adds its own tag.
    if (explicit_) {
      totalLen += buf_.encodeTagAndLength(Asn1Tag.SEQUENCE, valueLen);
    }

    // For example, 200 content bytes take a 3-byte header (tag plus a two-byte long-form length),
    // so the method returns 203.
    return totalLen + valueLen;
  }
  
  @Override
  public void print(java.io.PrintStream _out, String _varName, int _level) {
    indent(_out, _level);
    _out.println(_varName + strings[0]);
    
    if (tbsCertificate != null) {
      tbsCertificate.print(_out, strings[2], _level + 1);
    }
    
    if (signatureAlgorithm != null) {
      signatureAlgorithm.print(_out, strings[1], _level + 1);
    }
    
    if (signature != null) {
      signature.print(_out, strings[3], _level + 1);
    }
    
    indent(_out, _level);
    _out.println("");
  }

  private static final String[] strings;
  // decodes the obfuscated text constants
  static {
    char decoderKey;
    final String[] key = {"", //0
                          "",
                          "",
                          "",
                          "",
                          "",
                          "",
                          "",
                          "",
                          "", //9
                         };
    StringBuffer result = new StringBuffer();
    // Each character is XORed with a five-value cycle chosen by position mod 5, so position 7 uses
    // 0x7A. print uses indices 0 to 3, encode uses 4 to 6 and decode uses 7 to 9.
    for (int i = 0; i < 10; i++) {
      char[] keyChars = key[i].toCharArray();
      for (int j = 0; j < keyChars.length; j++) {
        switch(j % 5) {
          case 0: decoderKey = 0x22; break;
          case 1: decoderKey = 0x5C; break;
          case 2: decoderKey = 0x7A; break;
          case 3: decoderKey = 0x5F; break;
          default: decoderKey = 0x7B; break;
        }
        result.append((char)(keyChars[j] ^ decoderKey));
      }
      // The result overwrites the source entry, so the same array becomes the table.
      key[i] = result.toString().intern();
      // Clears the builder so the next entry doesn't carry this one's text.
      result.setLength(0);
    }
    strings = key;
    setKey(KeyHolder.KeyMaterial);
  }
}
