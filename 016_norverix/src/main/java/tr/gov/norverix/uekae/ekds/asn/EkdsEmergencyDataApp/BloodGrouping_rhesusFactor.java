/*
 * Holds a rhesus factor number, encoded under context tag [1]. decode reads the number through the
 * buffer's enum helper with that tag. encode writes the bare contents and then the context tag.
 * valueOf and toString map numbers to shared instances and to labels.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsEmergencyDataApp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;

import java.io.IOException;
import java.io.PrintStream;

/**
 * rhesusFactor [1] ENUMERATED, with the values of the citizen rhesus factor of the identity data.
 */
public class BloodGrouping_rhesusFactor extends Asn1Enumerated
{
  private static final long serialVersionUID = 55L;

  public static final int _POSITIVE = 0;
  public static final int _NEGATIVE = 1;
  public static final int _NOTINITIALIZED = 2;

  /**
   * These are the shared instances that valueOf returns, one for each defined value from 0 to 2. A
   * change to one's value is seen by every holder.
   */
  private static final BloodGrouping_rhesusFactor[] VALUES = {new BloodGrouping_rhesusFactor(0), new BloodGrouping_rhesusFactor(1), new BloodGrouping_rhesusFactor(2)};

  /** The context tag that stands in place of ENUMERATED. */
  public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.CTXT, Asn1Tag.PRIM, 1);

  public BloodGrouping_rhesusFactor()
  {
  }

  protected BloodGrouping_rhesusFactor(int value_)
  {
    super(value_);
  }

  public static BloodGrouping_rhesusFactor valueOf(int value_) throws Asn1InvalidEnumException
  {
    // Linear search over the three shared instances; any value outside 0 to 2, such as 3, throws.
    for (BloodGrouping_rhesusFactor v : VALUES) if (v.value == value_) return v;
    throw new Asn1InvalidEnumException(value_);
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    value = buffer.decodeEnumValue(TAG, explicit, implicitLength);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    // Writes the contents only, without the ENUMERATED tag. For negative, value 1, that is one
    // byte, and the explicit [1] tag and length add two, for a return of 3.
    int len = super.encode(buffer, false);
    return explicit ? len + buffer.encodeTagAndLength(TAG, len) : len;
  }

  public String toString()
  {
    switch (value) {
    case _POSITIVE: return "positive";
    case _NEGATIVE: return "negative";
    case _NOTINITIALIZED: return "notInitialized";
    // Any other value, even one that decode accepted, prints as UNDEFINED.
    default: return "UNDEFINED";
    }
  }
}
