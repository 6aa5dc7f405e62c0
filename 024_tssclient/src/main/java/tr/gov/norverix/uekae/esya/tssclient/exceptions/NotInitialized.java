/*
 * Signals a not-initialized condition in the client's exception family, with a message and
 * optionally a cause.
 */
package tr.gov.norverix.uekae.esya.tssclient.exceptions;

public class NotInitialized extends TssClientException {
    public NotInitialized(String mesaj) {
        super(mesaj);
    }
    public NotInitialized(String mesaj, Throwable ex){
        super(mesaj, ex);
    }

    public NotInitialized(String mesaj, String[] args){
        super(mesaj);
    }
}
