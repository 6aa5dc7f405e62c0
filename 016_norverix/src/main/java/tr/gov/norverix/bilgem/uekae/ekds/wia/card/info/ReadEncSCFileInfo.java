/*
 * Keeps the rEncSCFileData array from the constructor privately, with a public
 * returnREncSCFileData field that starts null.
 */
package tr.gov.norverix.bilgem.uekae.ekds.wia.card.info;

import tr.gov.norverix.bilgem.uekae.ekds.wia.OperationInfo;

/**
 * `readEncSCFile` için Kullanılan İç Sınıf
 */
public class ReadEncSCFileInfo extends OperationInfo {
    private byte[] rEncSCFileData;
    public byte[] returnREncSCFileData;

    public ReadEncSCFileInfo(byte[] rEncSCFileData) {
        this.rEncSCFileData = rEncSCFileData;
    }
}
