package tr.gov.norverix.uekae.ekds.asn.EkdsElectronicIdentityCardApp;

import com.solnero.asn1j.runtime.Asn1OpenType;

/**
 * The card holder unique identifier data. No file here names its components, so its encoding is kept as it comes: the whole
 * element when it is decoded with its tag, else the contents under the tag its caller read.
 */
public class CHUIDData extends Asn1OpenType
{
  private static final long serialVersionUID = 55L;

  public CHUIDData()
  {
  }

  public CHUIDData(byte[] data)
  {
    super(data);
  }
}
