/*
 * Holds the PKCS #15 key access flags as a BIT STRING, with the position of each named bit as a
 * constant.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BitString;

import java.io.IOException;
import java.io.PrintStream;

/**
 * KeyAccessFlags (PKCS #15), a named bit list.
 */
public class KeyAccessFlags extends Asn1BitString
{
  private static final long serialVersionUID = 55L;

  /**
   * Positions count from the top bit of the first content byte: sensitive is 0x80, and local (4)
   * is 0x08.
   */
  public static final int sensitive = 0;
  public static final int extractable = 1;
  public static final int alwaysSensitive = 2;
  public static final int neverExtractable = 3;
  public static final int local = 4;

  public KeyAccessFlags()
  {
    trimZeroBits = true;
  }

  public KeyAccessFlags(int numbits, byte[] data)
  {
    super(numbits, data);
    trimZeroBits = true;
  }
}
