/*
 * Result holder keeping citizenSexuality as an int code, with the card to read and status.
 */
package tr.gov.norverix.bilgem.uekae.ekds.wia.card.info;

import tr.gov.norverix.bilgem.uekae.ekds.wia.OperationInfo;

/**
 * `getCitizenSexuality` için Kullanılan İç Sınıf
 */
public class CitizenSexualityInfo extends OperationInfo {
    public int cardToRead;
    public int citizenSexuality;
}
