package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1OpenType;

/**
 * The status of a certification authority in a control reply. No file here names its components, so its encoding is kept as it comes: the whole
 * element when it is decoded with its tag, else the contents under the tag its caller read.
 */
public class ESYACAStatus extends Asn1OpenType
{
  private static final long serialVersionUID = 55L;

  public ESYACAStatus()
  {
  }

  public ESYACAStatus(byte[] data)
  {
    super(data);
  }
}
