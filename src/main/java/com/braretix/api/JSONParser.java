package com.braretix.api;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends form-encoded parameters to a URL and reads the answer as a JSON object.
 */
public class JSONParser {

	/**
	 * POST sends the params in the body, any other method as a query string. With no answer, or
	 * one that is not JSON, it gives an empty object, which has no "success".
	 */
	public JSONObject makeHttpRequest(String url, String method, Map<String, String> params) {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			form.append(form.length() > 0 ? "&" : "")
					.append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8));
		}
		try {
			HttpURLConnection connection;
			if ("POST".equals(method)) {
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(form.toString().getBytes(StandardCharsets.UTF_8));
				}
			} else {
				connection = (HttpURLConnection) new URL(url + "?" + form).openConnection();
			}
			try (InputStream in = connection.getInputStream()) {
				return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		} catch (IOException | JSONException e) {
			Log.v("JSONParser", "No score answer: " + e);
			return new JSONObject();
		}
	}
}
