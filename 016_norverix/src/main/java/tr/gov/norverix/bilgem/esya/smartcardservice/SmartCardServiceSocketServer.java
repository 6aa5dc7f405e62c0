/*
 * Each connection gets one ServerSideSocketHandler, made lazily by handlerOf on open or on the
 * first message, whichever runs first. All access to the shared ClientSessionManager is locked on
 * that manager. On close, the card sessions tied to the connection are dropped before its handler
 * is removed.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice;

import java.net.InetSocketAddress;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.bilgem.esya.smartcardservice.core.ClientSessionManager;
import tr.gov.norverix.bilgem.esya.smartcardservice.smartcard.SmartCardSessionManager;

/**
 * The service's web socket server: a ServerSideSocketHandler per connection, kept in ClientSessionManager
 * under the connection's hash code, answers each text message; closing a connection closes its card
 * sessions.
 */
public class SmartCardServiceSocketServer extends WebSocketServer {

	private static final Logger logger = LoggerFactory.getLogger(SmartCardServiceSocketServer.class);

	public SmartCardServiceSocketServer(InetSocketAddress address) {
		super(address);
	}

	private ServerSideSocketHandler handlerOf(WebSocket conn) {
		ClientSessionManager clients = ClientSessionManager.getInstance();
		// Lookup and add run under the manager's lock, so two threads on one connection cannot
		// each create a handler and lose one of them.
		synchronized (clients) {
			if (clients.get(conn.hashCode()) == null) {
				clients.add(conn.hashCode(), new ServerSideSocketHandler(conn.hashCode()));
			}
			return clients.get(conn.hashCode());
		}
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
		logger.info("Connection " + conn.hashCode() + " from " + conn.getRemoteSocketAddress());
		handlerOf(conn);
	}

	@Override
	public void onMessage(WebSocket conn, String message) {
		// The handler's reply string goes back on the same connection, one reply for each message.
		conn.send(handlerOf(conn).handleMessage(message));
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		logger.info("Connection " + conn.hashCode() + " closed");
		// Card sessions are found by the WebSocket object itself, while the handler is removed by
		// hash code, so both lookups must run before the connection is forgotten.
		SmartCardSessionManager.getInstance().removeWebSocketSessionObjects(conn);
		ClientSessionManager clients = ClientSessionManager.getInstance();
		synchronized (clients) {
			clients.remove(conn.hashCode());
		}
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		logger.error("Web socket error", ex);
	}

	@Override
	public void onStart() {
		logger.info("Smart card service listening on " + getAddress());
	}
}
