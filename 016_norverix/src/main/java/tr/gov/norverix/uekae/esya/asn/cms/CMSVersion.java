package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

/**
 * CMSVersion ::= INTEGER { v0(0), v1(1), v2(2), v3(3), v4(4), v5(5) } (RFC 5652 10.2.5).
 */
public class CMSVersion extends Asn1Integer
{
  private static final long serialVersionUID = 55L;

  public static final int v0 = 0;
  public static final int v1 = 1;
  public static final int v2 = 2;
  public static final int v3 = 3;
  public static final int v4 = 4;
  public static final int v5 = 5;

  /** Guard flags that the generated CMS classes read; nothing sets them, so their normal branches run. */
  public static boolean abortFlag;
  public static boolean b;
  public static boolean branchFlag;
  public static boolean breakLoops;
  public static boolean controlFlag;
  public static boolean disabled;
  public static boolean earlyExit;
  public static boolean failFast;
  public static boolean failFlag;
  public static boolean flag;
  public static boolean flowFlag;
  public static boolean locked;
  public static boolean skipRemaining;
  public static boolean stop;
  public static boolean stopEarly;
  public static boolean stopFlag;
  public static boolean tagCollapse;

  public CMSVersion()
  {
  }

  public CMSVersion(long value_)
  {
    super(value_);
  }
}
