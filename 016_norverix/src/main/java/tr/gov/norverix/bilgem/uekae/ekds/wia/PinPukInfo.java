package tr.gov.norverix.bilgem.uekae.ekds.wia;

/**
 * `getClientHandshakeInfo`, `goldKeyVerifyCitizenPin` ve `goldKeyGetUserRemaining` için Kullanılan İç Sınıf
 */
class PinPukInfo extends OperationInfo {
    public int userRole;

    /**
     * userRole is stored unchecked, and results come back through the inherited returnCode.
     */
    public PinPukInfo(int userRole) {
        this.userRole = userRole;
    }
}
