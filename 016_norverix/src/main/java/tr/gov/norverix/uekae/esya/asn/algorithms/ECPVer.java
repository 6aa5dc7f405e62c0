/*
 * Holds an INTEGER version number as an Asn1Integer; ecpVer1 names the only listed value, 1.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ECPVer ::= INTEGER { ecpVer1(1) } (RFC 3279 2.3.5).
 */
public class ECPVer extends Asn1Integer
{
  private static final long serialVersionUID = 55L;

  public static final int ecpVer1 = 1;

  public ECPVer()
  {
  }

  public ECPVer(long value_)
  {
    super(value_);
  }
}
