/*
 * Stand-in for the ad server of com.orange.apple, which can't be had here. It runs on this machine
 * and answers each endpoint name that the library posts to with the ads of ads.json beside it
 * (where "{server}" stands for its own address), encrypted by the library's protocol. It serves
 * the images, pages and APKs that those ads point to, and keeps what it was sent.
 */
package adserver;

import com.orange.apple.util.CommonUtils;
import com.orange.apple.util.TestHttpGet;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdServer {
	/** The names of the answers in ads.json, one for each endpoint that the library posts to. */
	public static final String LIST = "list", INTERSTITIAL = "interstitial", BANNER = "banner",
			CLICK = "click";
	private static final Map<String, String> ENDPOINTS = Map.of(
			"fQlWhIN/OeEsCuplWpAMXkRHrEYfgQosX3VECx5XkdUNxnC3oisx8UhqRajLORWg", LIST,
			"fQlWhIN/OeEsCuplWpAMXkkU0mLvUmGr60fdkKananGf2xac8yu4h8bQIvvi5Y/V", INTERSTITIAL,
			"fQlWhIN/OeEsCuplWpAMXgbtr7Y+hhU7uq8QIC9JP8o=", BANNER,
			"fQlWhIN/OeEsCuplWpAMXlw9a6fD4a3G4QbTReYR19UbX7IZzmYS/RKYBYKfD82e", CLICK);

	private final HttpServer server;
	private final Map<String, String> answers = new HashMap<String, String>();
	private final Map<String, List<JSONObject>> received = new HashMap<String, List<JSONObject>>();

	/**
	 * Starts the server on the port given, or on a free one for 0, and points the library's
	 * setting at it.
	 */
	public AdServer(int port) throws Exception {
		JSONObject ads = new JSONObject(new String(read("ads.json"), "UTF-8"));
		for (String name : ENDPOINTS.values())
			answers.put(name, ads.isNull(name) ? null : ads.getJSONObject(name).toString());
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
		System.setProperty(TestHttpGet.SERVER_PROPERTY, getUrl());
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Sets the JSON that an endpoint answers with; null makes it answer with an error. */
	public synchronized void answer(String name, String json) {
		answers.put(name, json);
	}

	/** The requests that an endpoint was sent, decrypted. */
	public synchronized List<JSONObject> received(String name) {
		return new ArrayList<JSONObject>(received.getOrDefault(name, new ArrayList<JSONObject>()));
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath().substring(1);
		byte[] body = null;
		String type = "text/plain";
		try {
			if (path.startsWith("files/")) {
				body = read(path);
				type = path.endsWith(".png") ? "image/png" : "text/html";
			} else if (path.startsWith("apk/")) {
				body = ("APK of ad " + URLDecoder.decode(path.substring(4), "UTF-8")).getBytes("UTF-8");
				type = "application/vnd.android.package-archive";
			} else {
				body = post(ENDPOINTS.get(URLDecoder.decode(path, "UTF-8")),
						new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			}
		} catch (Exception e) {
			body = null;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	private synchronized byte[] post(String name, String form) throws Exception {
		for (String pair : form.split("&")) {
			if (pair.startsWith("str=")) {
				received.computeIfAbsent(name, key -> new ArrayList<JSONObject>()).add(new JSONObject(
						CommonUtils.getDecryptedJson(URLDecoder.decode(pair.substring(4), "UTF-8"))));
			}
		}
		String answer = answers.get(name);
		return answer == null ? null
				: CommonUtils.getEncryptedText(answer.replace("{server}", getUrl())).getBytes("UTF-8");
	}

	private static byte[] read(String name) throws IOException {
		InputStream in = AdServer.class.getResourceAsStream(name);
		if (in == null)
			throw new IOException("no " + name);
		return TestHttpGet.read(in);
	}
}
