/*
 * Defines the four response statuses, 0 to 3, as shared instances of a BER ENUMERATED type.
 * valueOf turns a decoded integer into the matching shared instance. Both the nested Decoder and
 * CRLResponse.decode go through it, so any other integer raises Asn1InvalidEnumException. encode
 * checks the same range before delegating to the inherited encoder, and toString and print use
 * labels from a table built at class load. The class also owns the public static flag that
 * CRLRequestType and CRLResponse read.
 */
package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;

public class CRLResponseStatus extends com.solnero.asn1j.runtime.Asn1Enumerated
{
	  private static final long serialVersionUID = 55L;

	  public static final int _SUCCESSFUL = 0;
	  public static final int _NORESULT = 1;
	  public static final int _MALFORMEDREQUEST = 2;
	  public static final int _INTERNALERROR = 3;

	  /**
	   * Created once in the static block; valueOf and the factory methods return these, so
	   * statuses obtained from them can be compared by identity.
	   */
	  protected static final CRLResponseStatus _successful;
	  protected static final CRLResponseStatus _noResult;
	  protected static final CRLResponseStatus _malformedRequest;
	  protected static final CRLResponseStatus _internalError;

	  /**
	   * Protected, so code outside the package and its subclasses gets statuses only from the
	   * shared instances.
	   */
	  protected CRLResponseStatus(int value_) { super(value_); }

	  public static CRLResponseStatus successful() { return _successful; }
	  public static CRLResponseStatus noResult() { return _noResult; }
	  public static CRLResponseStatus malformedRequest() { return _malformedRequest; }
	  public static CRLResponseStatus internalError() { return _internalError; }

	  /**
	   * Example: 2 returns malformedRequest(), while 4 or -1 throws Asn1InvalidEnumException
	   * carrying that value.
	   */
	  public static CRLResponseStatus valueOf(int _value) throws Asn1InvalidEnumException {
	    try {
	      switch (_value) {
	        case  _SUCCESSFUL:
	          return CRLResponseStatus.successful();
	        case  _NORESULT:
	          return CRLResponseStatus.noResult();
	        case  _MALFORMEDREQUEST:
	          return CRLResponseStatus.malformedRequest();
	        case  _INTERNALERROR:
	          return CRLResponseStatus.internalError();
	        default:
	          throw new Asn1InvalidEnumException(_value);
	      }
	    }
	    catch (Asn1InvalidEnumException ex) {
	      throw (ex);
	    }
	  }

	  public int encode(
	    Asn1BerEncodeBuffer __b, boolean explicit)
	    throws com.solnero.asn1j.runtime.Asn1Exception
	  {
	    try {
	      // The empty branches accept 0 to 3; any other value throws before super.encode writes a
	      // byte.
	      if (value == _SUCCESSFUL) {
	      }
	      else
	      if (value == _NORESULT) {
	      }
	      else
	      if (value == _MALFORMEDREQUEST) {
	      }
	      else
	      if (value == _INTERNALERROR) {
	      }
	      else
	        throw new Asn1InvalidEnumException(value);
	    }
	    catch (com.solnero.asn1j.runtime.Asn1Exception ex) {
	      throw ex;
	    }

	    return super.encode(__b, explicit);
	  }

	  public int getValue() { return value; }

	  public String toString()
	  {
	    try {
	      // Labels are stored out of order: successful uses entry 3, noResult entry 1,
	      // malformedRequest entry 2, internalError entry 4, and any other value entry 5.
	      switch (value) {
	        case  _SUCCESSFUL:
	          return stringTable[3];
	        case  _NORESULT:
	          return stringTable[1];
	        case  _MALFORMEDREQUEST:
	          return stringTable[2];
	        case  _INTERNALERROR:
	          return stringTable[4];
	        default:
	          return stringTable[5];
	      }
	    }
	    catch (Asn1InvalidEnumException ex) {
	      throw (ex);
	    }
	  }

	  public void
	  print(java.io.PrintStream _out, String _varName, int _level)
	  {
	    indent(_out, _level);
	    // Entry 0 sits between the variable name and the status label.
	    _out.println(_varName + stringTable[0] + toString());
	  }

	  public static class Decoder implements
	    com.solnero.asn1j.runtime.Asn1BerDecoder
	  {
	    public com.solnero.asn1j.runtime.Asn1Type decode(
	      Asn1BerDecodeBuffer __b, boolean explicit, int explicitLen)
	      throws com.solnero.asn1j.runtime.Asn1Exception,
	             java.io.IOException
	    {
	      // Reads the raw enumerated integer and hands it to valueOf, so the decoder yields a
	      // shared instance or throws.
	      int	__decodeInt = __b.decodeEnumValue(explicit, explicitLen);
	      return CRLResponseStatus.valueOf(__decodeInt);
	    }
	  }

	  public static final Decoder DECODER;

	  private static final String stringTable[];
	  /**
	   * Public and mutable, and false until something assigns it; while it is false,
	   * CRLRequestType handles one option per call and CRLResponse can finish encode and decode.
	   */
	  public static boolean flag;

	  // Strings are stored XOR-masked with a five-character repeating key.
	  private static String decrypt(String encoded)
	  {
	    // The same scheme as the other tables, with this class's keys chosen by index mod 5.
	    char[] chars = encoded.toCharArray();
	    for (int i = 0; i < chars.length; i++) {
	      int key;
	      switch (i % 5) {
	        case 0:
	          key = 30;
	          break;
	        case 1:
	          key = 14;
	          break;
	        case 2:
	          key = 2;
	          break;
	        case 3:
	          key = 13;
	          break;
	        default:
	          key = 112;
	          break;
	      }
	      chars[i] = (char) (chars[i] ^ key);
	    }
	    return new String(chars).intern();
	  }

	  static {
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
	    // The singletons are made after the table and setKey, and DECODER last, so every static
	    // final is set once the static block finishes.
	    _successful = new CRLResponseStatus (0);
	    _noResult = new CRLResponseStatus (1);
	    _malformedRequest = new CRLResponseStatus (2);
	    _internalError = new CRLResponseStatus (3);
	    DECODER = new Decoder();
	  }
}
