package tr.gov.norverix.uekae.esya.asn.pkcs9;

/** Object identifier values of the PKCS #9 module (RFC 2985). */
public final class _pkcs9Values
{
  /** pkcs-9-at-localKeyId, { pkcs-9 21 } (RFC 2985 5.5.2). */
  public static final int[] pkcs_9_at_localKeyId = { 1, 2, 840, 113549, 1, 9, 21 };

  private _pkcs9Values()
  {
  }
}
