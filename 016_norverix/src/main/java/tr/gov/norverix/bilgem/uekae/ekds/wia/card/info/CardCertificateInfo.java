package tr.gov.norverix.bilgem.uekae.ekds.wia.card.info;

import tr.gov.norverix.bilgem.uekae.ekds.wia.OperationInfo;

/**
 * Sertifikayı karttan alan komutların cevabını dönen iç sınıf
 */
public class CardCertificateInfo extends OperationInfo {
    /**
     * cardToRead defaults to 0 if it is not assigned before the call.
     */
    public int cardToRead;
    public byte[] cerData;
}
