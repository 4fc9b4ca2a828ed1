/*
 * Stand-in for the app's server, which is not part of this code. It does only what the app calls:
 *   GET  /red_records?uid=U  the red-packet records of account U: the list that the records file
 *                            holds under U (a JSON object, one list per uid), or [] when none
 *   POST /report             a report (form fields uid, type, content): kept and printed
 * Start it alone:  java stubs/AppServer.java <port> <records file>
 * The app's string resource server_url points at it (port 18086); the tests start it in-process.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppServer {
	public record Report(String uid, String type, String content) {
	}

	private final HttpServer server;
	private final Path recordsFile;
	private final List<Report> reports = new CopyOnWriteArrayList<>();

	public AppServer(int port, Path recordsFile) throws IOException {
		this.recordsFile = recordsFile;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/red_records", this::redRecords);
		server.createContext("/report", this::report);
	}

	public static void main(String[] args) throws IOException {
		AppServer appServer = new AppServer(Integer.parseInt(args[0]), Path.of(args[1]));
		appServer.start();
		System.out.println("app server stand-in on 127.0.0.1:" + args[0] + ", records from " + args[1]);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The reports received so far, oldest first. */
	public List<Report> reports() {
		return reports;
	}

	private void redRecords(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String uid = form(query == null ? "" : query).getOrDefault("uid", "");
		String json = Files.readString(recordsFile, StandardCharsets.UTF_8);
		answer(exchange, 200, recordsOf(json, uid));
	}

	private void report(HttpExchange exchange) throws IOException {
		if (!"POST".equals(exchange.getRequestMethod())) {
			answer(exchange, 405, "POST only");
			return;
		}
		Map<String, String> fields = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		Report report = new Report(fields.get("uid"), fields.get("type"), fields.get("content"));
		reports.add(report);
		System.out.println("report uid=" + report.uid() + " type=" + report.type() + "\n" + report.content());
		answer(exchange, 200, "ok");
	}

	private static void answer(HttpExchange exchange, int status, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> form(String text) {
		Map<String, String> fields = new HashMap<>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	/** The text of the value that the JSON object json holds under the key uid, or "[]". */
	static String recordsOf(String json, String uid) {
		int i = skipSpace(json, json.indexOf('{') + 1);
		while (i < json.length() && json.charAt(i) == '"') {
			int keyEnd = endOfValue(json, i);
			String key = json.substring(i + 1, keyEnd - 1);
			int start = skipSpace(json, json.indexOf(':', keyEnd) + 1);
			int end = endOfValue(json, start);
			if (key.equals(uid)) {
				return json.substring(start, end);
			}
			i = skipSpace(json, end);
			if (i < json.length() && json.charAt(i) == ',') {
				i = skipSpace(json, i + 1);
			}
		}
		return "[]";
	}

	private static int skipSpace(String s, int i) {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
			i++;
		}
		return i;
	}

	/** The index just past the JSON value that starts at i. */
	private static int endOfValue(String s, int i) {
		char c = s.charAt(i);
		if (c == '"') {
			for (i++; s.charAt(i) != '"'; i++) {
				if (s.charAt(i) == '\\') {
					i++;
				}
			}
			return i + 1;
		}
		if (c == '{' || c == '[') {
			int depth = 0;
			while (true) {
				c = s.charAt(i);
				if (c == '"') {
					i = endOfValue(s, i);
					continue;
				}
				if (c == '{' || c == '[') {
					depth++;
				} else if ((c == '}' || c == ']') && --depth == 0) {
					return i + 1;
				}
				i++;
			}
		}
		while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) {
			i++;
		}
		return i;
	}
}
