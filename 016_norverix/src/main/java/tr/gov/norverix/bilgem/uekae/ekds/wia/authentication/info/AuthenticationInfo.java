/*
 * Pairs four private request parameters fixed at construction (user role, nonce source,
 * authentication method and application label) with public fields for the outcome, ranging from
 * authentication type and nonce to identity and expiration data.
 */
package tr.gov.norverix.bilgem.uekae.ekds.wia.authentication.info;

import tr.gov.norverix.bilgem.uekae.ekds.wia.OperationInfo;

/**
 * `getChallenge` için Kullanılan İç Sınıf
 */
public class AuthenticationInfo extends OperationInfo {
    private int userRole;
    private int nonceSource;
    private int authenticationMethod;
    private String applicationLabel;
    /**
     * The constructor does not set these public fields, so they keep Java defaults (0 or null)
     * until assigned elsewhere.
     */
    public int authenticationType;
    public byte[] nonce;
    public byte[] applicationData;        //sadece applicable olan authStatus durumlarında değerini döner; aksi takdirde boş döner.
    public byte[] PolicyData;
    public byte[] KDB;
    public String TCID;
    public String name;
    public String surname;
    public String expirationDate;

    public AuthenticationInfo(int userRole, int nonceSource, int authenticationMethod, String applicationLabel) {
        this.userRole = userRole;
        this.nonceSource = nonceSource;
        this.authenticationMethod = authenticationMethod;
        this.applicationLabel = applicationLabel;
    }
}
