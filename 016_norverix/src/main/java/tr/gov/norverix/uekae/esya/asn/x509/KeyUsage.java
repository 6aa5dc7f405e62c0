/*
 * Names the bit positions of a key usage bit string, built on the runtime BIT STRING type.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BitString;

import java.io.IOException;
import java.io.PrintStream;

/**
 * KeyUsage (RFC 5280 4.2.1.3), a named bit list.
 */
public class KeyUsage extends Asn1BitString
{
  private static final long serialVersionUID = 55L;

  /**
   * Values are bit indexes counted from 0, not masks: keyCertSign is bit 5 and decipherOnly is bit
   * 8.
   */
  public static final int digitalSignature = 0;
  public static final int nonRepudiation = 1;
  public static final int keyEncipherment = 2;
  public static final int dataEncipherment = 3;
  public static final int keyAgreement = 4;
  public static final int keyCertSign = 5;
  public static final int cRLSign = 6;
  public static final int encipherOnly = 7;
  public static final int decipherOnly = 8;

  public KeyUsage()
  {
    // trimZeroBits is set in both constructors, so any constructor added later must set it as
    // well.
    trimZeroBits = true;
  }

  public KeyUsage(int numbits, byte[] data)
  {
    super(numbits, data);
    trimZeroBits = true;
  }
}
