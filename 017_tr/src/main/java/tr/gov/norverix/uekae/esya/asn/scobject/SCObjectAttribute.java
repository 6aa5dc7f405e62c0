package tr.gov.norverix.uekae.esya.asn.scobject;

import com.solnero.asn1j.runtime.Asn1OpenType;

/**
 * An attribute of a smart card object. No file here names its components, so its encoding is kept as it comes: the whole
 * element when it is decoded with its tag, else the contents under the tag its caller read.
 */
public class SCObjectAttribute extends Asn1OpenType
{
  private static final long serialVersionUID = 55L;

  public SCObjectAttribute()
  {
  }

  public SCObjectAttribute(byte[] data)
  {
    super(data);
  }
}
