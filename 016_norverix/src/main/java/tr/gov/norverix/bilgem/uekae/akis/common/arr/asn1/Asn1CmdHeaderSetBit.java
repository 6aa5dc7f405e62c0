/*
 * An ENUMERATED with values 0 to 3. Each value has one shared instance in VALUES, returned by the
 * named factories and by valueOf. The constructor is protected, so code outside the package and
 * its subclasses goes through these instances.
 */
package tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1;

import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;

import java.io.IOException;
import java.io.PrintStream;

/**
 * The command header byte (P2, P1, INS or CLA) that an access mode byte refers to, an ENUMERATED.
 */
public class Asn1CmdHeaderSetBit extends Asn1Enumerated
{
  private static final long serialVersionUID = 55L;

  public static final int _P2 = 0;
  public static final int _P1 = 1;
  public static final int _INS = 2;
  public static final int _CLA = 3;

  /**
   * Index equals value, which the factories rely on: VALUES[2] holds 2, the _INS value.
   */
  private static final Asn1CmdHeaderSetBit[] VALUES = {new Asn1CmdHeaderSetBit(0), new Asn1CmdHeaderSetBit(1), new Asn1CmdHeaderSetBit(2), new Asn1CmdHeaderSetBit(3)};

  protected Asn1CmdHeaderSetBit(int value_)
  {
    super(value_);
  }

  public static Asn1CmdHeaderSetBit p2()
  {
    return VALUES[0];
  }

  public static Asn1CmdHeaderSetBit p1()
  {
    return VALUES[1];
  }

  public static Asn1CmdHeaderSetBit ins()
  {
    return VALUES[2];
  }

  public static Asn1CmdHeaderSetBit cla()
  {
    return VALUES[3];
  }

  public static Asn1CmdHeaderSetBit valueOf(int value_) throws Asn1InvalidEnumException
  {
    // Linear search over the four instances. Any other number, such as 4, ends in
    // Asn1InvalidEnumException.
    for (Asn1CmdHeaderSetBit v : VALUES) if (v.value == value_) return v;
    throw new Asn1InvalidEnumException(value_);
  }

  public String toString()
  {
    switch (value) {
    case _P2: return "p2";
    case _P1: return "p1";
    case _INS: return "ins";
    case _CLA: return "cla";
    // Reached only for a value other than 0 to 3.
    default: return "UNDEFINED";
    }
  }
}
