/*
 * Maps the integer codes of a CRL revocation reason to shared CRLReason instances and to their
 * text names, on top of the runtime's ENUMERATED type. valueOf looks a code up in a fixed table,
 * and toString turns the stored value back into a name.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;

import java.io.IOException;
import java.io.PrintStream;

/**
 * CRLReason (RFC 5280 5.3.1).
 */
public class CRLReason extends Asn1Enumerated
{
  private static final long serialVersionUID = 55L;

  public static final int _UNSPECIFIED = 0;
  public static final int _KEYCOMPROMISE = 1;
  public static final int _CACOMPROMISE = 2;
  public static final int _AFFILIATIONCHANGED = 3;
  public static final int _SUPERSEDED = 4;
  public static final int _CESSATIONOFOPERATION = 5;
  public static final int _CERTIFICATEHOLD = 6;
  public static final int _REMOVEFROMCRL = 8;
  public static final int _PRIVILEGEWITHDRAWN = 9;
  public static final int _AACOMPROMISE = 10;

  /**
   * One instance per defined code, in ascending order; code 7 has no entry, so valueOf(7) throws
   * instead of returning.
   */
  private static final CRLReason[] VALUES = {new CRLReason(0), new CRLReason(1), new CRLReason(2), new CRLReason(3), new CRLReason(4), new CRLReason(5), new CRLReason(6), new CRLReason(8), new CRLReason(9), new CRLReason(10)};

  protected CRLReason(int value_)
  {
    super(value_);
  }

  public static CRLReason valueOf(int value_) throws Asn1InvalidEnumException
  {
    // Linear scan over the ten entries; valueOf(8) returns the eighth entry, the same object on
    // every call rather than a new one.
    for (CRLReason v : VALUES) if (v.value == value_) return v;
    throw new Asn1InvalidEnumException(value_);
  }

  public String toString()
  {
    switch (value) {
    case _UNSPECIFIED: return "unspecified";
    case _KEYCOMPROMISE: return "keyCompromise";
    case _CACOMPROMISE: return "cACompromise";
    case _AFFILIATIONCHANGED: return "affiliationChanged";
    case _SUPERSEDED: return "superseded";
    case _CESSATIONOFOPERATION: return "cessationOfOperation";
    case _CERTIFICATEHOLD: return "certificateHold";
    case _REMOVEFROMCRL: return "removeFromCRL";
    case _PRIVILEGEWITHDRAWN: return "privilegeWithdrawn";
    case _AACOMPROMISE: return "aACompromise";
    // Any value outside the constants, such as 7, prints as UNDEFINED rather than failing.
    default: return "UNDEFINED";
    }
  }
}
