/*
 * Keeps the roleRespondData and roleDataToSign arrays given at construction in private fields, and
 * exposes gemRespondData as a public field that the constructor leaves null.
 */
package tr.gov.norverix.bilgem.uekae.ekds.wia.authentication.info;

import tr.gov.norverix.bilgem.uekae.ekds.wia.OperationInfo;

/**
 * `asymmetricVerification` için Kullanılan İç Sınıf
 */
public class AsymmetricVerificationInfo extends OperationInfo {
    private byte[] roleRespondData;
    private byte[] roleDataToSign;
    public byte[] gemRespondData;

    public AsymmetricVerificationInfo(byte[] roleRespondData, byte[] roleDataToSign) {
        this.roleRespondData = roleRespondData;
        this.roleDataToSign = roleDataToSign;
    }
}
