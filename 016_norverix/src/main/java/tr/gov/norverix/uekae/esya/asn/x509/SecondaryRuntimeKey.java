package tr.gov.norverix.uekae.esya.asn.x509;

/**
 * The runtime key that the generated classes of this package hand to Asn1Type.setKey.
 * No key is held here.
 */
public final class SecondaryRuntimeKey
{
  public static final String KEY = null;
  public static final String VALUE = null;

  private SecondaryRuntimeKey()
  {
  }
}
