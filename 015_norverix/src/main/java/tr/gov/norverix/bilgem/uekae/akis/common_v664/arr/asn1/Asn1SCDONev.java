/*
 * A content-less ASN.1 NULL under its own context tag. Its one shared instance is NULL_VALUE.
 */
package tr.gov.norverix.bilgem.uekae.akis.common_v664.arr.asn1;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Null;
import com.solnero.asn1j.runtime.Asn1Tag;

import java.io.IOException;

/**
 * The never condition of an access rule: NULL under tag [23] (0x97).
 */
public class Asn1SCDONev extends Asn1Null
{
  private static final long serialVersionUID = 55L;

  public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.CTXT, Asn1Tag.PRIM, 23);
  public static final Asn1SCDONev NULL_VALUE = new Asn1SCDONev();

  public Asn1SCDONev()
  {
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    // The length comes from the matched tag when explicit, else from the caller, and it must be
    // zero. Implicit encoding writes nothing and returns 0.
    int len = explicit ? matchTag(buffer, TAG) : implicitLength;
    if (len != 0) throw new Asn1InvalidLengthException();
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    return explicit ? buffer.encodeTagAndLength(TAG, 0) : 0;
  }
}
