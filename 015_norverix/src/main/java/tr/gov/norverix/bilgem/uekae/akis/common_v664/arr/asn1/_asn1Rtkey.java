package tr.gov.norverix.bilgem.uekae.akis.common_v664.arr.asn1;

/**
 * The runtime key that the generated classes of this package hand to Asn1Type.setKey.
 * No key is held here.
 */
public final class _asn1Rtkey
{
  public static final String _rtkey = null;

  private _asn1Rtkey()
  {
  }
}
