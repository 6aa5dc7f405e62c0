/*
 * Represents the always condition, a NULL with no contents under its own context tag.
 */
package tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Null;
import com.solnero.asn1j.runtime.Asn1Tag;

import java.io.IOException;

/**
 * The always condition of an access rule: NULL under tag [16] (0x90).
 */
public class Asn1SCDOAlw extends Asn1Null
{
  private static final long serialVersionUID = 55L;

  public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.CTXT, Asn1Tag.PRIM, 16);
  public static final Asn1SCDOAlw NULL_VALUE = new Asn1SCDOAlw();

  public Asn1SCDOAlw()
  {
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    int len = explicit ? matchTag(buffer, TAG) : implicitLength;
    // A NULL must have zero content length, so any other length, whether read or given, is
    // rejected.
    if (len != 0) throw new Asn1InvalidLengthException();
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    // Explicit writes the tag and a zero length and returns 2. Implicit writes nothing and returns
    // 0, which lets Asn1SCDO add the tag itself.
    return explicit ? buffer.encodeTagAndLength(TAG, 0) : 0;
  }
}
