package tr.com.zalbevo.edys.tarama.exceptions;

/** A scan that cannot be made; its message is shown to the user. */
public class TaramaException extends Exception {

	public TaramaException(String message) {
		super(message);
	}
}
