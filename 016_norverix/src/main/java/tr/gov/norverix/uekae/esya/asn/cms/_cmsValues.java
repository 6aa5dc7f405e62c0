package tr.gov.norverix.uekae.esya.asn.cms;

/** Object identifier values of the CMS module (RFC 5652). */
public final class _cmsValues
{
  /** id-signedData, { pkcs-7 2 } (RFC 5652 5.1). */
  public static final int[] id_signedData = { 1, 2, 840, 113549, 1, 7, 2 };

  private _cmsValues()
  {
  }
}
