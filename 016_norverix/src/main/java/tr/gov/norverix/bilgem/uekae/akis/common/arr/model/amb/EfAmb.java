/*
 * Maps any AMB bit position to an EF access mode.
 */
package tr.gov.norverix.bilgem.uekae.akis.common.arr.model.amb;

import tr.gov.norverix.bilgem.uekae.akis.common.arr.model.AccessMode;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.model.CardObjectType;

/** Access modes of an EF (AmbTable.BIT_EF_*). */
public class EfAmb implements Amb {

  /**
   * Builds a new object on each call and does no range check on bitPos.
   */
  public AccessMode getMode( int bitPos ) {
    return new AccessMode( CardObjectType.EF, bitPos );
  }
}
