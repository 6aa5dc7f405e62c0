/*
 * Names the bit positions of a BIT STRING, from unmarked at bit 0 to topSecret at bit 5.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BitString;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ClassList (RFC 5755 4.4.6), a named bit list.
 */
public class ClassList extends Asn1BitString
{
  private static final long serialVersionUID = 55L;

  public static final int unmarked = 0;
  public static final int unclassified = 1;
  public static final int restricted = 2;
  public static final int confidential = 3;
  public static final int secret = 4;
  public static final int topSecret = 5;

  public ClassList()
  {
    // Both constructors set trimZeroBits, so every instance carries the same setting whichever way
    // it was built.
    trimZeroBits = true;
  }

  public ClassList(int numbits, byte[] data)
  {
    super(numbits, data);
    trimZeroBits = true;
  }
}
