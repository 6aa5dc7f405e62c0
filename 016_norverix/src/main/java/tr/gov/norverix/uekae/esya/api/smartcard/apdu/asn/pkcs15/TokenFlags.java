/*
 * A PKCS #15 token flag set stored as a named bit list. Each constant is the bit position of one
 * flag.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BitString;

import java.io.IOException;
import java.io.PrintStream;

/**
 * TokenFlags (PKCS #15), a named bit list.
 */
public class TokenFlags extends Asn1BitString
{
  private static final long serialVersionUID = 55L;

  public static final int readonly = 0;
  public static final int loginRequired = 1;
  public static final int prnGeneration = 2;
  public static final int eidCompliant = 3;

  public TokenFlags()
  {
    // Both constructors set trimZeroBits, so it is on however the instance was built.
    trimZeroBits = true;
  }

  public TokenFlags(int numbits, byte[] data)
  {
    super(numbits, data);
    trimZeroBits = true;
  }
}
