/*
 * Holds one of four BER choice alternatives for a CRL request: an integer under context tag 0, a
 * constructed CRLHash under context tag 1, and two GeneralizedTime values under context tags 2 and
 * 3. Callers pick an alternative with a setter or with the two-argument constructor, and each of
 * these goes through setElement with its option id. decode reads a single tag and length, builds
 * and stores the alternative whose tag matches, then checks that the bytes consumed equal the
 * declared length. encode writes the stored element and then its tag. Both read the shared static
 * CRLResponseStatus.flag, and the element names used by print come from a table built when the
 * class loads.
 */
package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

public class CRLRequestType extends com.solnero.asn1j.runtime.Asn1Choice
{
	  private static final long serialVersionUID = 55L;

	  /**
	   * Option ids kept in choiceID; any other id falls to the default branch in getElemName and
	   * encode.
	   */
	  public static final byte _CRLNO = 1;
	  public static final byte _CRLHASH = 2;
	  public static final byte _ISSUEDNOTBEFORE = 3;
	  public static final byte _ISSUEDNOTAFTER = 4;

	  public CRLRequestType()
	  {
	  }

	  public CRLRequestType(byte choiceId_, Asn1Type element_)
	  {
	    setElement(choiceId_, element_);
	  }

	  public String
	  getElemName()
	  {
	    try {
	      // The ids map to table entries out of order (1 to entry 1, 2 to entry 3, 3 to entry 4, 4
	      // to entry 0), and any other id returns entry 2.
	      switch (choiceID) {
	        case  _CRLNO:
	          return stringTable[1];
	        case  _CRLHASH:
	          return stringTable[3];
	        case  _ISSUEDNOTBEFORE:
	          return stringTable[4];
	        case  _ISSUEDNOTAFTER:
	          return stringTable[0];
	      }
	      return stringTable[2];
	    }
	    catch (Asn1InvalidChoiceOptionException ex) {
	      throw (ex);
	    }
	  }

	  public void set_crlNo(Asn1BigInteger val)
	  {
	    setElement(_CRLNO, val);
	  }

	  public void set_crlHash(CRLHash val)
	  {
	    setElement(_CRLHASH, val);
	  }

	  public void set_issuedNotBefore(Asn1GeneralizedTime val)
	  {
	    setElement(_ISSUEDNOTBEFORE, val);
	  }

	  public void set_issuedNotAfter(Asn1GeneralizedTime val)
	  {
	    setElement(_ISSUEDNOTAFTER, val);
	  }

	  public void decode(
	    Asn1BerDecodeBuffer __b, boolean explicit, int explicitLen)
	    throws com.solnero.asn1j.runtime.Asn1Exception,
	           java.io.IOException
	  {
	    boolean __r = CRLResponseStatus.flag;
	    Asn1Tag __tag = new Asn1Tag();
	    int __elemLen = 0, __numBytes = 0;

	    // The buffer is marked before the tag and length are read; getByteCount then records the
	    // position just after them, so the content bytes consumed can be measured later.
	    __b.mark(8);
	    __elemLen = __b.decodeTagAndLength(__tag);
	    __numBytes = __b.getByteCount();
	    // While the flag is set, a decoded option falls through to the next tag check.
	    choice: {
	    try {
	      // The tag classes are BER bits: 128 is context-specific, and 32 in the second argument
	      // marks constructed form, so only CRLHash under tag 1 is constructed while the integer
	      // and the two times are primitive.
	      if (__tag.equals((short)128, (short)0, 0)) {
	        Asn1BigInteger val = new Asn1BigInteger();

	        // Each alternative is decoded with explicit false because its tag was already read,
	        // and the length just decoded bounds its content.
	        val.decode(__b, false, __elemLen);
	        setElement(_CRLNO, val);
	        if (!__r) break choice;
	      }
	      if (__tag.equals((short)128, (short)32, 1)) {
	        CRLHash val = new CRLHash();

	        val.decode(__b, false, __elemLen);
	        setElement(_CRLHASH, val);
	        if (!__r) break choice;
	      }
	      if (__tag.equals((short)128, (short)0, 2)) {
	        Asn1GeneralizedTime val = new Asn1GeneralizedTime(true);

	        val.decode(__b, false, __elemLen);
	        setElement(_ISSUEDNOTBEFORE, val);
	        if (!__r) break choice;
	      }
	      if (__tag.equals((short)128, (short)0, 3)) {
	        Asn1GeneralizedTime val = new Asn1GeneralizedTime(true);

	        val.decode(__b, false, __elemLen);
	        setElement(_ISSUEDNOTAFTER, val);
	        if (!__r) break choice;
	      }
	      // Reached when no tag matched, or when the flag is set and every matching block has
	      // fallen through; a tag other than these four is rejected here.
	      throw new Asn1InvalidChoiceOptionException(__b, __tag);
	    }
	    catch (com.solnero.asn1j.runtime.Asn1Exception ex) {
	      throw ex;
	    }
	    }
	    // Example: if the header ends at byte 10 and a 22-byte CRL number follows, getByteCount
	    // reaches 32, so 22 bytes were decoded and must equal __elemLen; an __elemLen of -9999
	    // skips the comparison.
	    int __bytesDecoded = __b.getByteCount() - __numBytes;
	    try {
	      if (__elemLen != -9999 && __elemLen != __bytesDecoded)
	        throw new Asn1InvalidLengthException();
	    }
	    catch (com.solnero.asn1j.runtime.Asn1Exception ex) {
	      throw ex;
	    }
	  }

