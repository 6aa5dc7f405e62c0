package tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1;

import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

/**
 * The algorithm reference of a role authentication template, an INTEGER.
 */
public class Asn1RoleTemplateAlg extends Asn1Integer
{
  private static final long serialVersionUID = 55L;


  public Asn1RoleTemplateAlg()
  {
  }

  public Asn1RoleTemplateAlg(long value_)
  {
    super(value_);
  }
}
