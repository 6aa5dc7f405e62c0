/*
 * Models a CRL response as a BER SEQUENCE of a required enumerated responseStatus followed by an
 * optional constructed responseBytes. decode optionally matches the outer SEQUENCE tag and clears
 * both fields. It then decodes the status through CRLResponseStatus.valueOf, decodes responseBytes
 * if that tag comes next, and finally rejects a leftover member tag as out of order. encode writes
 * the members in reverse order and the SEQUENCE header last. Both paths fail with
 * Asn1MissingRequiredException when the status is absent or the shared CRLResponseStatus.flag is
 * set.
 */
package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.IntHolder;

public class CRLResponse extends com.solnero.asn1j.runtime.Asn1Type
{
	  private static final long serialVersionUID = 55L;

	  public CRLResponseStatus responseStatus = null;
	  /**
	   * Optional member; null means it is left out of the encoding.
	   */
	  public CRLResponse_responseBytes responseBytes;

	  public CRLResponse()
	  {
	    init();
	  }

	  public CRLResponse(CRLResponseStatus responseStatus_, CRLResponse_responseBytes responseBytes_)
	  {
	    responseStatus = responseStatus_;
	    responseBytes = responseBytes_;
	  }
	  /**
	   * Leaves responseBytes at its default null, so encode writes only the status.
	   */
	  public CRLResponse(CRLResponseStatus responseStatus_)
	  {
	    responseStatus = responseStatus_;
	  }

	  public void init()
	  {
	    responseStatus = null;
	    responseBytes = null;
	  }

	  public void decode(
	    Asn1BerDecodeBuffer __b, boolean explicit, int explicitLen)
	    throws com.solnero.asn1j.runtime.Asn1Exception,
	           java.io.IOException
	  {
	    // With explicit false, the caller has already read the header and explicitLen gives the
	    // content length.
	    int	__elemLen = explicitLen;

	    try {
	      if (explicit) {
	        __elemLen = matchTag(__b, Asn1Tag.SEQUENCE);
	      }
	    }
	    catch (com.solnero.asn1j.runtime.Asn1Exception ex) {
	      throw ex;
	    }

	    // Fields are reset only after the header matches, so a decode that fails later keeps
	    // whatever members were set before the failure.
	    init();

	    // The context limits member matching to __elemLen bytes, and l receives each matched
	    // member's length.
	    Asn1BerDecodeContext context = new Asn1BerDecodeContext(__b, __elemLen);
	    IntHolder l = new IntHolder();
	    boolean elemContained;

	    // Decode content from buffer.

	    // Begin decoding element "responseStatus".
	    elemContained = context.matchElemTag(
	      (short)0, (short)0, 10, l, false);
	    // Universal tag 10 in primitive form is ENUMERATED; the value read is mapped to a shared
	    // status instance, and a value outside 0 to 3 makes valueOf throw.
	    if (elemContained) {
	      int	__decodeInt = __b.decodeEnumValue(CRLResponseStatus.TAG, true, l.value);
	      responseStatus = CRLResponseStatus.valueOf(__decodeInt);
	    }
	    // With the flag set, this throws even after a status was read, so decode cannot complete
	    // in that state.
	    if (!elemContained || CRLResponseStatus.flag) {
	      throw new Asn1MissingRequiredException(__b, stringTable[4]);
	    }

	    // Begin decoding element "responseBytes".
	    try {
	      elemContained = context.matchElemTag(
	        (short)0, (short)32, 16, l, false);
	      // Tag 16 with the constructed bit is SEQUENCE; any other tag here leaves responseBytes
	      // null.
	      if (elemContained) {
	        responseBytes = new CRLResponse_responseBytes();
	        responseBytes.decode(__b, true, l.value);
	      }
	    }
	    catch (com.solnero.asn1j.runtime.Asn1Exception ex) {
	      throw ex;
	    }

	    // If there are more bytes to decode and the next tag belongs to an
	    //  element of this sequence, throw an Asn1SeqOrderException.
	    if (!context.expired()) {
	      // Only the two member tags are rejected; any other trailing data is left unread.
	      Asn1Tag tag = __b.peekTag();
	      try {
	        if ((tag.equals((short)0, (short)0, 10)) ||
	           (tag.equals((short)0, (short)32, 16))) {
	          throw new Asn1SeqOrderException();
	        }
	      }
	      catch (com.solnero.asn1j.runtime.Asn1Exception ex) {
	        throw ex;
	      }
	    }
	  }

	  public int encode(
	    Asn1BerEncodeBuffer __b, boolean explicit)
	    throws com.solnero.asn1j.runtime.Asn1Exception
	  {
	    int	__totBytes = 0; // Total number of bytes consumed.

	    // Encode content into buffer.

	    // Begin encoding element "responseBytes".
	    if (responseBytes != null) {
	      // responseBytes goes first because the members are written last-first; __totBytes then
	      // holds the content length used for the SEQUENCE header.
	      __totBytes += responseBytes.encode(__b, true);
	    }

	    // Begin encoding element "responseStatus".
	    if (responseStatus != null) {
	      __totBytes += responseStatus.encode(__b, true);
	      if (!CRLResponseStatus.flag) {
	        if (explicit) {
	          // Example: 12 bytes of responseBytes plus a 3-byte status give 15, and the SEQUENCE
	          // header adds 2, for 17 in total.
	          __totBytes += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, __totBytes);
	        }
	        return __totBytes;
	      }
	    }

	    // Reached when the status is null or the flag is set; by then responseBytes may already be
	    // in the buffer.
	    throw new Asn1MissingRequiredException(
	      stringTable[3]);
	  }

	  public void
	  print(java.io.PrintStream _out, String _varName, int _level)
	  {
	    try {
	      indent(_out, _level);
	      // Prints the header line, then each non-null member one level deeper under its table
	      // label, then a blank line at this level.
	      _out.println(_varName + stringTable[0]);
	      if (responseStatus != null) {
	        responseStatus.print(_out, stringTable[1], _level+1);
	      }
	    }
	    catch (Asn1MissingRequiredException ex) {
	      throw (ex);
	    }
	    try {
	      if (responseBytes != null)
	        responseBytes.print(_out, stringTable[2], _level+1);
	    }
	    catch (Asn1MissingRequiredException ex) {
	      throw (ex);
	    }
	    indent(_out, _level);
	    _out.println("");
	  }

	  // Strings are stored XOR-masked with a five-character repeating key.
	  private static String decrypt(String encoded)
	  {
	    // The same scheme as CRLRequestType but with this class's own five keys; index i uses the
	    // key for i mod 5.
	    char[] chars = encoded.toCharArray();
	    for (int i = 0; i < chars.length; i++) {
	      int key;
	      switch (i % 5) {
	        case 0:
	          key = 65;
	          break;
	        case 1:
	          key = 83;
	          break;
	        case 2:
	          key = 36;
	          break;
	        case 3:
	          key = 6;
	          break;
	        default:
	          key = 119;
	          break;
	      }
	      chars[i] = (char) (chars[i] ^ key);
	    }
	    return new String(chars).intern();
	  }

	  private static final String stringTable[];

	  static {
	    // Entries 0 to 2 label the print output, and entries 3 and 4 name the missing member in
	    // encode and decode.
	    String[] _table = new String[5];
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
	    stringTable = _table;
	    setKey(RuntimeKey.KEY);
	  }
}
