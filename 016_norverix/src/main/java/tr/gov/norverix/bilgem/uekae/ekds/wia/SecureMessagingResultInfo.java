package tr.gov.norverix.bilgem.uekae.ekds.wia;

/**
 * `setSecureMessagingInfo` ve `getSecureMessagingInfo` için Kullanılan İç Sınıf
 */
class SecureMessagingResultInfo extends OperationInfo {
    public byte[] encSMResultData;

    /**
     * The array is kept by reference, so later changes by the caller show here.
     */
    public SecureMessagingResultInfo(byte[] encSMResultData) {
        this.encSMResultData = encSMResultData;
    }
}
