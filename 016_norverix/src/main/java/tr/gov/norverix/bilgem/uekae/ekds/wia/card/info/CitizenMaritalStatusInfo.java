/*
 * Result holder keeping marital status as an int rather than text, beside the card to read and
 * status.
 */
package tr.gov.norverix.bilgem.uekae.ekds.wia.card.info;

import tr.gov.norverix.bilgem.uekae.ekds.wia.OperationInfo;

/**
 * `getCitizenMaritalStatus` için Kullanılan İç Sınıf
 */
public class CitizenMaritalStatusInfo extends OperationInfo {
    public int cardToRead;
    public int citizenMaritalStatus;
}
