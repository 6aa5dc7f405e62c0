/*
 * Result holder for a card's citizen birth place string, with the card to read and inherited
 * status fields.
 */
package tr.gov.norverix.bilgem.uekae.ekds.wia.card.info;

import tr.gov.norverix.bilgem.uekae.ekds.wia.OperationInfo;

/**
 * `getCitizenBirthPlace` için Kullanılan İç Sınıf
 */
public class CitizenBirthPlaceInfo extends OperationInfo {
    public int cardToRead;
    public String citizenBirthPlace;
}
