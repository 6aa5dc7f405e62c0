/*
 * Holds the PKCS #15 common object flags as a BIT STRING, with the positions of its named bits as
 * constants.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BitString;

import java.io.IOException;
import java.io.PrintStream;

/**
 * CommonObjectFlags (PKCS #15), a named bit list.
 */
public class CommonObjectFlags extends Asn1BitString
{
  private static final long serialVersionUID = 55L;

  /**
   * Position 0 is the top bit of the first content byte, so private_ is 0x80 and modifiable is
   * 0x40.
   */
  public static final int private_ = 0;
  public static final int modifiable = 1;

  public CommonObjectFlags()
  {
    trimZeroBits = true;
  }

  public CommonObjectFlags(int numbits, byte[] data)
  {
    super(numbits, data);
    trimZeroBits = true;
  }
}
