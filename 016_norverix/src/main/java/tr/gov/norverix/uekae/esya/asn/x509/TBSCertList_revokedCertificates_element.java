package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class TBSCertList_revokedCertificates_element extends Asn1Type
{

  /**
* Constructor. Sets all fields to null.
*/
  public TBSCertList_revokedCertificates_element()
  {
    super();
    init();
  }

  public TBSCertList_revokedCertificates_element (Asn1BigInteger userCertificate_,
		Time revocationDate_,
		Extensions crlEntryExtensions_)
  {
	userCertificate = userCertificate_;
	revocationDate = revocationDate_;
	crlEntryExtensions = crlEntryExtensions_;
  }

  public TBSCertList_revokedCertificates_element (Asn1BigInteger userCertificate_,
		Time revocationDate_)
  {
	userCertificate = userCertificate_;
	revocationDate = revocationDate_;
  }

  public void init()
  {
	userCertificate = null;
	revocationDate = null;
	crlEntryExtensions = null;
  }


  /**
* Compares this object to the specified object.
* @param obj the object to compare with this object
* return true if the objects are the same; false otherwise.
*/

  public boolean equals(Object obj)
  {
	
	if (this == obj) return true;
	if (!(obj instanceof TBSCertList_revokedCertificates_element)) return false;
	TBSCertList_revokedCertificates_element that = (TBSCertList_revokedCertificates_element)obj;
	if (this.userCertificate == null) {
		if (that.userCertificate != null) return false;
	}
	else if (!this.userCertificate.equals(that.userCertificate)) return false;
	
	if (this.revocationDate == null) {
		if (that.revocationDate != null) return false;
	}
	else if (!this.revocationDate.equals(that.revocationDate)) return false;
	
	if (this.crlEntryExtensions == null) {
		if (that.crlEntryExtensions != null) return false;
	}
	else if (!this.crlEntryExtensions.equals(that.crlEntryExtensions)) return false;
	
	return true;
  }

  /**
* Returns a hash code value for the object.
* @return a hash code value for this object.
*/
  public int hashCode()
  {
	int _hashCode = 1;
	if (userCertificate != null)
		_hashCode = 31*_hashCode + userCertificate.hashCode();
	if (revocationDate != null)
		_hashCode = 31*_hashCode + revocationDate.hashCode();
	if (crlEntryExtensions != null)
		_hashCode = 31*_hashCode + crlEntryExtensions.hashCode();
	return _hashCode;
  }

  /**
* Decodes the TBSCertList.revokedCertificates.element from the specified buffer.
* @param buffer the source of the encoded buffer.
* @param explicit if true, a tag and length is expected; otherwise it is not.
* @param implicitLength if explicit is true, this paramter is ignored; otherwise it is the length of the encoded TBSCertList.revokedCertificates.element.
* @exception Asn1Exception if the buffer is not a valid encoding.
* @exception IOException if an I/O error occurred while reading encoded data.
*/
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
	  throws Asn1Exception, IOException
  {
	Asn1BerDecodeContext _context;
	int elemLen;

	elemLen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
	init();

	_context = new Asn1BerDecodeContext(buffer, elemLen);
	IntHolder lenHolder = new IntHolder();
	
	if (_context.matchElemTag(
		(short)0,
		(short)0,
		(int)2,
		lenHolder, 
		false)) {
		userCertificate = new Asn1BigInteger(); 
		userCertificate.decode(buffer, true, lenHolder.value);
	}
	else {
		throw new Asn1MissingRequiredException(buffer, messageStrings[5]);
	}
	if (!_context.expired())
	{
	   Asn1Tag _nextTag = buffer.peekTag();

	  if (_nextTag.equals((short)0, (short)0, (int)23)
		|| _nextTag.equals((short)0, (short)0, (int)24)) {
		revocationDate = new Time();
		revocationDate.decode(buffer, true, lenHolder.value);
	  }
	  else {
	  	throw new Asn1MissingRequiredException(buffer, messageStrings[4]);
	  }
	}
	else {
		throw new Asn1MissingRequiredException(buffer, messageStrings[6]);
	}

	if (
		_context.matchElemTag(
		(short)0,
		(short)32,
		(int)16,
		lenHolder, 
		false)) {
		crlEntryExtensions = new Extensions(); 
		crlEntryExtensions.decode(buffer, true, lenHolder.value);
	}
	if (!_context.expired())
	{
	   Asn1Tag _nextTag = buffer.peekTag();

	  if (_nextTag.equals((short)0, (short)0, (int)2)
		|| _nextTag.equals((short)0, (short)32, (int)16))
		throw new Asn1SeqOrderException();
	}
  }

  private static final String[] messageStrings;
  static {
	String temp[] = new String[9]; 
	temp[0] = unmask("");
	temp[1] = unmask("");
	temp[2] = unmask("");
	temp[3] = unmask("");
	temp[4] = unmask("");
	temp[5] = unmask("");
	temp[6] = unmask("");
	temp[7] = unmask("");
	temp[8] = unmask("");
	messageStrings = temp;

	setKey(KeyHolder.KeyMaterial);
   }

  /** Reverses the XOR masking applied to the message strings. */
  private static String unmask(String masked)
  {
	char[] chars = masked.toCharArray();
	for (int i = 0; i < chars.length; i++) {
		int key;
		switch (i % 5) {
			case 0: key = 84; break;
			case 1: key = 111; break;
			case 2: key = 82; break;
			case 3: key = 20; break;
			default: key = 15; break;
		}
		chars[i] = (char) (chars[i] ^ key);
	}
	return new String(chars).intern();
  }

  /**
* Encodes the TBSCertList.revokedCertificates.element to the specified buffer.
* @param buffer the destination buffer.
* @param explicit if true, encode a tag and length.
* @return the length of the encoded TBSCertList.revokedCertificates.element.
* @exception Asn1Exception if the TBSCertList.revokedCertificates.element is not valid.
*/

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
	  throws Asn1Exception
  {
	int _length = 0;

	if (crlEntryExtensions != null) {
	   _length += crlEntryExtensions.encode(buffer, true);
	}

	   if (revocationDate == null) {
		   throw new Asn1MissingRequiredException(messageStrings[7]);
	   }

	   _length += revocationDate.encode(buffer, true);

	   if (userCertificate == null) {
		   throw new Asn1MissingRequiredException(messageStrings[8]);
	   }

	   _length += userCertificate.encode(buffer, true);

	if (explicit)
	   _length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _length);
	return _length;
}

  /**
* Returns a printable representation of the TBSCertList.revokedCertificates.element.
* @param _out the output stream to use for printing.
* @param _varName the variable name printed before the element's fields.
* @param _level the indentation level to use.
*/
  public void print(PrintStream _out, String _varName, int _level)
  {
	indent(_out, _level);
	_out.println(_varName + messageStrings[2]);
	if (userCertificate != null) {;
	   userCertificate.print(_out, messageStrings[3], _level+1);
	};
	if (revocationDate != null) {;
	   revocationDate.print(_out, messageStrings[0], _level+1);
	};
	if (crlEntryExtensions != null) {;
	   crlEntryExtensions.print(_out, messageStrings[1], _level+1);
	};
	indent(_out, _level);
	_out.println("");
   }

  /** class version number for serialization */
  private static final long serialVersionUID = 55L;

    /** userCertificate field - always present. */
public Asn1BigInteger userCertificate;
    /** revocationDate field - always present. */
public Time revocationDate;
    /** crlEntryExtensions field - optional. */
public Extensions crlEntryExtensions;
}
