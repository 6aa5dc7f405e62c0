package tr.gov.norverix.bilgem.uekae.akis.common_v664.arr.asn1;

import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

/**
 * The usage qualifier of an authentication template, an INTEGER.
 */
public class Asn1SymmetricUQB extends Asn1Integer
{
  private static final long serialVersionUID = 55L;


  public Asn1SymmetricUQB()
  {
  }

  public Asn1SymmetricUQB(long value_)
  {
    super(value_);
  }
}
