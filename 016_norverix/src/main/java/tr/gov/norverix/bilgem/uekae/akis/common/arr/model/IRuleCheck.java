package tr.gov.norverix.bilgem.uekae.akis.common.arr.model;

/**
 * Supplies the current card state for PIN, role and secure messaging conditions. Each method
 * returns true when its condition holds.
 */
public interface IRuleCheck {

    /**
     *
     * @param id
     * @return true=Guvenli mesajlasma tamam
     */
    public boolean checkSecureMessaging(byte id);

    /**
     *
     * @param roleId
     * @return true=Erisim Izni Var
     */
    public boolean checkRoleAuth(byte roleId);

    /**
     *
     * @param pinid
     * @return true=Begenilen pin verilmis
     */
    public boolean checkPinAuth(byte pinid);
}
