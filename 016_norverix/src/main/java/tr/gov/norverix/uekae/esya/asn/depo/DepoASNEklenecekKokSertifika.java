package tr.gov.norverix.uekae.esya.asn.depo;

import com.solnero.asn1j.runtime.Asn1OpenType;

/**
 * A root certificate to be added to the store. No file here names its components, so its encoding is kept as it comes: the whole
 * element when it is decoded with its tag, else the contents under the tag its caller read.
 */
public class DepoASNEklenecekKokSertifika extends Asn1OpenType
{
  private static final long serialVersionUID = 55L;

  public DepoASNEklenecekKokSertifika()
  {
  }

  public DepoASNEklenecekKokSertifika(byte[] data)
  {
    super(data);
  }
}
