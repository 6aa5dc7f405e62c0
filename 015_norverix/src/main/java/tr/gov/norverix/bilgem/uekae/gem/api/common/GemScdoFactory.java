/*
 * Wraps payloads in Asn1SCDO values, each method pairing its own fixed byte with one payload: a
 * single-byte reference, a role or PIN id, or an array of SCDOs joined as AND or OR. Always and
 * never are cached; every other call builds a new object.
 */
package tr.gov.norverix.bilgem.uekae.gem.api.common;

import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1AND;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1CrtATPIN;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1CrtATRole;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1CrtCCT;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1OR;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1SCDO;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1SCDOAlw;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1SCDONev;

public class GemScdoFactory {

  private static Asn1SCDO always;
  private static Asn1SCDO never;

  public static Asn1SCDO getAlways()
  {
    // Created on the first call and reused afterwards, so all callers share one instance.
    if(always == null) always = new Asn1SCDO((byte) 8, Asn1SCDOAlw.NULL_VALUE);
    return always;
  }

  public static Asn1SCDO getNever()
  {
    if(never == null) never = new Asn1SCDO((byte) 12, Asn1SCDONev.NULL_VALUE);
    return never;
  }

  public static Asn1SCDO createCrtCctForMethod1(byte privateRef)
  {
      // The single reference byte becomes a one-element array, so privateRef 0x05 yields {0x05}.
      Asn1CrtCCT cct = new Asn1CrtCCT(1L, new byte[]{privateRef}, 48L);
      return new Asn1SCDO((byte) 11, cct);
  }

  public static Asn1SCDO createATRole(byte roleId)
  {
      Asn1CrtATRole role = new Asn1CrtATRole(64L, new byte[]{roleId}, -128L);
      return new Asn1SCDO((byte) 3, role);
  }

  public static Asn1SCDO createATPin(byte pinId)
  {
      Asn1CrtATPIN p = new Asn1CrtATPIN(0L, new byte[]{pinId}, 8L);
      return new Asn1SCDO((byte) 2, p);
  }

  public static Asn1SCDO createAnd(Asn1SCDO[] scdo)
  {
    // Arrays pass through as given, so results of the other methods can nest, such as a PIN SCDO
    // ANDed with a role SCDO.
    Asn1AND and = new Asn1AND(scdo);
    return new Asn1SCDO((byte) 7, and);
  }

  public static Asn1SCDO createOr(Asn1SCDO[] scdo)
  {
    Asn1OR or = new Asn1OR(scdo);
    return new Asn1SCDO((byte) 1, or);
  }
}
