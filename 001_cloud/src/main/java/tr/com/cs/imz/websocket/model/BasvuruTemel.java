package tr.com.cs.imz.websocket.model;

/**
 * Base of the application forms sent to the service: each form gives its fields as JSON.
 */
public abstract class BasvuruTemel {

	public abstract String toJSON() throws Exception;
}
