/*
 * Models one request entry as a BER SEQUENCE of a required CertID (reqCert) and optional
 * extensions wrapped in an explicit context tag [0]. decode clears the fields and reads reqCert as
 * a universal SEQUENCE. It then reads the tagged extensions and checks that the wrapper's declared
 * length matches the bytes the inner value consumed. encode builds the same layout back to front,
 * and print and the missing-member errors take their labels from requestLabels.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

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

import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

public class Request extends Asn1Type
{
  private static final long serialVersionUID = 55L;

				
/* Sequence member variables */
public CertID reqCert;
/**
 * Encoded inside an explicit [0] wrapper (context class 128, constructed); null means the member
 * is left out.
 */
public Extensions singleRequestExtensions;


/**
 * Initializes the fields of this object to default, null values.
 */
public Request()
{
	init();
}

public Request(CertID reqCert_, Extensions singleRequestExtensions_)
  {
					reqCert = reqCert_;
				singleRequestExtensions = singleRequestExtensions_;
		}



/**
 * Leaves singleRequestExtensions null, so the request encodes without the [0] member.
 */
public Request(CertID reqCert_)
  {
					reqCert = reqCert_;
			}



//--------------------------------------------------------
public void init()
{
reqCert = null;
singleRequestExtensions = null;
}

// CHECKSTYLE:OFF
//--------------------------------------------------------
public void decode (Asn1BerDecodeBuffer _aBuf, boolean checkTag, int elemLen)
  throws Asn1Exception, IOException
{
  Asn1BerDecodeContext _c;
  int i;
  IntHolder l;
  
  int _len;
  _len = (checkTag) ? matchTag (_aBuf, Asn1Tag.SEQUENCE) : elemLen;
	  
  // Clearing first means an input without extensions yields null instead of a value left over from
  // a previous decode.
  init();

  _c = new Asn1BerDecodeContext (_aBuf, _len);

  // Check for ordering
  l = new IntHolder();
					  // reqCert is required, so if the content does not start with a universal
					  // SEQUENCE element the decode fails with Asn1MissingRequiredException.
					  if (_c.matchElemTag((short)0, (short)32, 16/*TagId.SEQUENCE_TYPE*/, l, false)) {
			  reqCert = new CertID();
			  reqCert.decode(_aBuf, true, l.value);
			  if (_ocspValues.invalid) throw new Asn1MissingRequiredException(_aBuf, requestLabels[4]);
		}
			else {
			throw new Asn1MissingRequiredException(_aBuf, requestLabels[4]);
		}
				  // The optional extensions sit under context tag [0]; l.value holds the wrapper's
				  // length, and the inner Extensions reads its own SEQUENCE tag.
				  if (_c.matchElemTag((short)128, (short)32, 0, l, true)) {
    // Byte counts taken before and after the inner decode give the bytes actually consumed; for
    // example, a wrapper of length 20 whose Extensions uses 18 bytes fails with
    // Asn1InvalidLengthException.
    i = _aBuf.getByteCount();
			  singleRequestExtensions = new Extensions();
			  singleRequestExtensions.decode(_aBuf, true, l.value);
    i = _aBuf.getByteCount() - i;
    // -9999 marks an indefinite length
    if (i != l.value && l.value != -9999)
      throw new Asn1InvalidLengthException();
		}
				  // Any leftover element carrying either member's tag means a repeated or
				  // misplaced member, so Asn1SeqOrderException is raised.
				  if (! _c.expired()) {
    Asn1Tag assertTag = _aBuf.peekTag();
    if (
										  assertTag.equals((short)0, (short)32, 16/*TagId.SEQUENCE_TYPE*/) || 
  assertTag.equals((short)128, (short)32, 0)) 
               { throw new Asn1SeqOrderException(); }
	    }

}

//--------------------------------------------------------
public int encode(Asn1BerEncodeBuffer _aBuf, boolean explicit)
  throws Asn1Exception
{	
int			_totalLen = 0;
				
  if	(singleRequestExtensions != null)
  {
	// Extensions is written with its own tag, and then the [0] header is placed ahead of it in the
	// back-to-front buffer using its size e; for example, e = 30 with a two-byte header adds 32 to
	// the total.
	int e = singleRequestExtensions.encode(_aBuf, true);
	_totalLen	+= e + _aBuf.encodeTagAndLength((short)128, (short)32, 0, e);
	}
			  // reqCert is written after the extensions so that it ends up first in the output; a
			  // null reqCert throws Asn1MissingRequiredException.
			  if	(reqCert != null)
  {
	_totalLen	+= reqCert.encode(_aBuf, true);
			  if (_ocspValues.invalid) throw new Asn1MissingRequiredException(requestLabels[0]);
  }
			  else throw new Asn1MissingRequiredException(requestLabels[0]);
			  

// encode explicit tag and length if required 
  if (explicit)	{
	_totalLen	+= _aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
  }
  return (_totalLen);
}

/**
 * Prints the value of this ASN.1 type.
 * @param _out the print stream to output the value to
 * @param _varName the variable name or tag to use
 * @param _level the indentation level to use
 */

public void print(PrintStream _out, String _varName, int _level)
{
  try {
  indent(_out, _level); _out.println(_varName + requestLabels[2]);
								  if (reqCert != null) {
					 reqCert.print(_out, requestLabels[1], _level + 1);
	}
	} catch (Asn1MissingRequiredException e) {
	throw e;
	}
				  try {
						  if (singleRequestExtensions != null) {
					 singleRequestExtensions.print(_out, requestLabels[3], _level + 1);
	}
	} catch (Asn1MissingRequiredException e) {
	throw e;
	}
				  indent(_out, _level); _out.println(""); }

private static final String requestLabels[];
static{

// The labels are decoded once at class load; print uses entries 1 to 3, and the missing-reqCert
// errors use entries 0 and 4.
requestLabels = decrypt(new String[]{"@|sysuwvdalzdk{ydAox{omS\u007Ftw{y","@|sysuwvdalzdk{ydA_cZyomSSkqm\u007Fkg","@|sysuwvdalzdk{ydA\\wi{\u007Ftw{y","@|sysuwvdalzdk{ydAx\u007Fazymc}^wo{rKgi|sw","@|sysuwvdalzdk{ydAZqiy^UBUR"});
setKey(OcspLicense.KEY);
}

// Each character is XORed with a five-step repeating pattern.
private static String[] decrypt(String[] encoded) {
String[] decoded = new String[encoded.length];
for (int i = 0; i < encoded.length; i++) {
char[] chars = encoded[i].toCharArray();
for (int j = 0; j < chars.length; j++) {
int mask;
// This table's masks are 21, 4, 48, 87 and 37 by position modulo 5; for example, position 6 gives
// 6 % 5 = 1 and mask 4.
switch (j % 5) {
case 0:
mask = 21;
break;
case 1:
mask = 4;
break;
case 2:
mask = 48;
break;
case 3:
mask = 87;
break;
default:
mask = 37;
break;
}
chars[j] = (char) (chars[j] ^ mask);
}
decoded[i] = new String(chars).intern();
}
return decoded;
}
}
