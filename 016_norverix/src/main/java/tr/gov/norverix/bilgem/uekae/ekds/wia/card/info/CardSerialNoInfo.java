/*
 * Result holder pairing which card to read with its serial number string, plus the inherited
 * status fields.
 */
package tr.gov.norverix.bilgem.uekae.ekds.wia.card.info;

import tr.gov.norverix.bilgem.uekae.ekds.wia.OperationInfo;

/**
 * `getCardSerialNo` için Kullanılan İç Sınıf
 */
public class CardSerialNoInfo extends OperationInfo {
    public int cardToRead;
    public String cardSerialNo;
}
