/*
 * Wraps the access mode bytes as an octet string under primitive context tag [0]; with explicit
 * set, the tag is read or written here and the parent class handles only the content.
 */
package tr.gov.norverix.bilgem.uekae.akis.common_v664.arr.asn1;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;

import java.io.IOException;

/**
 * The access mode data object of an access rule: the access mode byte under tag [0] (0x80).
 */
public class Asn1AMDO extends Asn1OctetString
{
  private static final long serialVersionUID = 55L;

  public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.CTXT, Asn1Tag.PRIM, 0);

  public Asn1AMDO()
  {
  }

  public Asn1AMDO(byte[] value_)
  {
    super(value_);
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    super.decode(buffer, false, explicit ? matchTag(buffer, TAG) : implicitLength);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int len = super.encode(buffer, false);
    // The content is written before its tag because its length must be known first; the returned
    // count then covers tag, length and content.
    return explicit ? len + buffer.encodeTagAndLength(TAG, len) : len;
  }
}
