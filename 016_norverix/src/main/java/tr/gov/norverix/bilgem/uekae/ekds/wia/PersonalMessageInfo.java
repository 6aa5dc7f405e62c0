/*
 * Holds a card slot number and a personal message text set at construction, alongside the
 * inherited return code and error message.
 */
package tr.gov.norverix.bilgem.uekae.ekds.wia;

/**
 * `updatePersonalMessage` ve `getPersonalMessage` için Kullanılan İç Sınıf
 */
class PersonalMessageInfo extends OperationInfo {
    public int cardSlot;
    public String newPersonalMessage;

    public PersonalMessageInfo(int cardSlot, String newPersonalMessage) {
        this.cardSlot = cardSlot;
        this.newPersonalMessage = newPersonalMessage;
    }
}
