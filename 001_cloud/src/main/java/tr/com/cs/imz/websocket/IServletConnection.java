/*
 * Declares a connection over a URLConnection that writes a byte payload to a path, with or without
 * a BasvuruTemel record, and returns a list of strings.
 */
package tr.com.cs.imz.websocket;

import java.net.URLConnection;
import java.util.LinkedList;

import tr.com.cs.imz.websocket.model.BasvuruTemel;

public interface IServletConnection {

	public URLConnection getURLConn();

	public LinkedList<String> writeObjects(BasvuruTemel basvuru, String path, byte[] data) throws Exception;

	public LinkedList<String> writeObjects(String path, byte[] data) throws Exception;

}
