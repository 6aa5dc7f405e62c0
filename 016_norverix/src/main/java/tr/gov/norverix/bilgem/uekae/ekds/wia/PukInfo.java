/*
 * Bundles a user role, a PUK string and a bio type set at construction with the inherited status
 * fields.
 */
package tr.gov.norverix.bilgem.uekae.ekds.wia;

/**
 * `goldKeyChangePinWithPuk` ve `goldKeyUnlockPin` için Kullanılan İç Sınıf
 */
class PukInfo extends OperationInfo {
    public int userRole;
    public String puk;
    public int bioType;

    public PukInfo(int userRole, String puk, int bioType) {
        this.userRole = userRole;
        this.puk = puk;
        this.bioType = bioType;
    }
}
