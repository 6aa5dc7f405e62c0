/*
 * Holds three raw byte arrays named dg1, dg2 and dg11 beside the inherited return code and error
 * message.
 */
package tr.gov.norverix.bilgem.uekae.ekds.wia.card.info;

import tr.gov.norverix.bilgem.uekae.ekds.wia.OperationInfo;

/**
 * `getContactlessCardData` için Kullanılan İç Sınıf
 */
public class ContactlessCardData extends OperationInfo {
    public byte[] dg1;
    public byte[] dg2;
    public byte[] dg11;
}
