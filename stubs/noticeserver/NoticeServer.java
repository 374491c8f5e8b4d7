/*
 * Small working replacement for the notice server (JDK only, loopback only). It answers the two
 * calls the notice SDK makes, from a notices data file:
 *   /Api/notice/validNotice  the notices the client lacks or holds with another updatetime, in "ids"
 *                            the still-valid ones it already has, and the board texts, tabs,
 *                            orientation and is_repeat;
 *   /Api/notice/config       the resource pack's key (its MD5) and URL, when pack.zip lies beside
 *                            the data file;
 * and serves the files beside the data file (notice images, the pack) under /files/. Requests whose
 * sign does not match the data file's app_key are refused.
 * Run: java stubs/noticeserver/NoticeServer.java PORT DATA_FILE
 */
package noticeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoticeServer {
	private static final Pattern UPDATE_TIME = Pattern.compile("\"updatetime\"\\s*:\\s*\"([^\"]*)\"");
	private final Properties data = new Properties();
	private final File dir;
	private HttpServer server;

	/**
	 * The data file is a UTF-8 properties file: app_key, orientation, is_repeat, text (a JSON object),
	 * tabs (a JSON array) and one notice.ID per notice (its JSON object; an imageUrl relative to the
	 * data file's folder is served from here).
	 */
	public NoticeServer(File dataFile) throws IOException {
		InputStreamReader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8);
		try {
			data.load(in);
		} finally {
			in.close();
		}
		dir = dataFile.getAbsoluteFile().getParentFile();
	}

	/** Starts on loopback; port 0 takes a free one. Returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/Api/notice/validNotice", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> query = signedQuery(exchange);
				send(exchange, 200, query == null ? refused() : validNotice(query, base(exchange)));
			}
		});
		server.createContext("/Api/notice/config", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				send(exchange, 200, signedQuery(exchange) == null ? refused() : config(base(exchange)));
			}
		});
		server.createContext("/files/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(dir, exchange.getRequestURI().getPath().substring("/files/".length()));
				if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator) || !file.isFile()) {
					send(exchange, 404, "not found");
					return;
				}
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private String validNotice(Map<String, String> query, String base) {
		Map<String, String> held = new HashMap<String, String>();
		for (String idTime : query.getOrDefault("notice_ids", "").split("\\|")) {
			String[] pair = idTime.split(",");
			if (pair.length == 2) {
				held.put(pair[0], pair[1]);
			}
		}
		StringBuilder ids = new StringBuilder();
		StringBuilder notices = new StringBuilder();
		for (String key : new TreeSet<String>(data.stringPropertyNames())) {
			if (!key.startsWith("notice.")) {
				continue;
			}
			String id = key.substring("notice.".length());
			String notice = data.getProperty(key).replace("\"imageUrl\":\"images/", "\"imageUrl\":\"" + base + "/files/images/");
			Matcher time = UPDATE_TIME.matcher(notice);
			if (time.find() && time.group(1).equals(held.get(id))) {
				ids.append(ids.length() == 0 ? "" : "|").append(id);
			} else {
				notices.append(notices.length() == 0 ? "" : ",").append(notice);
			}
		}
		return "{\"status\":\"1\",\"msg\":\"ok\",\"data\":{\"ids\":\"" + ids + "\",\"orientation\":\""
				+ data.getProperty("orientation", "1") + "\",\"is_repeat\":\"" + data.getProperty("is_repeat", "0")
				+ "\",\"text\":" + data.getProperty("text", "{}") + ",\"tabs\":" + data.getProperty("tabs", "[]")
				+ ",\"notice\":[" + notices + "]}}";
	}

	private String config(String base) throws IOException {
		File pack = new File(dir, "pack.zip");
		if (!pack.isFile()) {
			return "{\"status\":\"0\",\"msg\":\"no resource pack\"}";
		}
		return "{\"status\":\"1\",\"msg\":\"ok\",\"data\":{\"res\":{\"key\":\"" + md5(Files.readAllBytes(pack.toPath()))
				+ "\",\"url\":\"" + base + "/files/pack.zip\"}}}";
	}

	private static String refused() {
		return "{\"status\":\"0\",\"msg\":\"sign error\"}";
	}

	private static String base(HttpExchange exchange) {
		return "http://" + exchange.getRequestHeaders().getFirst("Host");
	}

	/**
	 * The query's parameters when its sign is the MD5 of the other parameters, decoded and in the
	 * order sent, followed by the app key; null otherwise.
	 */
	private Map<String, String> signedQuery(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		StringBuilder signed = new StringBuilder();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : (raw == null ? "" : raw).split("&")) {
			int equals = pair.indexOf('=');
			if (equals < 0) {
				continue;
			}
			String name = pair.substring(0, equals);
			String value = URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
			query.put(name, value);
			if (!name.equals("sign")) {
				signed.append(signed.length() == 0 ? "" : "&").append(name).append('=').append(value);
			}
		}
		signed.append(data.getProperty("app_key", ""));
		return md5(signed.toString().getBytes(StandardCharsets.UTF_8)).equals(query.get("sign")) ? query : null;
	}

	private static String md5(byte[] bytes) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		int port = new NoticeServer(new File(args[1])).start(Integer.parseInt(args[0]));
		System.out.println("notice server on http://127.0.0.1:" + port + "/Api/notice/");
	}
}
