package tr.gov.norverix.uekae.ekds.asn.EkdsBaseDataDefs;

import com.solnero.asn1j.runtime.Asn1OpenType;

/**
 * The descriptor of the card that holds a data object. No file here names its components, so its encoding is kept as it comes: the whole
 * element when it is decoded with its tag, else the contents under the tag its caller read.
 */
public class CardDescriptor extends Asn1OpenType
{
  private static final long serialVersionUID = 55L;

  public CardDescriptor()
  {
  }

  public CardDescriptor(byte[] data)
  {
    super(data);
  }
}
