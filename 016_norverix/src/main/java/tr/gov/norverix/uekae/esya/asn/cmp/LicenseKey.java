package tr.gov.norverix.uekae.esya.asn.cmp;

/**
 * The runtime key that the generated classes of this package hand to Asn1Type.setKey.
 * No key is held here.
 */
public final class LicenseKey
{
  public static final String KEY = null;
  public static final String key = null;

  private LicenseKey()
  {
  }
}
