/*
 * Maps AMB bit positions to PIN access modes, except the reserved RFU position.
 */
package tr.gov.norverix.bilgem.uekae.akis.common.arr.model.amb;

import tr.gov.norverix.bilgem.uekae.akis.common.arr.model.AccessMode;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.model.AmbTable;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.model.CardObjectType;

/** Access modes of a PIN (AmbTable.BIT_PIN_*). */
public class PinAmb implements Amb {

  public AccessMode getMode( int bitPos ) {
    // The RFU bit yields null, meaning no mode; every other position, range-checked or not, gets a
    // new object.
    return bitPos == AmbTable.BIT_PIN_RFU ? null : new AccessMode( CardObjectType.PIN, bitPos );
  }
}
