package tr.gov.norverix.uekae.esya.asn.depo;

import com.solnero.asn1j.runtime.Asn1OpenType;

/**
 * The raw signature of a store entry. No file here names its components, so its encoding is kept as it comes: the whole
 * element when it is decoded with its tag, else the contents under the tag its caller read.
 */
public class DepoASNRawImza extends Asn1OpenType
{
  private static final long serialVersionUID = 55L;

  public DepoASNRawImza()
  {
  }

  public DepoASNRawImza(byte[] data)
  {
    super(data);
  }
}
