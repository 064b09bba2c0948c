package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Stand-in for the remote config server, which can't be had here: a small working server on
 * loopback for the tests and the start, not compiled into the app. It answers
 * GET /api/v1/configurations?config_name=NAME with the values its data file holds for NAME
 * (lines NAME.key=value) as a JSON object, and 404 when it holds none.
 * Run: java stubs/server/configserver/ConfigServer.java [port] [data file]
 */
public class ConfigServer {
	private final HttpServer mServer;
	private final Path mData;
	/** The query of the last request, as sent. */
	public volatile String mLastQuery;

	public ConfigServer(int port, Path data) throws IOException {
		mData = data;
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/api/v1/configurations", this::answer);
		mServer.start();
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		mLastQuery = exchange.getRequestURI().getRawQuery();
		String prefix = param(mLastQuery, "config_name") + ".";
		Properties values = new Properties();
		try (Reader in = Files.newBufferedReader(mData)) {
			values.load(in);
		}
		StringBuilder json = new StringBuilder();
		for (String key : values.stringPropertyNames()) {
			if (key.startsWith(prefix)) {
				json.append(json.length() == 0 ? "" : ",").append('"').append(key.substring(prefix.length()))
						.append("\":").append(values.getProperty(key));
			}
		}
		byte[] body = ("{" + json + "}").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(json.length() == 0 ? 404 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The decoded value of key in the query, or null. */
	public static String param(String query, String key) {
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(key)) {
				return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/configurations.properties");
		ConfigServer server = new ConfigServer(port, data);
		System.out.println("config server on 127.0.0.1:" + server.getPort() + " serving " + data);
	}
}
