/*
 * Represents the OCSP response status as an ASN.1 ENUMERATED that accepts only the codes 0, 1, 2,
 * 3, 5 and 6, each backed by one shared instance returned by its factory method. valueOf turns an
 * int into that shared instance or throws Asn1InvalidEnumException. The nested Decoder sends every
 * decoded enum value through valueOf, so 4 or any other unlisted number fails at decode time.
 * encode repeats the same check before delegating to the base encoding. toString and print read
 * their text from a table built once in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class OCSPResponseStatus extends Asn1Enumerated
{
	private static final long serialVersionUID = 55L;
private static final String statusTexts[];
static{

// The static initializer fills this eight-entry table when the class loads, so toString and print
// can index it from the first call; the indexes used there are fixed positions in the array.
statusTexts = decrypt(new String[]{"@|sysuwvdalzdk{ydAuqnkxduwIuuyr","@|sysuwvdalzdk{ydAwyY|umdbcozUsormvAuhkhZl|{samvKu","@|sysuwvdalzdk{ydApuigxfZamCfmdu|^hs{zk|]osbzwdS{|^ems","@|sysuwvdalzdk{ydARhmxvoKmp@xvyXvWkh|lh","@|sysuwvdalzdk{ydAEWYOmbcozUgcwoBOps|mur","@|sysuwvdalzdk{ydAyonTdm{omS~y|msiM||sSyy","@|sysuwvdalzdk{ydAyvuwYhxpoqzpMozCwiwo","@|sysuwvdalzdk{ydAkxfmCfwizSyy|msiM||sSyy"});
setKey(OcspLicense.KEY);
}
public final static int _SUCCESSFUL = 0;
public final static int _MALFORMEDREQUEST = 1;
public final static int _INTERNALERROR = 2;
public final static int _TRYLATER = 3;
public final static int _SIGREQUIRED = 5;
public final static int _UNAUTHORIZED = 6;
protected OCSPResponseStatus (int value) { super (value); }
/**
 * Factories return these shared objects instead of new ones, so every status produced by valueOf
 * or the decoder is one of these six instances.
 */
protected static final OCSPResponseStatus _successful = new OCSPResponseStatus(_SUCCESSFUL);
public static OCSPResponseStatus successful () { return _successful; }
protected static final OCSPResponseStatus _malformedRequest = new OCSPResponseStatus(_MALFORMEDREQUEST);
public static OCSPResponseStatus malformedRequest () { return _malformedRequest; }
protected static final OCSPResponseStatus _internalError = new OCSPResponseStatus(_INTERNALERROR);
public static OCSPResponseStatus internalError () { return _internalError; }
protected static final OCSPResponseStatus _tryLater = new OCSPResponseStatus(_TRYLATER);
public static OCSPResponseStatus tryLater () { return _tryLater; }
protected static final OCSPResponseStatus _sigRequired = new OCSPResponseStatus(_SIGREQUIRED);
public static OCSPResponseStatus sigRequired () { return _sigRequired; }
protected static final OCSPResponseStatus _unauthorized = new OCSPResponseStatus(_UNAUTHORIZED);
public static OCSPResponseStatus unauthorized () { return _unauthorized; }
public static final Decoder DECODER = new Decoder();
public static OCSPResponseStatus valueOf (int _value)
  throws Asn1InvalidEnumException
{
  switch (_value) {
    case _SUCCESSFUL:
      return successful ();
    case _MALFORMEDREQUEST:
      return malformedRequest ();
    case _INTERNALERROR:
      return internalError ();
    case _TRYLATER:
      return tryLater ();
    case _SIGREQUIRED:
      return sigRequired ();
    case _UNAUTHORIZED:
      return unauthorized ();
    default:
      // Code 4 has no constant, so it lands here along with negative or larger values; for
      // example, valueOf(4) throws instead of returning a status.
      throw new Asn1InvalidEnumException (_value);
  }
}
public int encode(Asn1BerEncodeBuffer _aBuf, boolean explicit)
  throws Asn1Exception
{
  int _total = 0;
    // The value is checked before super.encode, so an out-of-range value throws before this method
    // writes anything to the buffer.
    switch (value) {
      case _SUCCESSFUL:
      case _MALFORMEDREQUEST:
      case _INTERNALERROR:
      case _TRYLATER:
      case _SIGREQUIRED:
      case _UNAUTHORIZED:
         break;
      default:
        throw new Asn1InvalidEnumException(value);
    }
  _total += super.encode(_aBuf, explicit);
  return _total;
}
public int getValue () { return value; }
/**
 * Maps each code to a fixed text entry whose index does not follow the code order; for example,
 * _TRYLATER (3) uses entry 2, and any value outside the six codes falls through to entry 4.
 */
public String toString()
  {
  switch (value) {
      case _SUCCESSFUL:
        return statusTexts[1];
      case _MALFORMEDREQUEST:
        return statusTexts[6];
      case _INTERNALERROR:
        return statusTexts[5];
      case _TRYLATER:
        return statusTexts[2];
      case _SIGREQUIRED:
        return statusTexts[3];
      case _UNAUTHORIZED:
        return statusTexts[0];
       default:
        return statusTexts[4];
    }
  }
public static class Decoder implements Asn1BerDecoder
{
 /**
 * Decodes this object from the given stream.
 * @param _aBuf the buffer to decode from
 * @throws Asn1Exception an ASN.1 exception occurred decoding the data
 * @throws IOException an I/O exception occurred decoding the data
 * @see Asn1BerDecodeBuffer
 */
public Asn1Type decode(Asn1BerDecodeBuffer _aBuf, boolean checkTag, int _len)
   throws Asn1Exception, IOException
 {
  // decodeEnumValue reads the raw integer using the caller's tag check and length, and valueOf
  // then rejects unknown codes with Asn1InvalidEnumException.
  return valueOf (_aBuf.decodeEnumValue(checkTag,_len));
 }
}
// CHECKSTYLE:OFF
public void print(PrintStream _out, String _varName, int _level)
{ indent(_out, _level);_out.println(_varName + statusTexts[7] + toString());}
// CHECKSTYLE:ON

// Each character is XORed with a five-step repeating pattern.
private static String[] decrypt(String[] encoded) {
String[] decoded = new String[encoded.length];
for (int i = 0; i < encoded.length; i++) {
char[] chars = encoded[i].toCharArray();
for (int j = 0; j < chars.length; j++) {
int mask;
// The mask depends only on the character's position modulo 5; for example, position 7 gives 7 % 5
// = 2 and mask 8, while position 10 wraps back to mask 21.
switch (j % 5) {
case 0:
mask = 21;
break;
case 1:
mask = 77;
break;
case 2:
mask = 8;
break;
case 3:
mask = 60;
break;
default:
mask = 67;
break;
}
chars[j] = (char) (chars[j] ^ mask);
}
// Interning makes each decoded text the canonical String instance for its contents.
decoded[i] = new String(chars).intern();
}
return decoded;
}
}
