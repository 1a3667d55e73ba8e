package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the shop's web backend (index.php?ctrl=app&action=...), which cannot be had: a small
 * server on the JDK's HTTP server that keeps its data in memory, loaded from seed.json beside it,
 * and computes every reply from that data and the request. Replies are {"error":"false","msg":...}
 * or {"error":"true","msg":reason}. Any path under /img/ answers a small grey placeholder picture.
 *
 * Run: see README.md. Tests start it with {@link #fresh()}.
 */
public class StubServer {
	public static final int PORT = 18080;
	public static final String SEED = "stubs/server/seed.json";
	private static final byte[] PICTURE = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR4nGM4gwMwDC0JAMg9mQEkEhIxAAAAAElFTkSuQmCC");
	private static StubServer running;

	/** One action: answers the reply's msg, or throws Refused for an error reply. */
	public interface Action {
		Object run(Map<String, String> p) throws Exception;
	}

	/** An error reply with this reason as its msg. */
	public static class Refused extends RuntimeException {
		public Refused(String reason) {
			super(reason);
		}
	}

	private final Map<String, Action> actions = new HashMap<>();
	private final Gson gson = new Gson();
	private final String seed;
	private HttpServer http;
	public JsonObject data;
	/** The query string of each request since the data was last set back (its access log). */
	public final List<String> queries = new CopyOnWriteArrayList<>();

	public StubServer(String seed) throws Exception {
		this.seed = seed;
		reset();
		on("login", p -> {
			for (JsonElement u : list("users")) {
				if (str(u, "phone").equals(p.get("phone"))) {
					if (!str(u, "password").equals(p.get("pwd"))) {
						throw new Refused("密码错误");
					}
					JsonObject msg = new JsonObject();
					msg.addProperty("uid", str(u, "uid"));
					msg.addProperty("username", str(u, "username"));
					return msg;
				}
			}
			throw new Refused("用户不存在");
		});
		HomeActions.register(this);
		SearchActions.register(this);
		ShopActions.register(this);
		OrderActions.register(this);
		ErrandActions.register(this);
		WithdrawActions.register(this);
		PayActions.register(this);
	}

	public static void main(String[] args) throws Exception {
		StubServer server = new StubServer(args.length > 1 ? args[1] : SEED);
		server.start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
		System.out.println("stub backend on http://127.0.0.1:" + server.http.getAddress().getPort());
	}

	/** The server of this process on PORT, started once and set back to the seed's data. */
	public static synchronized StubServer fresh() throws Exception {
		if (running == null) {
			running = new StubServer(SEED);
			running.start(PORT);
		}
		running.reset();
		return running;
	}

	public synchronized void reset() throws Exception {
		queries.clear();
		data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	public void on(String action, Action a) {
		actions.put(action, a);
	}

	public void start(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange ex) {
		try {
			byte[] body;
			if (ex.getRequestURI().getPath().startsWith("/img/")) {
				ex.getResponseHeaders().set("Content-Type", "image/png");
				body = PICTURE;
			} else {
				Map<String, String> p = new HashMap<>();
				queries.add(String.valueOf(ex.getRequestURI().getRawQuery()));
				parse(ex.getRequestURI().getRawQuery(), p);
				ByteArrayOutputStream in = new ByteArrayOutputStream();
				InputStream is = ex.getRequestBody();
				byte[] buf = new byte[4096];
				for (int n; (n = is.read(buf)) != -1; ) {
					in.write(buf, 0, n);
				}
				parse(in.toString("UTF-8"), p);
				ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				body = gson.toJson(reply(p)).getBytes(StandardCharsets.UTF_8);
			}
			ex.getResponseHeaders().set("Connection", "close");
			ex.sendResponseHeaders(200, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			ex.close();
		}
	}

	/** The reply to one request, computed under the server's lock. */
	synchronized JsonObject reply(Map<String, String> p) {
		JsonObject reply = new JsonObject();
		Action a = actions.get(p.get("action"));
		try {
			if (a == null) {
				throw new Refused("未知的操作");
			}
			reply.add("msg", gson.toJsonTree(a.run(p)));
			reply.addProperty("error", "false");
		} catch (Refused r) {
			reply.addProperty("error", "true");
			reply.addProperty("msg", r.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			reply.addProperty("error", "true");
			reply.addProperty("msg", "服务器错误");
		}
		return reply;
	}

	/** Form and query pairs, PHP style: a later pair wins, an empty pair is skipped. */
	private static void parse(String s, Map<String, String> p) {
		if (s == null) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(decode(k), decode(v));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	// ---- helpers for the actions ----

	/** The user whose uid and pwd the request carries; else the "nologin" refusal. */
	public JsonObject user(Map<String, String> p) {
		for (JsonElement u : list("users")) {
			if (str(u, "uid").equals(p.get("uid")) && str(u, "password").equals(p.get("pwd"))) {
				return u.getAsJsonObject();
			}
		}
		throw new Refused("nologin");
	}

	public JsonArray list(String key) {
		return data.getAsJsonArray(key);
	}

	public JsonObject shop(String id) {
		for (JsonElement s : list("shops")) {
			if (str(s, "id").equals(id)) {
				return s.getAsJsonObject();
			}
		}
		throw new Refused("店铺不存在");
	}

	/** A path of this server as a whole address; a whole address stays as it is. */
	public String img(String path) {
		return path.isEmpty() || path.contains("://") ? path : "http://127.0.0.1:" + http.getAddress().getPort() + path;
	}

	public static String str(JsonElement o, String key) {
		JsonElement v = o.getAsJsonObject().get(key);
		return v == null || v.isJsonNull() ? "" : v.getAsString();
	}

	/** One more than the largest id in the list. */
	public static String nextId(JsonArray arr) {
		int max = 0;
		for (JsonElement e : arr) {
			max = Math.max(max, Integer.parseInt(str(e, "id")));
		}
		return String.valueOf(max + 1);
	}

	/** Distance in km between two positions, with one decimal. */
	public static double km(String lat1, String lng1, String lat2, String lng2) {
		double a1 = Math.toRadians(Double.parseDouble(lat1)), a2 = Math.toRadians(Double.parseDouble(lat2));
		double dl = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
		double d = 6371 * Math.acos(Math.min(1, Math.sin(a1) * Math.sin(a2) + Math.cos(a1) * Math.cos(a2) * Math.cos(dl)));
		return Math.round(d * 10) / 10.0;
	}
}
