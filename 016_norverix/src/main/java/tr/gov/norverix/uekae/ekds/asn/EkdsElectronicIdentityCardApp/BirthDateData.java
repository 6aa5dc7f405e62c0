package tr.gov.norverix.uekae.ekds.asn.EkdsElectronicIdentityCardApp;

import com.solnero.asn1j.runtime.Asn1OpenType;

/**
 * The birth date of a citizen. No file here names its components, so its encoding is kept as it comes: the whole
 * element when it is decoded with its tag, else the contents under the tag its caller read.
 */
public class BirthDateData extends Asn1OpenType
{
  private static final long serialVersionUID = 55L;

  public BirthDateData()
  {
  }

  public BirthDateData(byte[] data)
  {
    super(data);
  }
}
