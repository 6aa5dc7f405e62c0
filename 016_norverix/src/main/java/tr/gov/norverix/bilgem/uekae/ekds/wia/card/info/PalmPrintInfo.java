package tr.gov.norverix.bilgem.uekae.ekds.wia.card.info;

import tr.gov.norverix.bilgem.uekae.ekds.wia.OperationInfo;

/**
 * `getPalmPrintInfo` için Kullanılan İç Sınıf
 */
public class PalmPrintInfo extends OperationInfo {
    public int cardToRead;
    public int palmSensorModel;

    // Card Model: CardContactlessSCIS_Tab
    /****************
    * hand1 | hand2 *
    *****************
    *    2  |   3   * ve 6, 7, 8, 9 için Hand1 Right, Hand2 Left
    *    1  |   2   * 4, 5 için Hand1 Right, Hand2 Right
    *    0  |   1   * 0, 1 için Hand1 Left, Hand2 Right
     */
    // Card Model: CardContactlessSCIS
    /****************
    * hand1 | hand2 *
    *****************
    *    0  |   1   * Hand1 Left, Hand2 Right
    *    1  |   1   * Hand1 Right, Hand2 Right
    *    1  |   0   * Hand1 Right, Hand2 Left
     */
    public int hand1;
    /**
     * This data belongs to the hand coded in hand1, and what that code means depends on the card
     * model tables above.
     */
    public byte[] palmPrint1Data;

    /*
    Alınan tek elin sonuç içerideki palmPrint1 da olacak şekilde bilgiler veriliyorsa hand2 ve palmPrint2Data
    içeriğinin parse edilmesine gerek yoktur.
     */
    public int hand2;
    public byte[] palmPrint2Data;
}
