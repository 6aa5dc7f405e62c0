package tr.gov.norverix.uekae.esya.asn.attrcert;

/**
 * The runtime key that the generated classes of this package hand to Asn1Type.setKey.
 * No key is held here.
 */
public final class AttrCertKey
{
  public static final String VALUE = null;

  private AttrCertKey()
  {
  }
}
