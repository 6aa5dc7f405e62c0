/*
 * Keeps the wEncSCFileData array given at construction privately, with a public
 * returnWEncSCFileData field that starts null until set.
 */
package tr.gov.norverix.bilgem.uekae.ekds.wia.card.info;

import tr.gov.norverix.bilgem.uekae.ekds.wia.OperationInfo;

/**
 * `writeEncSCFile` için Kullanılan İç Sınıf
 */
public class WriteEncSCFileInfo extends OperationInfo {
    private byte[] wEncSCFileData;
    public byte[] returnWEncSCFileData;

    public WriteEncSCFileInfo(byte[] wEncSCFileData) {
        this.wEncSCFileData = wEncSCFileData;
    }
}
