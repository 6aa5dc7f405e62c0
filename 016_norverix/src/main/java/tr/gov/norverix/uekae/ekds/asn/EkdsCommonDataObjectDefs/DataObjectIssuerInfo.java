package tr.gov.norverix.uekae.ekds.asn.EkdsCommonDataObjectDefs;

import com.solnero.asn1j.runtime.Asn1OpenType;

/**
 * The issuer of a data object. No file here names its components, so its encoding is kept as it comes: the whole
 * element when it is decoded with its tag, else the contents under the tag its caller read.
 */
public class DataObjectIssuerInfo extends Asn1OpenType
{
  private static final long serialVersionUID = 55L;

  public DataObjectIssuerInfo()
  {
  }

  public DataObjectIssuerInfo(byte[] data)
  {
    super(data);
  }
}
