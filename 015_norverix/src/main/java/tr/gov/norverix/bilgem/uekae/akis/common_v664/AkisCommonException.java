/*
 * Checked exception for this package; each of its four constructors passes the message and cause
 * straight to Exception.
 */
package tr.gov.norverix.bilgem.uekae.akis.common_v664;

public class AkisCommonException extends Exception {
	
	private static final long serialVersionUID = -8070179621238651888L;

	public AkisCommonException(){
		super();
	}
	
	public AkisCommonException(Throwable throwable){
		super(throwable);
	}
	
	public AkisCommonException(String message){
		super(message);
	}
	
	public AkisCommonException(String message, Throwable throwable){
		super(message, throwable);
	}
}
