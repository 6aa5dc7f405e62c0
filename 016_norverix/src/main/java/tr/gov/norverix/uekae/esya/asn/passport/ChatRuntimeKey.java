package tr.gov.norverix.uekae.esya.asn.passport;

/**
 * The runtime key that the generated classes of this package hand to Asn1Type.setKey.
 * No key is held here.
 */
public final class ChatRuntimeKey
{
  public static final String KEY = null;

  private ChatRuntimeKey()
  {
  }
}
