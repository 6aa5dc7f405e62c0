/*
 * Takes a user role and an application label, here an int, as private constructor inputs; TCID,
 * name and surname stay public and start null.
 */
package tr.gov.norverix.bilgem.uekae.ekds.wia.authentication.info;

import tr.gov.norverix.bilgem.uekae.ekds.wia.OperationInfo;

/**
 * `localAuthentication` için Kullanılan İç Sınıf
 */
public class LocalAuthenticationInfo extends OperationInfo {
    private int userRole;
    private int applicationLabel;
    public String TCID;
    public String name;
    public String surname;
    public LocalAuthenticationInfo(int userRole, int applicationLabel) {
        this.userRole = userRole;
        this.applicationLabel = applicationLabel;
    }
}
