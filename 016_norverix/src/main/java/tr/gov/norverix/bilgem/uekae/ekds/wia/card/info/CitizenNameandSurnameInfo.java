/*
 * Result holder with the card to read and separate name and surname strings, plus the inherited
 * status fields.
 */
package tr.gov.norverix.bilgem.uekae.ekds.wia.card.info;

import tr.gov.norverix.bilgem.uekae.ekds.wia.OperationInfo;

/**
 * `getCitizenNameandSurname` için Kullanılan İç Sınıf
 */
public class CitizenNameandSurnameInfo extends OperationInfo {
    public int cardToRead;
    public String citizenName;
    public String citizenSurname;
}
