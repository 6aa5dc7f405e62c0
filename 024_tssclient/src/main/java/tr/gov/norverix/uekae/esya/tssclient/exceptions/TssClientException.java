/*
 * Base exception for the time-stamp client, extending ESYAException; constructors forward the
 * message, and the cause when given, to the superclass.
 */
package tr.gov.norverix.uekae.esya.tssclient.exceptions;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/*
    İstemci API kodunda kullanılan istisnaları gruplayan sınıf.
*/
public class TssClientException extends ESYAException {
	/**
	 * Static, so one value is shared by every instance and subclass.
	 */
	public static int errorCode;

    public TssClientException(String aMesaj) {
        super(aMesaj);
    }
    public TssClientException(String aMesaj, Throwable aEx){
        super(aMesaj, aEx);
    }
   /**
    * Only the message is forwarded; aArgs is not kept.
    */
   public TssClientException(String aMesaj, String[] aArgs){
        super(aMesaj);
    }
	
}
