package tr.gov.norverix.uekae.ekds.asn.EkdsElectronicIdentityCardApp;

import com.solnero.asn1j.runtime.Asn1OpenType;

/**
 * The card holder unique identifier data object. No file here names its components, so its encoding is kept as it comes: the whole
 * element when it is decoded with its tag, else the contents under the tag its caller read.
 */
public class CardHolderUniqueIdentifierDataObject extends Asn1OpenType
{
  private static final long serialVersionUID = 55L;

  public CardHolderUniqueIdentifierDataObject()
  {
  }

  public CardHolderUniqueIdentifierDataObject(byte[] data)
  {
    super(data);
  }
}
