/*
 * Integer codes for card object kinds, used as the switch cases in ArrResolver.resolveAmb.
 */
package tr.gov.norverix.bilgem.uekae.akis.common.arr.model;

public interface CardObjectType {

  int EF = 1;
  int DF = 2;
  int KEY = 3;
  int PIN = 4;
}
