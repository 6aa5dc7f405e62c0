/*
 * Result holder keeping the citizen photo as raw bytes, with the card to read and status.
 */
package tr.gov.norverix.bilgem.uekae.ekds.wia.card.info;

import tr.gov.norverix.bilgem.uekae.ekds.wia.OperationInfo;

/**
 * `getCitizenPhoto` için Kullanılan İç Sınıf
 */
public class CitizenPhotoInfo extends OperationInfo {
    public int cardToRead;
    public byte[] photoData;
}
