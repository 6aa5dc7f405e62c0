/*
 * A checked exception with a message, optionally wrapping the Exception that caused it.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice.common;

public class SmartCardServiceException extends Exception 
{
	public SmartCardServiceException (String errorMsg) {
		super(errorMsg);
	}

	public SmartCardServiceException(String msg, Exception exc) {
		super(msg, exc);
	}
}
