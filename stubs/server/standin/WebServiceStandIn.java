/*
 * Stand-in for the app's web service, serving on this machine what its managers ask for:
 *  - GET  /ws/Contents.ashx?s=SECTION&L=..  the section's content, from data/<section>.json
 *  - GET  /images/NAME                       the images those contents name
 *  - POST /push/ListScopes.ashx, RegisterDevice.ashx, UnRegisterDevice.ashx, ClearCounter.ashx
 *         with the form field postData: the push scopes of a device, kept in memory
 * In the data files {base} stands for this server's address. A new registration starts with the
 * pending notifications that data/badges.properties gives its section code.
 * Run: java stubs/server/standin/WebServiceStandIn.java [port] [data folder]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebServiceStandIn {

	public static final int PORT = 8089;

	private static final Pattern JSON_STRING = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"");

	private final HttpServer server;
	private final Path data;
	private final String base;
	private final Properties pendingBadges = new Properties();
	/** Per device id, its section codes and their badges, in the order they were registered. */
	private final Map<String, Map<String, Integer>> scopes = new LinkedHashMap<String, Map<String, Integer>>();

	public WebServiceStandIn(int port, Path data) throws IOException {
		this.data = data;
		this.base = "http://localhost:" + port;
		try (Reader reader = Files.newBufferedReader(data.resolve("badges.properties"))) {
			pendingBadges.load(reader);
		}
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/ws/", exchange -> {
			String section = query(exchange.getRequestURI().getRawQuery()).get("s");
			Path file = section == null ? null : data.resolve(section.toLowerCase(Locale.ROOT) + ".json");
			if (file == null || !Files.isRegularFile(file)) {
				send(exchange, 404, "text/plain", "no such section".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("{base}", base);
			send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/images/", exchange -> {
			Path file = data.resolve("images").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
			if (Files.isRegularFile(file)) {
				send(exchange, 200, "image/png", Files.readAllBytes(file));
			} else {
				send(exchange, 404, "text/plain", new byte[0]);
			}
		});
		server.createContext("/push/", this::push);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void push(HttpExchange exchange) throws IOException {
		String operation = Paths.get(exchange.getRequestURI().getPath()).getFileName().toString();
		String body;
		try (InputStream in = exchange.getRequestBody()) {
			body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		String postData = query(body).get("postData");
		String deviceId = postData == null ? null : field(postData, "DeviceId");
		if (deviceId == null || deviceId.isEmpty()) {
			send(exchange, 400, "text/plain", "postData has no DeviceId".getBytes(StandardCharsets.UTF_8));
			return;
		}
		Map<String, Integer> codes = scopes.computeIfAbsent(deviceId, id -> new LinkedHashMap<String, Integer>());
		switch (operation) {
		case "RegisterDevice.ashx":
			for (String code : sectionCodes(postData)) {
				codes.putIfAbsent(code, Integer.valueOf(pendingBadges.getProperty(code, "0")));
			}
			break;
		case "UnRegisterDevice.ashx":
			codes.keySet().removeAll(sectionCodes(postData));
			break;
		case "ClearCounter.ashx":
			codes.replaceAll((code, badge) -> 0);
			break;
		case "ListScopes.ashx":
			break;
		default:
			send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		StringBuilder json = new StringBuilder("{\"ApplicationCode\":").append(quote(field(postData, "ApplicationCode")))
				.append(",\"DeviceId\":").append(quote(deviceId))
				.append(",\"Language\":").append(quote(field(postData, "Language")))
				.append(",\"SectionCodes\":[");
		StringBuilder withBadge = new StringBuilder();
		for (Map.Entry<String, Integer> code : codes.entrySet()) {
			String separator = withBadge.length() == 0 ? "" : ",";
			json.append(separator).append(quote(code.getKey()));
			withBadge.append(separator).append("{\"SectionCode\":").append(quote(code.getKey()))
					.append(",\"Badge\":").append(code.getValue()).append('}');
		}
		json.append("],\"SectionCodesWithBadge\":[").append(withBadge).append("]}");
		send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The string value of a top-level field of the JSON object, or null. */
	private static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*" + JSON_STRING.pattern()).matcher(json);
		return m.find() ? unescape(m.group(1)) : null;
	}

	private static List<String> sectionCodes(String json) {
		List<String> codes = new ArrayList<String>();
		Matcher array = Pattern.compile("\"SectionCodes\"\\s*:\\s*\\[([^\\]]*)\\]").matcher(json);
		if (array.find()) {
			Matcher m = JSON_STRING.matcher(array.group(1));
			while (m.find()) {
				codes.add(unescape(m.group(1)));
			}
		}
		return codes;
	}

	private static String unescape(String s) {
		return s.replace("\\\"", "\"").replace("\\\\", "\\");
	}

	private static String quote(String s) {
		return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return params;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
		new WebServiceStandIn(port, data).start();
		System.out.println("web service stand-in on http://localhost:" + port + "/ (Ctrl-C stops it)");
	}
}
