package tr.gov.norverix.bilgem.uekae.ekds.wia.card.info;

import tr.gov.norverix.bilgem.uekae.ekds.wia.OperationInfo;

/**
 * Tescil Tarihinin karttan dönen bilgisini tutan iç sınıf
 */
public class RegistryDateInfo extends OperationInfo{
    public int cardToRead;
    /**
     * registryDate is kept as a String, with no date parsing here.
     */
    public String registryDate;
}
