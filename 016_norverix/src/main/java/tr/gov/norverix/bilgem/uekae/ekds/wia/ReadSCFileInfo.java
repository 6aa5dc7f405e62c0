/*
 * Public result of a card file read. It is built by copying the data, PIN retry count, return code
 * and error message from an SCFileInfo, leaving out its slot and file id.
 */
package tr.gov.norverix.bilgem.uekae.ekds.wia;

import tr.gov.norverix.bilgem.uekae.ekds.wia.card.info.SCFileInfo;

/**
 * `readSCFile` için Kullanılan İç Sınıf
 */
public class ReadSCFileInfo extends OperationInfo {
    public byte[] fData;
    public int pinRetryCount;

    protected ReadSCFileInfo(SCFileInfo scFileInfo) {
        this.fData = scFileInfo.fData;
        this.pinRetryCount = scFileInfo.pinRetryCount;
        this.returnCode = scFileInfo.returnCode;
        this.errorMessage = scFileInfo.errorMessage;
    }
}
