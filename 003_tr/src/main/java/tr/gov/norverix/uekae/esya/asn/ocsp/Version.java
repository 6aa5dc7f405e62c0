/*
 * OCSP version number, encoded as a plain ASN.1 INTEGER; v1, its only named value, is 0.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Version ::= INTEGER { v1(0) } (RFC 6960).
 */
public class Version extends Asn1Integer
{
  private static final long serialVersionUID = 55L;

  public static final int v1 = 0;

  public Version()
  {
  }

  public Version(long value_)
  {
    super(value_);
  }
}
