/*
 * A serializable base for responses that exposes a ResponseState through getState.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice.common;

import java.io.Serializable;

public class SocketResponse implements Serializable {
	private ResponseState state;

	public ResponseState getState() {
		return state;
	}
}
