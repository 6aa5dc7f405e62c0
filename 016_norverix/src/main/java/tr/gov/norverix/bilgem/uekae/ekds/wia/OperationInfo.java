package tr.gov.norverix.bilgem.uekae.ekds.wia;

/**
 * Her WIA İşlemi için üst sınıf
 */
public class OperationInfo {
    /**
     * İşlem başarılıysa 0, hata meydana gelirse hatanin turune gore degisen farkli hata kodlari
     */
    public int returnCode;

    public String errorMessage;
}
