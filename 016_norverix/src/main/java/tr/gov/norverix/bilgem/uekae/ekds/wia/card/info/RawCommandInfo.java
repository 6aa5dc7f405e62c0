/*
 * The constructor stores the CardSlot's numeric code as the private command type, along with the
 * private command bytes; commandResultData is public and starts null.
 */
package tr.gov.norverix.bilgem.uekae.ekds.wia.card.info;

import tr.gov.norverix.bilgem.uekae.ekds.enums.CardSlot;
import tr.gov.norverix.bilgem.uekae.ekds.wia.OperationInfo;

/**
 * `selectCard` için Kullanılan İç Sınıf
 */
public class RawCommandInfo extends OperationInfo {
    private int commandType;
    private byte[] commandData;
    public byte[] commandResultData;

    /**
     * A null cardSlot throws NullPointerException at getCode.
     */
    public RawCommandInfo(CardSlot cardSlot, byte[] commandData) {
        this.commandType = cardSlot.getCode();
        this.commandData = commandData;
    }
}
