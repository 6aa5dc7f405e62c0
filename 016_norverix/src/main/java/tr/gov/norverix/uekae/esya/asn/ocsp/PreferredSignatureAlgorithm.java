/*
 * Holds a signature-algorithm preference as a BER SEQUENCE of a required sigIdentifier followed by
 * an optional certIdentifier, both AlgorithmIdentifier values. decode resets the fields with init,
 * then reads the members in order inside a context bounded by the sequence length. encode writes
 * the members back last-first before adding the SEQUENCE header. print walks the same two members,
 * and both the exception messages and the printed labels come from the fieldLabels table built in
 * a static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class PreferredSignatureAlgorithm extends Asn1Type
{
  private static final long serialVersionUID = 55L;

				
/* Sequence member variables */
public AlgorithmIdentifier sigIdentifier;
/**
 * Optional member: when it is null, encode omits it and print skips it.
 */
public AlgorithmIdentifier certIdentifier;


/**
 * Initializes the fields of this object to default, null values.
 */
public PreferredSignatureAlgorithm()
{
	init();
}

public PreferredSignatureAlgorithm(AlgorithmIdentifier sigIdentifier_, AlgorithmIdentifier certIdentifier_)
  {
					sigIdentifier = sigIdentifier_;
				certIdentifier = certIdentifier_;
		}



/**
 * Leaves certIdentifier null, so the value encodes without the optional member.
 */
public PreferredSignatureAlgorithm(AlgorithmIdentifier sigIdentifier_)
  {
					sigIdentifier = sigIdentifier_;
			}



//--------------------------------------------------------
public void init()
{
sigIdentifier = null;
certIdentifier = null;
}

// CHECKSTYLE:OFF
//--------------------------------------------------------
public void decode (Asn1BerDecodeBuffer _aBuf, boolean checkTag, int elemLen)
  throws Asn1Exception, IOException
{
  Asn1BerDecodeContext _c;
  IntHolder l;
  
  int _len;
  // With checkTag, the outer SEQUENCE tag is read from the buffer and its length is used;
  // otherwise the caller has already consumed the tag and passes the content length in elemLen.
  _len = (checkTag) ? matchTag (_aBuf, Asn1Tag.SEQUENCE) : elemLen;
	  
  // Resetting first ensures that a reused object does not keep a certIdentifier from an earlier
  // decode when the new input lacks one.
  init();

  _c = new Asn1BerDecodeContext (_aBuf, _len);

  // Check for ordering
  l = new IntHolder();
					  // Both members carry the same universal constructed SEQUENCE tag (class 0,
					  // form 32, number 16), so the first SEQUENCE found is always taken as
					  // sigIdentifier, and its absence is an error; l receives the element's
					  // length for the nested decode.
					  if (_c.matchElemTag((short)0, (short)32, 16/*TagId.SEQUENCE_TYPE*/, l, false)) {
			  sigIdentifier = new AlgorithmIdentifier();
			  sigIdentifier.decode(_aBuf, true, l.value);
			  if (_ocspValues.invalid) throw new Asn1MissingRequiredException(_aBuf, fieldLabels[4]);
		}
			else {
			throw new Asn1MissingRequiredException(_aBuf, fieldLabels[4]);
		}
				  // A second SEQUENCE, if present, is read as the optional certIdentifier.
				  if (_c.matchElemTag((short)0, (short)32, 16/*TagId.SEQUENCE_TYPE*/, l, false)) {
			  certIdentifier = new AlgorithmIdentifier();
			  certIdentifier.decode(_aBuf, true, l.value);
		}
				  // If content remains and it starts with yet another SEQUENCE, the input has more
				  // members than this type allows, so Asn1SeqOrderException is raised.
				  if (! _c.expired()) {
    Asn1Tag assertTag = _aBuf.peekTag();
    if (
										  assertTag.equals((short)0, (short)32, 16/*TagId.SEQUENCE_TYPE*/))
               { throw new Asn1SeqOrderException(); }
	    }

}

//--------------------------------------------------------
public int encode(Asn1BerEncodeBuffer _aBuf, boolean explicit)
  throws Asn1Exception
{	
int			_totalLen = 0;
				
  // The buffer is filled from the end, so members go in reverse order and the SEQUENCE header is
  // written after them, once _totalLen holds the content length.
  if	(certIdentifier != null)
  {
	_totalLen	+= certIdentifier.encode(_aBuf, true);
		}
			  // sigIdentifier is required, so a null value throws Asn1MissingRequiredException.
			  if	(sigIdentifier != null)
  {
	_totalLen	+= sigIdentifier.encode(_aBuf, true);
			  if (_ocspValues.invalid) throw new Asn1MissingRequiredException(fieldLabels[0]);
  }
			  else throw new Asn1MissingRequiredException(fieldLabels[0]);
			  

// encode explicit tag and length if required 
  if (explicit)	{
	// When explicit is false the header is left out, for callers that write their own tag.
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
  indent(_out, _level); _out.println(_varName + fieldLabels[3]);
								  if (sigIdentifier != null) {
					 sigIdentifier.print(_out, fieldLabels[2], _level + 1);
	}
	} catch (Asn1MissingRequiredException e) {
	throw e;
	}
				  try {
						  if (certIdentifier != null) {
					 certIdentifier.print(_out, fieldLabels[1], _level + 1);
	}
	} catch (Asn1MissingRequiredException e) {
	throw e;
	}
				  // After the members, an indented blank line closes this value's printed block.
				  indent(_out, _level); _out.println(""); }

private static final String fieldLabels[];
static{

// The labels are decoded once at class load; print uses entries 1 to 3, and the missing-member
// errors use entries 0 and 4.
fieldLabels = decrypt(new String[]{"@|sysuwvdalzdk{ydAox{omS\u007Ftw{y","@|sysuwvdalzdk{ydAlkhixKr\u007Fhy","@|sysuwvdalzdk{ydAwyiP\u007Ftw{y","@|sysuwvdalzdk{ydAky~dSS^ymS","@|sysuwvdalzdk{ydAMpy\u007Fs|kiAUBUR"});
setKey(OcspLicense.KEY);
}

// Each character is XORed with a five-step repeating pattern.
private static String[] decrypt(String[] encoded) {
String[] decoded = new String[encoded.length];
for (int i = 0; i < encoded.length; i++) {
char[] chars = encoded[i].toCharArray();
for (int j = 0; j < chars.length; j++) {
int mask;
// Uses the same position-modulo-5 scheme with this file's masks; for example, position 3 uses mask
// 37 and position 4 uses mask 15.
switch (j % 5) {
case 0:
mask = 17;
break;
case 1:
mask = 37;
break;
case 2:
mask = 47;
break;
case 3:
mask = 37;
break;
default:
mask = 15;
break;
}
chars[j] = (char) (chars[j] ^ mask);
}
decoded[i] = new String(chars).intern();
}
return decoded;
}
}
