/*
 * Sends an application and a file to one HTTP endpoint and returns the reply as a list of strings.
 * Each writeObjects call opens a new connection and stores it for getURLConn. It then writes the
 * whole JSON body and parses the reply body. The two-argument form sends the file alone, without a
 * "basvuru" member.
 */
package tr.com.cs.imz.websocket.impl;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedList;

import tr.com.cs.imz.websocket.IServletConnection;
import tr.com.cs.imz.websocket.model.BasvuruTemel;

/**
 * Posts an application and a file to the service address as one JSON object ("basvuru": the
 * application's JSON, "dosyaAdi": the path, "dosya": the bytes in Base64) and reads the answer, a
 * JSON array of strings.
 */
public class ServletURLImpl implements IServletConnection {

	private final String url;
	/**
	 * Null until the first writeObjects call. It is replaced on every call, so getURLConn returns
	 * the connection of the latest request.
	 */
	private HttpURLConnection connection;

	public ServletURLImpl(String url) {
		this.url = url;
	}

	@Override
	public URLConnection getURLConn() {
		return connection;
	}

	@Override
	public LinkedList<String> writeObjects(BasvuruTemel basvuru, String path, byte[] data) throws Exception {
		JsonObject request = new JsonObject();
		if (basvuru != null) {
			request.add("basvuru", JsonParser.parseString(basvuru.toJSON()));
		}
		request.addProperty("dosyaAdi", path);
		// Base64 lets the raw bytes sit inside a JSON string. The encoding grows them by about a
		// third; for example, 3,000 bytes become 4,000 characters.
		request.addProperty("dosya", Base64.getEncoder().encodeToString(data));

		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(request.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = connection.getInputStream()) {
			return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), new TypeToken<LinkedList<String>>() {
			}.getType());
		}
	}

	@Override
	public LinkedList<String> writeObjects(String path, byte[] data) throws Exception {
		return writeObjects(null, path, data);
	}
}
