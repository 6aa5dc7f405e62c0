package tr.com.zalbevo.utils;

/** A signing request that the service refuses; its message goes back to the caller. */
public class ServiceException extends Exception {

	public ServiceException(String message) {
		super(message);
	}
}
