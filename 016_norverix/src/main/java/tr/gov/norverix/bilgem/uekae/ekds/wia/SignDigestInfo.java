/*
 * Keeps a card slot and a digest from the constructor in private fields, with a public signedData
 * field that the constructor leaves null.
 */
package tr.gov.norverix.bilgem.uekae.ekds.wia;

/**
 * `signDigest` için Kullanılan İç Sınıf
 */
public class SignDigestInfo extends OperationInfo {
    private int cardSlot;
    private byte[] digestData;
    public byte[] signedData;

    public SignDigestInfo(int cardSlot, byte[] digestData) {
        this.cardSlot = cardSlot;
        this.digestData = digestData;
    }
}
