package tr.gov.norverix.uekae.esya.asn.x509;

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

  /**
   * Java class definition for the NoticeReference ASN.1 type.
   * <P>Definition of the NoticeReference type.
   * <BR>
   * <BR>&nbsp;<I>ASN.1 definition of the NoticeReference type:</I>
   * <PRE>
   *   NoticeReference  ::=
   *     SEQUENCE {
   *       organization  DisplayText,
   *       noticeNumbers  NoticeReference_noticeNumbers
   *     }
   * </PRE>
   */
public class NoticeReference extends Asn1Type {
  /** Version id used for serialization */
  private static final long serialVersionUID = 55L;

  public DisplayText organization;
  public NoticeReference_noticeNumbers noticeNumbers;

  /**
   * Constructor for use by decoders.
   */
  public NoticeReference () {
    init ();
  }

  /**
   * Convenience constructor for all non-defaulted elements.
   */
  public NoticeReference (  DisplayText organization_
        ,   NoticeReference_noticeNumbers noticeNumbers_
    ) {
    organization = organization_;
    noticeNumbers = noticeNumbers_;
  }

  /* 
   * Initialize all fields of this object to default values.
   */
  public void init () {
    organization = null;
    noticeNumbers = null;
  }

  @Override
  public boolean equals (Object obj) {
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof NoticeReference)) {
      return false;
    }

    NoticeReference other = (NoticeReference) obj;

    if (this.organization == null) {
      if (other.organization != null) {
        return false;
      }
    } else {
      if (!this.organization.equals(other.organization)) {
        return false;
      }
    }

    if (this.noticeNumbers == null) {
      if (other.noticeNumbers != null) {
        return false;
      }
    } else {
      if (!this.noticeNumbers.equals(other.noticeNumbers)) {
        return false;
      }
    }

    return true;
  }

  @Override
  public int hashCode () {
    int __hashCode = 1;

    if (organization != null) {
      __hashCode = 31*__hashCode + this.organization.hashCode();
    }

    if (noticeNumbers != null) {
      __hashCode = 31*__hashCode + this.noticeNumbers.hashCode();
    }

    return __hashCode;
  }

  /**
   * Decode the NoticeReference type from the specified 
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
    int flowFlag = AlgorithmIdentifier.flowFlag;
  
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

    if (context.expired () == false) {
      primitivePeekTag = buffer.peekTag();
		}
		else {
      throw new Asn1MissingRequiredException (buffer, strings[6]);
		}
    // universal primitive tags of the DisplayText alternatives
    if (primitivePeekTag.equals((short)0, (short)0, 12)||primitivePeekTag.equals((short)0, (short)0, 22)||primitivePeekTag.equals((short)0, (short)0, 26)||primitivePeekTag.equals((short)0, (short)0, 30)) {
      this.organization = new DisplayText ();
      organization.decode (buffer, true, lenHolder.value);
      // a set flow flag rejects the element as missing
      if (flowFlag != 0) {
        throw new Asn1MissingRequiredException (buffer, strings[7]);
      }
    }
		else {
      throw new Asn1MissingRequiredException (buffer, strings[7]);
		}

    // universal constructed SEQUENCE tag
		if (context.matchElemTag (
        (short)0, (short)32, 16, lenHolder, false)) {

      this.noticeNumbers = new NoticeReference_noticeNumbers ();
      noticeNumbers.decode (buffer, true, lenHolder.value);
      if (flowFlag != 0) {
        throw new Asn1MissingRequiredException (buffer, strings[5]);
      }
    }
		else {
      throw new Asn1MissingRequiredException (buffer, strings[5]);
		}

    if (context.expired () == false) {
      primitivePeekTag = buffer.peekTag();
      if (primitivePeekTag.equals((short)0, (short)32, 16)) {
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
    int flowFlag = AlgorithmIdentifier.flowFlag;
    int totalEncodedLen = 0;

    if (noticeNumbers != null) {
      totalEncodedLen += noticeNumbers.encode (buffer, true);
      if (flowFlag != 0) {
        throw new Asn1MissingRequiredException (strings[3]);
      }
    }
		else {
      throw new Asn1MissingRequiredException (strings[3]);
		}

    if (organization != null) {
      totalEncodedLen += organization.encode (buffer, true);
      if (flowFlag != 0) {
        throw new Asn1MissingRequiredException (strings[4]);
      }
    }
		else {
      throw new Asn1MissingRequiredException (strings[4]);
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
    _out.println (_varName + strings[0]);
    if (this.organization != null) {this.organization.print (_out, strings[2], _level + 1);}

    if (this.noticeNumbers != null) {this.noticeNumbers.print (_out, strings[1], _level + 1);}

    indent (_out, _level);
    _out.println ("");
  }

  // Constant strings for 
  // representation of field and tag names (if any) in this type.
  private static final String[] strings;

  // Builds the constant strings and passes the key to the ASN.1 runtime
  static {
    String[] ss = new String[8];
    ss[0] = decodeString("");
    ss[1] = decodeString("");
    ss[2] = decodeString("");
    ss[3] = decodeString("");
    ss[4] = decodeString("");
    ss[5] = decodeString("");
    ss[6] = decodeString("");
    ss[7] = decodeString("");
    strings = ss;
    setKey(RuntimeKey.KEY);
  }

  // XOR-decodes a string with the five-character key of this class
  private static String decodeString(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int k;
      switch (i % 5) {
        case 0: k = 80; break;
        case 1: k = 101; break;
        case 2: k = 16; break;
        case 3: k = 11; break;
        default: k = 5; break;
      }
      chars[i] = (char) (chars[i] ^ k);
    }
    return new String(chars).intern();
  }
}
