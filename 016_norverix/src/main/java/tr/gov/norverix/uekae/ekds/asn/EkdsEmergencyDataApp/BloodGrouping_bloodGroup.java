/*
 * Holds a blood group number, encoded under context tag [0]. decode reads the number through the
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
 * bloodGroup [0] ENUMERATED, with the values of the citizen blood group of the identity data.
 */
public class BloodGrouping_bloodGroup extends Asn1Enumerated
{
  private static final long serialVersionUID = 55L;

  public static final int _GROUP_O = 0;
  public static final int _GROUP_A = 1;
  public static final int _GROUP_B = 2;
  public static final int _GROUP_AB = 3;
  public static final int _NOTINITIALIZED = 4;

  /**
   * These are the shared instances that valueOf returns, one for each defined value from 0 to 4. A
   * change to one's value is seen by every holder.
   */
  private static final BloodGrouping_bloodGroup[] VALUES = {new BloodGrouping_bloodGroup(0), new BloodGrouping_bloodGroup(1), new BloodGrouping_bloodGroup(2), new BloodGrouping_bloodGroup(3), new BloodGrouping_bloodGroup(4)};

  /** The context tag that stands in place of ENUMERATED. */
  public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.CTXT, Asn1Tag.PRIM, 0);

  public BloodGrouping_bloodGroup()
  {
  }

  protected BloodGrouping_bloodGroup(int value_)
  {
    super(value_);
  }

  public static BloodGrouping_bloodGroup valueOf(int value_) throws Asn1InvalidEnumException
  {
    // Linear search over the five shared instances; any value outside 0 to 4, such as 5, throws.
    for (BloodGrouping_bloodGroup v : VALUES) if (v.value == value_) return v;
    throw new Asn1InvalidEnumException(value_);
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    value = buffer.decodeEnumValue(TAG, explicit, implicitLength);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    // Writes the contents only, without the ENUMERATED tag. For group AB, value 3, that is one
    // byte, and the explicit [0] tag and length add two, for a return of 3.
    int len = super.encode(buffer, false);
    return explicit ? len + buffer.encodeTagAndLength(TAG, len) : len;
  }

  public String toString()
  {
    switch (value) {
    case _GROUP_O: return "group_O";
    case _GROUP_A: return "group_A";
    case _GROUP_B: return "group_B";
    case _GROUP_AB: return "group_AB";
    case _NOTINITIALIZED: return "notInitialized";
    // Any other value, even one that decode accepted, prints as UNDEFINED.
    default: return "UNDEFINED";
    }
  }
}
