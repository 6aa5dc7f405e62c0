package tr.gov.norverix.bilgem.uekae.ekds.wia;

/**
 * `updateBulkData` ve `getBulkDataStatus` için Kullanılan İç Sınıf
 */
class BulkDataInfo extends OperationInfo {
    /**
     * Callers check the inherited returnCode before using these fields.
     */
    public int bulkDataType;
    public String bulkDataFilePath;
    public String activationTime;
}
