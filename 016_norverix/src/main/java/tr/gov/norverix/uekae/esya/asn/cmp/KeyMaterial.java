package tr.gov.norverix.uekae.esya.asn.cmp;

/**
 * The runtime key that the generated classes of this package hand to Asn1Type.setKey.
 * No key is held here.
 */
public final class KeyMaterial
{
  public static final String KEY = null;

  private KeyMaterial()
  {
  }
}
