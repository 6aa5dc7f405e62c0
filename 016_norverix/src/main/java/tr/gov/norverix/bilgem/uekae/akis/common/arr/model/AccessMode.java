/*
 * Immutable pair of an object type code and a bit position; toString joins them, so type 1 with
 * position 3 prints "1 - 3".
 */
package tr.gov.norverix.bilgem.uekae.akis.common.arr.model;

public class AccessMode {

  private final int type;
  private final int bitPos;

  public AccessMode(int type, int bitPos) {
    this.type = type;
    this.bitPos = bitPos;
  }

  public int getBitPosition() {
    return bitPos;
  }

  public int getType() {
    return type;
  }

  public String toString() {
    return type + " - " + bitPos;
  }
}
