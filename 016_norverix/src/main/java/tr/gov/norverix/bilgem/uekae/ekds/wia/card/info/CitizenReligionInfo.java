/*
 * Result holder for the citizen religion string, with the card to read and inherited status.
 */
package tr.gov.norverix.bilgem.uekae.ekds.wia.card.info;

import tr.gov.norverix.bilgem.uekae.ekds.wia.OperationInfo;

/**
 * `getCitizenReligion` için Kullanılan İç Sınıf
 */
public class CitizenReligionInfo extends OperationInfo {
    public int cardToRead;
    public String citizenReligion;
}
