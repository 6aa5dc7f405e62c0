package standin.upgrade;

import com.dalletor.kepapi.signer.TKEPConverter;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

/**
 * Stand-in for the cloud upgrade service that 007's {@code POST /sign/advanced} posts to
 * ({@code {cloudApiHost}/api/v1/signature/upgrade}), for tests and tries on this machine. It listens on
 * 127.0.0.1, reads the posted DocumentUpgradeModel (JSON: document in base64, signFormat PADES/CADES/XADES,
 * signType ES_XLONG/ES_A, tsaCredential), upgrades the signature with the library's TKEPConverter and the
 * posted time-stamp server, and answers the upgraded document (200, application/octet-stream). A request
 * without an api-access-token header gets 401; a failed upgrade gets 500 with its message.
 * TKEPConverter's constructor reaches the licence line, which stays in force here.
 * Start: {@code ./run standin.upgrade.UpgradeServer <port>} (port 0 = any).
 */
public class UpgradeServer
{
	private final HttpServer server;

	public UpgradeServer(int port) throws IOException
	{
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/api/v1/signature/upgrade", this::handle);
	}

	/** The executor that runs the requests (the HttpServer's own when none is set). */
	public void setExecutor(Executor executor) { server.setExecutor(executor); }
	public void start() { server.start(); }
	public void stop() { server.stop(0); }
	public String getUrl() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

	private void handle(HttpExchange exchange) throws IOException
	{
		int status = 200;
		byte[] body;
		try
		{
			if (exchange.getRequestHeaders().getFirst("api-access-token") == null)
			{
				status = 401;
				body = "api-access-token missing".getBytes(StandardCharsets.UTF_8);
			}
			else
			{
				body = upgrade(new ObjectMapper().readTree(exchange.getRequestBody()));
			}
		}
		catch (Exception e)
		{
			status = 500;
			body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/octet-stream" : "text/plain");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}

	/** The document raised to the requested level. */
	public byte[] upgrade(JsonNode model) throws Exception
	{
		byte[] document = model.get("document").binaryValue();
		JsonNode tsa = model.get("tsaCredential");
		TKEPConverter converter = new TKEPConverter(tsa.get("tsaHost").asText(), tsa.get("tsaUser").asText(), tsa.get("tsaPass").asText());
		boolean archive = "ES_A".equals(model.get("signType").asText());
		switch (model.get("signFormat").asText())
		{
		case "PADES":
			return archive ? converter.convertPadesToESA(document) : converter.convertPadesToXLong(document);
		case "XADES":
			return archive ? converter.convertXadesToESA(document) : converter.convertXadesToXLong(document);
		case "CADES":
			return archive ? converter.convertCadesToESA(document, true) : converter.convertCadesToXLong(document, true);
		default:
			throw new IllegalArgumentException("unknown signFormat " + model.get("signFormat"));
		}
	}

	public static void main(String[] args) throws Exception
	{
		UpgradeServer server = new UpgradeServer(Integer.parseInt(args[0]));
		server.start();
		System.out.println("Upgrade service at " + server.getUrl() + "api/v1/signature/upgrade");
	}
}
