package tr.gov.norverix.uekae.esya.asn.esya;

/**
 * The runtime key that the generated classes of this package hand to Asn1Type.setKey.
 * No key is held here.
 */
public final class KeyConstants
{
  public static final String KeyHolder = null;
  public static final String KeyMaterial = null;

  private KeyConstants()
  {
  }
}
