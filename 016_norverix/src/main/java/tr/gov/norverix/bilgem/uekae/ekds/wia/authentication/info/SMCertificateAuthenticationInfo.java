/*
 * Takes the role owner's SM certificate and SM CA certificate as private constructor inputs, and
 * offers three public arrays (gemSMCer, gemSMCACer and gemDataToSign) that start null.
 */
package tr.gov.norverix.bilgem.uekae.ekds.wia.authentication.info;

import tr.gov.norverix.bilgem.uekae.ekds.wia.OperationInfo;

/**
 * `smCerAuth` için Kullanılan İç Sınıf
 */
public class SMCertificateAuthenticationInfo extends OperationInfo {
    private byte[] roleOwnerSMCer;
    private byte[] roleOwnerSMCACer;
    public byte[] gemSMCer;
    public byte[] gemSMCACer;
    public byte[] gemDataToSign;

    public SMCertificateAuthenticationInfo(byte[] roleOwnerSMCer, byte[] roleOwnerSMCACer) {
        this.roleOwnerSMCer = roleOwnerSMCer;
        this.roleOwnerSMCACer = roleOwnerSMCACer;
    }
}
