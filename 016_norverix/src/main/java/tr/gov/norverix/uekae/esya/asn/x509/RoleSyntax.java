package tr.gov.norverix.uekae.esya.asn.x509;

/**
 * RoleSyntax (RFC 5755 4.4.5) as the x509 package names it; the type is the attribute
 * certificate module's.
 */
public class RoleSyntax extends tr.gov.norverix.uekae.esya.asn.attrcert.RoleSyntax
{
  private static final long serialVersionUID = 55L;

  public RoleSyntax()
  {
  }
}
