package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

  /**
   * Java class definition for the NameConstraints ASN.1 type.
   * <P>Definition of the NameConstraints type.
   * <BR>
   * <BR>&nbsp;<I>ASN.1 definition of the NameConstraints type:</I>
   * <PRE>
   *   NameConstraints  ::=
   *     SEQUENCE {
   *       permittedSubtrees  [0]  GeneralSubtrees OPTIONAL,
   *       excludedSubtrees  [1]  GeneralSubtrees OPTIONAL
   *     }
   * </PRE>
   */
public class NameConstraints extends Asn1Type {
  /** Version id used for serialization */
  private static final long serialVersionUID = 55L;

  public GeneralSubtrees permittedSubtrees;
  public GeneralSubtrees excludedSubtrees;

  /**
   * Constructor for use by decoders.
   */
  public NameConstraints () {
    init ();
  }

  /**
   * Convenience constructor for all non-defaulted elements.
   */
  public NameConstraints (  GeneralSubtrees permittedSubtrees_
        ,   GeneralSubtrees excludedSubtrees_
    ) {
    permittedSubtrees = permittedSubtrees_;
    excludedSubtrees = excludedSubtrees_;
  }

  /* 
   * Initialize all fields of this object to default values.
   */
  public void init () {
    permittedSubtrees = null;
    excludedSubtrees = null;
  }

  @Override
  public boolean equals (Object obj) {
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof NameConstraints)) {
      return false;
    }

    NameConstraints other = (NameConstraints) obj;

    if (this.permittedSubtrees == null) {
      if (other.permittedSubtrees != null) {
        return false;
      }
    } else {
      if (!this.permittedSubtrees.equals(other.permittedSubtrees)) {
        return false;
      }
    }

    if (this.excludedSubtrees == null) {
      if (other.excludedSubtrees != null) {
        return false;
      }
    } else {
      if (!this.excludedSubtrees.equals(other.excludedSubtrees)) {
        return false;
      }
    }

    return true;
  }

  @Override
  public int hashCode () {
    int __hashCode = 1;

    if (permittedSubtrees != null) {
      __hashCode = 31*__hashCode + this.permittedSubtrees.hashCode();
    }

    if (excludedSubtrees != null) {
      __hashCode = 31*__hashCode + this.excludedSubtrees.hashCode();
    }

    return __hashCode;
  }

  /**
   * Decode the NameConstraints type from the specified 
   * decode buffer.
   * @param buffer Decode buffer for decoding.
   * @param explicit True if the SEQUENCE tag and length are still to be
   * read from the decode buffer, false if they were already read.
   * @param expectedLength Length already decoded from the tag, used
   * when explicit is false.
   * @exception Asn1Exception
   * @exception IOException
   */
  public void decode (
    Asn1BerDecodeBuffer buffer, boolean explicit, int expectedLength) throws 
    Asn1Exception, IOException {
  
    int elemLen;
    if (explicit) {
      elemLen = matchTag (buffer, Asn1Tag.SEQUENCE);
    }
    else {
			elemLen = expectedLength;
    }

    init();

    Asn1BerDecodeContext context =
      new Asn1BerDecodeContext (buffer, elemLen);
    
		IntHolder lenHolder = new IntHolder();

    Asn1Tag primitivePeekTag;

    // context-specific constructed tag [0]
		if (context.matchElemTag (
        (short)128, (short)32, 0, lenHolder, true)) {
      int bytesDecoded = buffer.getByteCount ();
      permittedSubtrees = new GeneralSubtrees ();
      permittedSubtrees.decode (buffer, false, lenHolder.value); 
 			int expectedBytes = buffer.getByteCount() - bytesDecoded;

      // -9999 marks an indefinite length
			if (expectedBytes != lenHolder.value && lenHolder.value != -9999) {
        throw new Asn1InvalidLengthException();
      }
    }

    // context-specific constructed tag [1]
		if (context.matchElemTag (
        (short)128, (short)32, 1, lenHolder, true)) {
      int bytesDecoded = buffer.getByteCount ();
      excludedSubtrees = new GeneralSubtrees ();
      excludedSubtrees.decode (buffer, false, lenHolder.value); 
 			int expectedBytes = buffer.getByteCount() - bytesDecoded;

			if (expectedBytes != lenHolder.value && lenHolder.value != -9999) {
        throw new Asn1InvalidLengthException();
      }
    }

    if (context.expired () == false) {
      primitivePeekTag = buffer.peekTag();
      if (primitivePeekTag.equals((short)128, (short)32, 0) || primitivePeekTag.equals((short)128, (short)32, 1)) {
        throw new Asn1SeqOrderException();
      }
    }

  }

  /**
   * Encode this object into the specified encode buffer.
   * @param buffer Encode buffer for encoding.
   * @param explicit True if this type should be encoded with an ASN.1
   * tag and length, false if identifier and length should not be encoded.
   * @return Number of encoded bytes
   * @exception Asn1Exception
   */
  public int encode (
    Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int totalEncodedLen = 0;
		int thisLen;


    if (excludedSubtrees != null) {

      thisLen = excludedSubtrees.encode (buffer, false);
      totalEncodedLen += thisLen;

      totalEncodedLen += buffer.encodeTagAndLength (
         (short)128, (short)32, 1, thisLen);
    }

    if (permittedSubtrees != null) {

      thisLen = permittedSubtrees.encode (buffer, false);
      totalEncodedLen += thisLen;

      totalEncodedLen += buffer.encodeTagAndLength (
         (short)128, (short)32, 0, thisLen);
    }

		if (explicit) {
			totalEncodedLen += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, totalEncodedLen);
		}
		return totalEncodedLen;
  }

  /** Print out this class to a PrintStream. 
   * @param _out PrintStream for output.
   * @param _varName name of the variable containing this class.
   * @param _level initial level to indent output.
   */
  @Override
  public void print(PrintStream _out, String _varName, int _level) {
    indent (_out, _level);
    _out.println (_varName + strings[2]);
    if (this.permittedSubtrees != null) {this.permittedSubtrees.print (_out, strings[0], _level + 1);}

    if (this.excludedSubtrees != null) {this.excludedSubtrees.print (_out, strings[1], _level + 1);}

    indent (_out, _level);
    _out.println ("");
  }

  // Constant strings for 
  // representation of field and tag names (if any) in this type.
  private static final String[] strings;

  // Builds the constant strings and passes the key to the ASN.1 runtime
  static {
    String[] ss = new String[3];
    ss[0] = decodeString("");
    ss[1] = decodeString("");
    ss[2] = decodeString("");
    strings = ss;
    setKey(RuntimeKey.KEY);
  }

  // XOR-decodes a string with the five-character key of this class
  private static String decodeString(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int k;
      switch (i % 5) {
        case 0: k = 58; break;
        case 1: k = 120; break;
        case 2: k = 108; break;
        case 3: k = 99; break;
        default: k = 64; break;
      }
      chars[i] = (char) (chars[i] ^ k);
    }
    return new String(chars).intern();
  }
}
