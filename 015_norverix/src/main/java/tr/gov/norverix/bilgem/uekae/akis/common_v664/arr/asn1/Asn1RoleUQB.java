package tr.gov.norverix.bilgem.uekae.akis.common_v664.arr.asn1;

import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

/**
 * The usage qualifier of a role authentication template, an INTEGER.
 */
public class Asn1RoleUQB extends Asn1Integer
{
  private static final long serialVersionUID = 55L;


  public Asn1RoleUQB()
  {
  }

  public Asn1RoleUQB(long value_)
  {
    super(value_);
  }
}
