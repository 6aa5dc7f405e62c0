/*
 * Holds a BER BIT STRING of flags naming operations on a data object: bit 0 for signature, 1 for
 * encryption and 2 for compression.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsCommonDataObjectDefs;

import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1ValueParseException;

public class OperationsOverDataObject 
  extends Asn1BitString 
{
  // Constructors
  public OperationsOverDataObject ()
{
  super();
  // One byte leaves room for all three named bits.
  value = new byte[1];
  trimZeroBits = true;
}

public OperationsOverDataObject (int numbits_, byte[] data)
{
  super (numbits_, data);
  // Every constructor sets trimZeroBits after the base constructor, so the flag holds however the
  // value was built.
  trimZeroBits = true;
}

public OperationsOverDataObject (boolean [] bitValues)
{
  super (bitValues);
  trimZeroBits = true;
}

public OperationsOverDataObject (String value_)
  throws Asn1ValueParseException
{
  super (value_);
  trimZeroBits = true;
}

public OperationsOverDataObject (java.util.BitSet bitSet)
{
  super (bitSet);
  trimZeroBits = true;
}

  // Constants
  static final public int signature = 0;

  static final public int encryption = 1;

  static final public int compression = 2;

} // end BitString
