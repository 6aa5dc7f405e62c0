/*
 * Result holder with the card to read and separate father and mother name strings, plus the
 * inherited status fields.
 */
package tr.gov.norverix.bilgem.uekae.ekds.wia.card.info;

import tr.gov.norverix.bilgem.uekae.ekds.wia.OperationInfo;

/**
 * `getCitizenFatherandMotherName` için Kullanılan İç Sınıf
 */
public class CitizenFatherandMotherNameInfo extends OperationInfo {
    public int cardToRead;
    public String citizenFatherName;
    public String citizenMotherName;
}
