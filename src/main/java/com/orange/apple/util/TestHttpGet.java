package com.orange.apple.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Talks to the ad server. Its address is the system property "orange.apple.server"; each request
 * goes to that address, with the endpoint name as the path.
 */
public class TestHttpGet {
	public static final String SERVER_PROPERTY = "orange.apple.server";

	public static String getServer() {
		// Without the property, requests go to localhost on port 8080.
		return System.getProperty(SERVER_PROPERTY, "http://localhost:8080");
	}

	/**
	 * Posts the pairs as a form to the endpoint and returns the answer's body, or null when the
	 * server can't be reached or answers with an error.
	 */
	public static String postData(String url, List<NameValuePair> nameValuePairs) {
		HttpURLConnection connection = null;
		try {
			StringBuilder form = new StringBuilder();
			for (NameValuePair pair : nameValuePairs) {
				if (form.length() > 0)
					form.append('&');
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			// The endpoint name is URL-encoded, so a slash in it is escaped rather than adding a
			// path level.
			connection = (HttpURLConnection) new URL(getServer() + "/"
					+ URLEncoder.encode(url, "UTF-8")).openConnection();
			connection.setRequestMethod("POST");
			// Output must be enabled before the form body can be written.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200, including other 2xx codes, yields null.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			return new String(read(connection.getInputStream()), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Disconnect runs on every path, including the early null return and exceptions.
			if (connection != null)
				connection.disconnect();
		}
	}

	/**
	 * This reads to the end in 4096-byte chunks and keeps the whole body in memory. It closes the
	 * stream itself, so callers must not use the stream afterwards.
	 */
	public static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			bytes.write(buffer, 0, n);
		in.close();
		return bytes.toByteArray();
	}
}
