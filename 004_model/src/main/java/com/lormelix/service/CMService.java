/*
 * Posts a DTO as JSON to the CM service and turns the JSON answer into the response model chosen
 * by the path's prefix. fetchDataFromApi opens the connection and writes the body. It reads either
 * the normal or the error stream and throws on any status but 200. Otherwise modelOf chooses the
 * answer class and toModel fills a new instance of it by setter name. So each model's property
 * names must match the service's JSON keys.
 */
package com.lormelix.service;

import com.lormelix.exception.EtugramCardException;
import com.lormelix.model.CompleteRequestResponseModel;
import com.lormelix.model.GetHardTokenResponseModel;
import com.lormelix.model.GetResponseModel;
import com.lormelix.model.SendPukResponseModel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * REST client of the certificate-management (CM) service. Requests and answers are JSON; the service's
 * address is the setting cm.service.url.
 */
public class CMService {

	/**
	 * Read when the service object is created; if the property is unset, the local default address
	 * is used.
	 */
	private final String baseUrl = System.getProperty("cm.service.url", "http://127.0.0.1:8090");

	/**
	 * Sends the DTO's properties as JSON to the path and returns the answer as the model of that path.
	 */
	public Object fetchDataFromApi(String path, String method, Object requestDTO) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
		connection.setRequestMethod(method);
		// Timeouts are in milliseconds: 10 s to connect and 30 s to read; going past either throws
		// out of this method.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(30000);
		connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		connection.setRequestProperty("Accept", "application/json");
		// Needed before getOutputStream; every call sends a body, and a DTO with no getters is
		// written as {}.
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			// JSONObject(bean) takes the DTO's properties from its public getters, so a field
			// without a getter is not sent.
			out.write(new JSONObject(requestDTO).toString().getBytes(StandardCharsets.UTF_8));
		}
		int status = connection.getResponseCode();
		// getInputStream throws for statuses of 400 and above, so the error stream is read there;
		// read turns a missing stream into an empty body.
		String body = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
		// Only 200 counts as success: a 201 or 204 also throws, with the HTTP status as the
		// exception's code.
		if (status != HttpURLConnection.HTTP_OK) {
			throw new EtugramCardException(status, "CM service answered " + status + " to " + path + ": " + body);
		}
		// The model class needs a public no-argument constructor; an empty or non-JSON body makes
		// new JSONObject throw.
		return toModel(new JSONObject(body), modelOf(path).getDeclaredConstructor().newInstance());
	}

	/**
	 * Matches by prefix, so any suffix after these paths, such as the issue code, still maps to
	 * the same model.
	 */
	private static Class<?> modelOf(String path) {
		if (path.startsWith("/gethardtoken")) {
			return GetHardTokenResponseModel.class;
		} else if (path.startsWith("/getrequest")) {
			return GetResponseModel.class;
		} else if (path.startsWith("/sendpuk")) {
			return SendPukResponseModel.class;
		} else if (path.startsWith("/complaterequest/")) {
			return CompleteRequestResponseModel.class;
		}
		throw new IllegalArgumentException("no answer model for " + path);
	}

	/** Sets each JSON property through the model's setter of that name; others are passed over. */
	private static Object toModel(JSONObject json, Object model) throws Exception {
		// getMethods includes inherited public setters, so resultCode and message from
		// BaseResponseModel are filled too.
		for (Method setter : model.getClass().getMethods()) {
			String name = setter.getName();
			if (name.startsWith("set") && setter.getParameterCount() == 1) {
				// The setter's name gives the key: for example, setResultCode gives resultCode
				// (the fourth character lower-cased, plus the rest).
				String key = Character.toLowerCase(name.charAt(3)) + name.substring(4);
				// An absent key or a JSON null leaves the field at its default, 0 or null.
				if (json.has(key) && !json.isNull(key)) {
					// int parameters take getInt; any other parameter type gets the value's string
					// form, so a number 5 in a String property becomes "5".
					setter.invoke(model, setter.getParameterTypes()[0] == int.class ? json.getInt(key) : json.get(key).toString());
				}
			}
		}
		return model;
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		try (in) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
