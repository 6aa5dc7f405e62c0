/*
 * Result holder for a card's citizen birth date, kept as a string, with the card to read and
 * status fields.
 */
package tr.gov.norverix.bilgem.uekae.ekds.wia.card.info;

import tr.gov.norverix.bilgem.uekae.ekds.wia.OperationInfo;

/**
 * `getCitizenBirthDate` için Kullanılan İç Sınıf
 */
public class CitizenBirthDateInfo extends OperationInfo {
    public int cardToRead;
    public String citizenBirthDate;
}
