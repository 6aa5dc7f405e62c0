package tr.gov.norverix.uekae.esya.tssclient.exceptions;

/*
    İstemci tarafından sağlanan (uygulama geliştirici tarafından) argümanların
    uygun değlerde olmaması.

*/
public class ArgErrorException extends TssClientException {
    public ArgErrorException(String aMesaj) {
        super(aMesaj);
    }
    public ArgErrorException(String aMesaj, Throwable aEx){
        super(aMesaj, aEx);
    }
    /**
     * aArgs go to TssClientException, which keeps only aMesaj, so they never appear in the
     * exception.
     */
    public ArgErrorException(String aMesaj, String[] aArgs){
        super(aMesaj, aArgs);
    }
}
