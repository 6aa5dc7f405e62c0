package tr.gov.norverix.bilgem.esya.smartcardservice.common;

/**
 * Carries the exception a command ended with back to the caller.
 */
public class SocketExceptionResponse extends SocketResponse {
	Exception exc;

	public SocketExceptionResponse(Exception exc) {
		this.exc = exc;
	}

	public Exception getExc() {
		return exc;
	}
}
