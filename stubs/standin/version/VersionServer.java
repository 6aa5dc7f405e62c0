package standin.version;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the version server of the local signing program (its setting cdn.url), on 127.0.0.1:
 * a GET of .../version.txt answers the version text it was given, byte for byte; any other path is 404.
 * Start: {@code ./run standin.version.VersionServer <port> <version>} (port 0 = any).
 */
public class VersionServer {

	private final HttpServer server;

	public VersionServer(int port, String version) throws IOException {
		byte[] body = version.getBytes(StandardCharsets.UTF_8);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			boolean found = "GET".equals(exchange.getRequestMethod()) && exchange.getRequestURI().getPath().endsWith("/version.txt");
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				if (found) {
					out.write(body);
				}
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: standin.version.VersionServer <port> <version>");
			System.exit(2);
		}
		VersionServer server = new VersionServer(Integer.parseInt(args[0]), args[1]);
		System.out.println("version server on http://127.0.0.1:" + server.getPort() + "/ serving version.txt = " + args[1]);
	}
}
