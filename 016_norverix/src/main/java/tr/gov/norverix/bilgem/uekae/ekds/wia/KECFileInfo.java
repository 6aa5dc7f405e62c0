package tr.gov.norverix.bilgem.uekae.ekds.wia;

/**
 * `addKECFile` ve `deleteKECFile` için Kullanılan İç Sınıf
 */
class KECFileInfo extends OperationInfo {
    /**
     * The result status comes from the inherited returnCode, where zero means success.
     */
    public int kecFileType;
    public String kecFilePath;
}
