/*
 * Wraps one input byte array in a private field set by the constructor, plus a public
 * returnRoleCerAuthData field that starts null.
 */
package tr.gov.norverix.bilgem.uekae.ekds.wia.authentication.info;

import tr.gov.norverix.bilgem.uekae.ekds.wia.OperationInfo;

/**
 * `roleCerAuth` için Kullanılan İç Sınıf
 */
public class RoleCertificateAuthenticationInfo extends OperationInfo {
    private byte[] roleCerAuthData;
    public byte[] returnRoleCerAuthData;

    public RoleCertificateAuthenticationInfo(byte[] roleCerAuthData) {
        this.roleCerAuthData = roleCerAuthData;
    }
}
