package tr.gov.norverix.uekae.esya.asn.cms;

/**
 * The runtime key that the generated classes of this package hand to Asn1Type.setKey.
 * No key is held here.
 */
public final class KeyProvider
{
  public static final String key = null;

  private KeyProvider()
  {
  }
}
