package tr.gov.norverix.uekae.esya.asn.algorithms;

/** Guard flags that the generated algorithm classes read; nothing sets them, so their normal branches run. */
public final class _algorithmsValues
{
  public static int controlFlag;
  public static int flowFlag;

  private _algorithmsValues()
  {
  }
}
