/*
 * Keeps the encCmdData array passed to the constructor privately, with a public returnEncCmdData
 * field that starts null.
 */
package tr.gov.norverix.bilgem.uekae.ekds.wia.card.info;

import tr.gov.norverix.bilgem.uekae.ekds.wia.OperationInfo;

/**
 * `changePinWithPukSecureMessaging` için Kullanılan İç Sınıf
 */
public class EncRawCommandInfo extends OperationInfo {
    private byte[] encCmdData;
    public byte[] returnEncCmdData;

    public EncRawCommandInfo(byte[] encCmdData) {
        this.encCmdData = encCmdData;
    }
}
