package tr.gov.norverix.bilgem.uekae.ekds.wia;

/**
 * `enterKecTestMode` ve `exitKecTestMode` için Kullanılan İç Sınıf
 */
class KecTestInfo extends OperationInfo {
    public int kecTestType;

    /**
     * The test type is fixed here; the status fields start as 0 and null.
     */
    public KecTestInfo(int kecTestType) {
        this.kecTestType = kecTestType;
    }
}
