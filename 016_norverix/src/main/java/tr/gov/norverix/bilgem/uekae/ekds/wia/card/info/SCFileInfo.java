/*
 * Describes a card file by slot and fid. The two-argument constructor leaves fData null, the
 * three-argument one also sets fData, and pinRetryCount stays 0 unless assigned.
 */
package tr.gov.norverix.bilgem.uekae.ekds.wia.card.info;

import tr.gov.norverix.bilgem.uekae.ekds.wia.OperationInfo;

/**
 * `readSCFile` için Kullanılan İç Sınıf
 */
public class SCFileInfo extends OperationInfo {
    public int cardSlot;
    public String fid;
    public byte[] fData;
    public int pinRetryCount;

    public SCFileInfo(int cardSlot, String fid) {
        this.cardSlot = cardSlot;
        this.fid = fid;
    }

    public SCFileInfo(int cardSlot, String fid, byte[] fData) {
        this.cardSlot = cardSlot;
        this.fid = fid;
        this.fData = fData;
    }
}
