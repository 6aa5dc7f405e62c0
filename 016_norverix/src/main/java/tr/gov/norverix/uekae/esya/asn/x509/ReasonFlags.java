/*
 * Names the bit positions of a revocation reason bit string, from unused at bit 0 to aACompromise
 * at bit 8. Both constructors set the inherited trimZeroBits flag, so values built either way
 * carry the same setting when encoded.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BitString;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ReasonFlags (RFC 5280 4.2.1.13), a named bit list.
 */
public class ReasonFlags extends Asn1BitString
{
  private static final long serialVersionUID = 55L;

  public static final int unused = 0;
  public static final int keyCompromise = 1;
  public static final int cACompromise = 2;
  public static final int affiliationChanged = 3;
  public static final int superseded = 4;
  public static final int cessationOfOperation = 5;
  public static final int certificateHold = 6;
  public static final int privilegeWithdrawn = 7;
  public static final int aACompromise = 8;

  public ReasonFlags()
  {
    trimZeroBits = true;
  }

  public ReasonFlags(int numbits, byte[] data)
  {
    super(numbits, data);
    trimZeroBits = true;
  }
}