	  public int encode(
	    Asn1BerEncodeBuffer __b, boolean explicit)
	    throws com.solnero.asn1j.runtime.Asn1Exception
	  {
	    boolean __r = CRLResponseStatus.flag;
	    int	__bytesEncoded, __totalBytesEncoded = 0;

	    // While the flag is set, each option falls through to the next one.
	    switch (choiceID) {
	      case  _CRLNO:
	        // The two-argument constructor accepts any Asn1Type, so an element whose type does not
	        // fit its id fails this cast with a ClassCastException.
	        __bytesEncoded = ((Asn1BigInteger)getElement()).encode(__b, false);
	        __totalBytesEncoded += __bytesEncoded;
	        // The tag and length are written after the content so that the length can be the
	        // content's byte count; for example, a 3-byte integer gets a 2-byte header and the
	        // method returns 5.
	        __totalBytesEncoded += __b.encodeTagAndLength((short)128, (short)0, 0, __bytesEncoded);
	        // With the flag clear, each case returns after its own option, so exactly one
	        // alternative is written.
	        if (!__r) return __totalBytesEncoded;
	      case  _CRLHASH:
	        __bytesEncoded = ((CRLHash)getElement()).encode(__b, false);
	        __totalBytesEncoded += __bytesEncoded;
	        __totalBytesEncoded += __b.encodeTagAndLength((short)128, (short)32, 1, __bytesEncoded);
	        if (!__r) return __totalBytesEncoded;
	      case  _ISSUEDNOTBEFORE:
	        __bytesEncoded = ((Asn1GeneralizedTime)getElement()).encode(__b, false);
	        __totalBytesEncoded += __bytesEncoded;
	        __totalBytesEncoded += __b.encodeTagAndLength((short)128, (short)0, 2, __bytesEncoded);
	        if (!__r) return __totalBytesEncoded;
	      case  _ISSUEDNOTAFTER:
	        __bytesEncoded = ((Asn1GeneralizedTime)getElement()).encode(__b, false);
	        __totalBytesEncoded += __bytesEncoded;
	        __totalBytesEncoded += __b.encodeTagAndLength((short)128, (short)0, 3, __bytesEncoded);
	        if (!__r) return __totalBytesEncoded;
	      // Ids outside 1 to 4 throw here.
	      default:
	        throw new Asn1InvalidChoiceOptionException();
	    }
	  }

	  public void
	  print(java.io.PrintStream _out, String _varName, int _level)
	  {
	    try {
	      indent(_out, _level);
	      // Prints the variable name plus table entry 5, then the element one level deeper under
	      // its getElemName label; a null element prints only this header and the closing blank
	      // line.
	      _out.println(_varName + stringTable[5]);
	      if (element != null)
	        element.print(_out, getElemName(), _level+1);
	    }
	    catch (Asn1InvalidChoiceOptionException ex) {
	      throw (ex);
	    }
	    indent(_out, _level);
	    _out.println("");
	  }

	  // Strings are stored XOR-masked with a five-character repeating key.
	  private static String decrypt(String encoded)
	  {
	    // The char at index i is XORed with the key for i mod 5, so index 7, for example, uses the
	    // case-2 key; the result is interned so that equal table entries share one instance.
	    char[] chars = encoded.toCharArray();
	    for (int i = 0; i < chars.length; i++) {
	      int key;
	      switch (i % 5) {
	        case 0:
	          key = 68;
	          break;
	        case 1:
	          key = 27;
	          break;
	        case 2:
	          key = 46;
	          break;
	        case 3:
	          key = 96;
	          break;
	        default:
	          key = 67;
	          break;
	      }
	      chars[i] = (char) (chars[i] ^ key);
	    }
	    return new String(chars).intern();
	  }

	  private static final String stringTable[];

	  static {
	    // Entries are filled in index order 0 to 5, and the table is published only once complete,
	    // before setKey is given RuntimeKey.KEY.
	    String[] _table = new String[6];
	    int _index = 0;
	    _table[_index] = decrypt("");
	    _index++;
	    _table[_index] = decrypt("");
	    _index++;
	    _table[_index] = decrypt("");
	    _index++;
	    _table[_index] = decrypt("");
	    _index++;
	    _table[_index] = decrypt("");
	    _index++;
	    _table[_index] = decrypt("");
	    stringTable = _table;
	    setKey(RuntimeKey.KEY);
	  }
}
