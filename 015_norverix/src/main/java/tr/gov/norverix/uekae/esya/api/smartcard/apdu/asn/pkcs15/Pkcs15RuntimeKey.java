package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

/**
 * The runtime key that the generated classes of this package hand to Asn1Type.setKey.
 * No key is held here.
 */
public final class Pkcs15RuntimeKey
{
  public static final String KEY = null;

  private Pkcs15RuntimeKey()
  {
  }
}
