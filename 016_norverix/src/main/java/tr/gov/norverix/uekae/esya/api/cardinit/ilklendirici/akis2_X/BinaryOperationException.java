/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package tr.gov.norverix.uekae.esya.api.cardinit.ilklendirici.akis2_X;

public class BinaryOperationException extends RuntimeException {

	private static final long serialVersionUID = -5155135624949117112L;

	public BinaryOperationException(String message) {
		super(message);
	}
}
