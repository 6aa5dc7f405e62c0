/*
 * Result holder keeping the citizen number as a String, with the card to read and status.
 */
package tr.gov.norverix.bilgem.uekae.ekds.wia.card.info;

import tr.gov.norverix.bilgem.uekae.ekds.wia.OperationInfo;

/**
 * `getCitizenNumber` için Kullanılan İç Sınıf
 */
public class CitizenNumberInfo extends OperationInfo {
    public int cardToRead;
    public String citizenNumber;
}
