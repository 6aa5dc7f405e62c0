/*
 * Holds a private input byte array set by the constructor and a public returnRoleSignVerData field
 * that stays null until filled.
 */
package tr.gov.norverix.bilgem.uekae.ekds.wia.authentication.info;

import tr.gov.norverix.bilgem.uekae.ekds.wia.OperationInfo;

/**
 * `roleSignAuth` için Kullanılan İç Sınıf
 */
public class RoleSignatureVerificationInfo extends OperationInfo {
    private byte[] roleSignVerData;
    public byte[] returnRoleSignVerData;

    public RoleSignatureVerificationInfo(byte[] roleSignVerData) {
        this.roleSignVerData = roleSignVerData;
    }
}
