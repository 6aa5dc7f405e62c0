package tr.gov.norverix.uekae.esya.asn.cms;

/**
 * The runtime key that the generated classes of this package hand to Asn1Type.setKey.
 * No key is held here.
 */
public final class CipherKeyTable
{
  public static final String KeyMaterial = null;
  public static final String key = null;

  private CipherKeyTable()
  {
  }
}
