/*
 * Result holder for a card's former surname string, with the card to read and inherited status
 * fields.
 */
package tr.gov.norverix.bilgem.uekae.ekds.wia.card.info;

import tr.gov.norverix.bilgem.uekae.ekds.wia.OperationInfo;

/**
 * `getCitizenFormerSurname` için Kullanılan İç Sınıf
 */
public class CitizenFormerSurnameInfo extends OperationInfo {
    public int cardToRead;
    public String citizenFormerSurname;
}
