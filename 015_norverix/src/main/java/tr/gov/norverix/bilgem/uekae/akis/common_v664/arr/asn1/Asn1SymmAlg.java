package tr.gov.norverix.bilgem.uekae.akis.common_v664.arr.asn1;

import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

/**
 * The symmetric algorithm reference of an authentication template, an INTEGER.
 */
public class Asn1SymmAlg extends Asn1Integer
{
  private static final long serialVersionUID = 55L;

  public static final int iasEcc = -95;
  public static final int icao = -94;

  public Asn1SymmAlg()
  {
  }

  public Asn1SymmAlg(long value_)
  {
    super(value_);
  }
}
