package tr.com.cs.imz.websocket.model;

import com.google.gson.Gson;

/**
 * Base of the integration application forms: their JSON is every field under its own name.
 */
public abstract class EntegrasyonBasvuruTemel extends BasvuruTemel {

	@Override
	public String toJSON() throws Exception {
		return new Gson().toJson(this);
	}
}
