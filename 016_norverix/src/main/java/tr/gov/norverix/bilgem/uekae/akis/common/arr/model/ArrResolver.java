/*
 * Decides or describes access to a card object from the bytes of its access rule record and a
 * one-based access mode bit. Each entry point decodes the bytes with ArrRecord, picks the
 * references whose AMDO value byte has that bit set, and builds an AccessRule from the matching
 * SCDO using the static IRuleCheck, so setRuleCheck has to be called first. resolve returns the
 * first match's evaluation, extractRule its text, and the constructor prints the text and result
 * of every match.
 */
package tr.gov.norverix.bilgem.uekae.akis.common.arr.model;

import java.util.ArrayList;

import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1AMDO;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.model.amb.Amb;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.model.amb.DfAmb;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.model.amb.EfAmb;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.model.amb.KeyAmb;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.model.amb.PinAmb;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.model.sc.AccessRule;
import tr.gov.norverix.bilgem.uekae.akis.common.model.AkisDataModelException;

public class ArrResolver {

  /**
   * Static, so the value passed last to setRuleCheck applies to every later call from any instance
   * or entry point.
   */
  private static IRuleCheck ruleCheck;

  public static void setRuleCheck( IRuleCheck ruleCheck ) {
    ArrResolver.ruleCheck = ruleCheck;
  }

  public ArrResolver( byte[] arr, int accessMode ) throws Exception {
    AccessRuleReferance[] accessRuleReferances = getAccessRuleReferances( arr );
    for ( AccessRuleReferance a : accessRuleReferances ) {
      Asn1AMDO amdo = a.getAmdo();
      // Unlike resolve and extractRule, the loop doesn't stop at the first match and prints every
      // matching reference.
      if ( search( amdo.value[0], accessMode ) ) {
        ExclusiveSCDO scdo = a.getScdo();
        AccessRule rule = new AccessRule( scdo, ruleCheck );
        String lrule = rule.getRule();
        boolean exec = rule.exec( scdo );
        System.out.println( lrule + " - " + exec );
      }
    }
  }

  /**
   * Returns at the first matching reference, so later references for the same mode are ignored; if
   * none matches, an exception is thrown.
   */
  public static boolean resolve( byte[] arr, int accessMode ) throws Exception {
    AccessRuleReferance[] accessRuleReferances = getAccessRuleReferances( arr );
    for ( AccessRuleReferance a : accessRuleReferances ) {
      Asn1AMDO amdo = a.getAmdo();
      if ( search( amdo.value[0], accessMode ) ) {
        ExclusiveSCDO scdo = a.getScdo();
        AccessRule rule = new AccessRule( scdo, ruleCheck );
        boolean exec = rule.exec( scdo );
        return exec;
      }
    }
    throw new Exception("Ge\u00c3\u00a7ersiz i\u00c5\u0178lev.");
  }

  public static String extractRule( byte[] arr, int accessMode ) throws Exception {
    AccessRuleReferance[] accessRuleReferances = getAccessRuleReferances( arr );
    for ( AccessRuleReferance a : accessRuleReferances ) {
      Asn1AMDO amdo = a.getAmdo();
      if ( search( amdo.value[0], accessMode ) ) {
        ExclusiveSCDO scdo = a.getScdo();
        AccessRule rule = new AccessRule( scdo, ruleCheck );
        return rule.getRule();
      }
    }
    // When no reference matches, the result is an empty string rather than an exception.
    return "";
  }

  private static AccessRuleReferance[] getAccessRuleReferances( byte[] arr ) throws AkisDataModelException {
    ArrRecord rec = new ArrRecord();
    rec.decode( arr );
    return rec.getArr();
  }

  /**
   * Maps each set bit of the AMB byte to an AccessMode table for the given CardObjectType code; an
   * unknown type returns null.
   */
  private AccessMode[] resolveAmb( byte amb, int type ) {
    switch ( type ) {
    case CardObjectType.EF:
      return traverse( amb, new EfAmb() );
    case CardObjectType.DF:
      return traverse( amb, new DfAmb() );
    case CardObjectType.KEY:
      return traverse( amb, new KeyAmb() );
    case CardObjectType.PIN:
      return traverse( amb, new PinAmb() );
    default:
      return null;
    }
  }

  private static boolean search( byte amb, int accessMode ) {
    // accessMode is one-based: mode 1 tests 0x01 and mode 8 tests 0x80, so an AMB byte of 0x05
    // matches modes 1 and 3.
    if ( ( amb & ( 1 << ( accessMode - 1 ) ) ) != 0 ) {
      return true;
    }
    return false;
  }

  private static AccessMode[] traverse( byte amb, Amb type ) {
    ArrayList<AccessMode> arl = new ArrayList<AccessMode>();
    // Scans from bit 7 down to bit 0, so 0x81 yields position 8 before position 1. Bit i is looked
    // up as position i + 1, and any null from getMode is dropped.
    for ( int i = 7; i >= 0; i-- ) {
      if ( ( amb & ( 1 << i ) ) != 0 ) {
        AccessMode accessMode = type.getMode( i + 1 );
        if ( accessMode != null ) {
          arl.add( accessMode );
        }
      }
    }
    AccessMode[] amArray = new AccessMode[arl.size()];
    return arl.toArray( amArray );
  }

  public static void main( String[] args ) {
  }
}
