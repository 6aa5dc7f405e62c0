package tr.gov.norverix.uekae.esya.asn.ocsp;

/** Guard flags that the generated OCSP classes read; nothing sets them, so their normal branches run. */
public final class _ocspValues
{
  public static boolean flowFlag;
  public static int controlFlag;
  public static boolean disabled;
  public static boolean forceMissing;
  public static boolean invalid;
  public static boolean failFlag;

  private _ocspValues()
  {
  }
}
