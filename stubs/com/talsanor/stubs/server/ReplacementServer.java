// Stands in for the app's back end, which can't be had: a small HTTP server on loopback that
// answers the app's form posts (dispatched on requestType) in the XML and JSON shapes the app
// reads, from what it holds in memory (Store) and a small data file of what the app only reads
// (data.xml beside this file). It also stands in for the SMS gateway (a code it sends is printed
// on System.out and kept for lastSmsCode) and for the SSO authorisation server that
// XiaozumiAuthActivity calls, and serves the web pages of Pages. Point the app at it with the system properties talsanor.server,
// talsanor.shop.server and talsanor.sso.auth, all set to the URL that start() returns.
package com.talsanor.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ReplacementServer {

	private static HttpServer server;
	private static ExecutorService executor;
	private static String baseUrl;
	private static Store store;
	private static Data data;

	private ReplacementServer() {
	}

	/**
	 * Starts the server on 127.0.0.1 (port 0: a free one) and returns its base URL, e.g.
	 * http://127.0.0.1:8080. A second call in the same JVM returns the running server's URL.
	 */
	public static synchronized String start(int port) throws IOException {
		if (home() != ReplacementServer.class) {
			return (String) callHome("start", new Class<?>[] { int.class }, port);
		}
		if (server != null) {
			return baseUrl;
		}
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
		data = Data.load(baseUrl);
		store = new Store();
		Catalog.seed(store, data);
		executor = Executors.newCachedThreadPool(runnable -> {
			Thread thread = new Thread(runnable, "replacement-server");
			thread.setDaemon(true);
			return thread;
		});
		http.setExecutor(executor);
		http.createContext("/", ReplacementServer::handle);
		// started from a daemon thread, so that its dispatcher thread is one too and a JVM that
		// is done doesn't wait for the server
		Thread starter = new Thread(http::start);
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		server = http;
		System.out.println("Replacement server at " + baseUrl);
		return baseUrl;
	}

	/** Stops the server and forgets what it held. */
	public static synchronized void stop() {
		if (home() != ReplacementServer.class) {
			callHome("stop", new Class<?>[0]);
			return;
		}
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
			baseUrl = null;
			store = null;
		}
	}

	/** The last code the SMS gateway sent to this phone number, or null. */
	public static String lastSmsCode(String phone) {
		if (home() != ReplacementServer.class) {
			return (String) callHome("lastSmsCode", new Class<?>[] { String.class }, phone);
		}
		Store held = store;
		if (held == null) {
			return null;
		}
		synchronized (held) {
			Store.Sms sms = held.sms.get(Store.phone(phone));
			return sms == null ? null : sms.code;
		}
	}

	/**
	 * Publishes a new version of the app, as its makers would: android.jsp offers it to older
	 * apps with these notes, and /download/Xiaozumi.apk serves it.
	 */
	public static void release(String version, String notes) {
		if (home() != ReplacementServer.class) {
			callHome("release", new Class<?>[] { String.class, String.class }, version, notes);
			return;
		}
		synchronized (store) {
			data.appVersion = version;
			data.appNotes = notes;
		}
	}

	/** The crash logs the app has sent, oldest first. */
	@SuppressWarnings("unchecked")
	public static List<String> crashLogs() {
		if (home() != ReplacementServer.class) {
			return (List<String>) callHome("crashLogs", new Class<?>[0]);
		}
		Store held = store;
		if (held == null) {
			return new ArrayList<String>();
		}
		synchronized (held) {
			return new ArrayList<String>(held.crashLogs);
		}
	}

	/** This user's posts as the server holds them, oldest first: "text|photos|group id|section", e.g. "hi|2|0|0". */
	@SuppressWarnings("unchecked")
	public static List<String> posts(int author) {
		if (home() != ReplacementServer.class) {
			return (List<String>) callHome("posts", new Class<?>[] { int.class }, author);
		}
		List<String> found = new ArrayList<String>();
		synchronized (store) {
			for (Store.Post post : store.posts.values()) {
				if (post.author == author) {
					found.add(post.text + "|" + post.photos.size() + "|" + post.groupId + "|" + post.moduleId);
				}
			}
		}
		return found;
	}

	/** The group's members in the order they joined, then "asks:" and the users that asked to join it. */
	@SuppressWarnings("unchecked")
	public static List<String> members(long groupId) {
		if (home() != ReplacementServer.class) {
			return (List<String>) callHome("members", new Class<?>[] { long.class }, groupId);
		}
		List<String> found = new ArrayList<String>();
		synchronized (store) {
			Store.Group group = store.groups.get(groupId);
			for (int id : group.members) {
				found.add(String.valueOf(id));
			}
			found.add("asks:");
			for (int id : group.applications.keySet()) {
				found.add(String.valueOf(id));
			}
		}
		return found;
	}

	/** Ends the running challenges that this user started, as their time running out would. */
	public static void endChallengesOf(int userId) {
		if (home() != ReplacementServer.class) {
			callHome("endChallengesOf", new Class<?>[] { int.class }, userId);
			return;
		}
		synchronized (store) {
			for (Store.Challenge challenge : store.challenges.values()) {
				if (challenge.creator == userId && challenge.end() >= System.currentTimeMillis()) {
					challenge.created -= challenge.end() - System.currentTimeMillis() + 1;
				}
			}
		}
	}

	/** The reports of posts the server holds, as "reporter id:post id". */
	@SuppressWarnings("unchecked")
	public static List<String> reports() {
		if (home() != ReplacementServer.class) {
			return (List<String>) callHome("reports", new Class<?>[0]);
		}
		synchronized (store) {
			return new ArrayList<String>(store.reports);
		}
	}

	/**
	 * Robolectric loads this class again in each of its sandboxes; the server and what it holds
	 * live in the copy of the JVM's class loader, so that every caller in the JVM shares them.
	 */
	private static Class<?> home() {
		return home(ReplacementServer.class);
	}

	private static Object callHome(String method, Class<?>[] types, Object... args) {
		return callHome(ReplacementServer.class, method, types, args);
	}

	/** The copy of the class that the JVM's class loader holds (the class itself where there is none). */
	public static Class<?> home(Class<?> type) {
		try {
			return Class.forName(type.getName(), true, ClassLoader.getSystemClassLoader());
		} catch (ClassNotFoundException e) {
			return type;
		}
	}

	/** Calls the static method of the copy that the JVM's class loader holds. */
	public static Object callHome(Class<?> type, String method, Class<?>[] types, Object... args) {
		try {
			return home(type).getMethod(method, types).invoke(null, args);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			throw new IllegalStateException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			Request request = new Request(exchange);
			String path = request.path;
			Store held = store;
			if (held == null) {
				send(exchange, 503, "text/plain", "stopped".getBytes(StandardCharsets.UTF_8));
				return;
			}
			synchronized (held) {
				String page = "GET".equals(request.method) ? Pages.page(held, data, baseUrl, request) : null;
				String moved = "GET".equals(request.method) ? Pages.redirect(held, baseUrl, path) : null;
				if (page != null) {
					sendText(exchange, 200, "text/html", page);
				} else if (moved != null) {
					exchange.getResponseHeaders().set("Location", moved);
					send(exchange, 302, "text/html", new byte[0]);
				} else if (path.startsWith("/download/") && data.download(baseUrl, path) != null) {
					send(exchange, 200, "application/vnd.android.package-archive", data.download(baseUrl, path));
				} else if (path.startsWith("/upload/") && "GET".equals(request.method)) {
					serveUpload(exchange, held, path);
				} else if (path.endsWith("/oauth2/authorize")) {
					authorize(exchange, held, request);
				} else if (path.endsWith("/oauth2/access_token")) {
					accessToken(exchange, held, request);
				} else if (path.equals("/appGame/xiaozumi")) {
					sendText(exchange, 200, "application/json", Json.handle(held, data, baseUrl, request));
				} else if (path.equals("/mobileApp/android.jsp")) {
					sendXml(exchange, Xml.reply("#200", "newVersion", Data.newer(data.appVersion, request.text("appVersion")) ? 1 : 0,
							"content", data.appNotes).toString());
				} else if (path.equals("/mobileApp/bugData.action")) {
					Request.Part log = request.files.get("upload");
					if (log != null) {
						held.crashLogs.add(new String(log.bytes, StandardCharsets.UTF_8));
						System.out.println("Crash log received: " + log.fileName);
					}
					sendXml(exchange, Xml.reply(log != null ? "#200" : "#411").toString());
				} else if (path.endsWith(".action")) {
					sendXml(exchange, dispatch(held, request));
				} else {
					send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** A form post to one of the *.action paths: the reply to its requestType. */
	private static String dispatch(Store held, Request request) {
		String type = request.text("requestType");
		String reply = Accounts.handle(held, data, baseUrl, request, type);
		if (reply == null) {
			reply = Social.handle(held, data, baseUrl, request, type);
		}
		if (reply == null) {
			reply = Groups.handle(held, data, baseUrl, request, type);
		}
		if (reply == null) {
			reply = Catalog.handle(held, data, baseUrl, request, type);
		}
		if (reply == null) {
			reply = Challenges.handle(held, data, baseUrl, request, type);
		}
		if (reply == null) {
			System.out.println("Replacement server: no answer for requestType " + type + " at " + request.path);
			reply = Xml.reply("#411").toString();
		}
		return reply;
	}

	/** Serves an uploaded file; the app asks for it with a size suffix, e.g. path + "_150.jpg". */
	private static void serveUpload(HttpExchange exchange, Store held, String path) throws IOException {
		String best = null;
		for (String stored : held.uploads.keySet()) {
			if (path.startsWith(stored) && (best == null || stored.length() > best.length())) {
				best = stored;
			}
		}
		if (best != null) {
			Store.Upload upload = held.uploads.get(best);
			send(exchange, 200, upload.contentType != null && upload.contentType.startsWith("image/") && !upload.contentType.contains("*")
					? upload.contentType : "image/jpeg", upload.bytes);
		} else if (path.startsWith(Accounts.DEFAULT_AVATAR) || path.startsWith("/upload/art/")) {
			send(exchange, 200, "image/png", Data.placeholderPng());
		} else {
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * The SSO service's authorisation page: for the user whose session the app passes (uid,
	 * sessionid) it sends the browser on to redirect_uri with a one-time code.
	 */
	private static void authorize(HttpExchange exchange, Store held, Request request) throws IOException {
		String redirect = request.text("redirect_uri");
		Integer id = held.sessions.get(request.text("sessionid"));
		String target;
		if (id == null || id != request.number("uid", -1) || redirect.isEmpty()) {
			target = redirect + (redirect.contains("?") ? "&" : "?") + "error=access_denied";
		} else {
			String code = held.token(12);
			held.authCodes.put(code, new Store.AuthCode(id, request.text("client_id"), redirect));
			target = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + URLEncoder.encode(code, StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Location", target);
		send(exchange, 302, "text/html", ("<html><body><a href=\"" + Xml.escape(target) + "\">continue</a></body></html>")
				.getBytes(StandardCharsets.UTF_8));
	}

	/** Trades a code from authorize for the user's token: {"uid", "access_token", "expires_in"}. */
	private static void accessToken(HttpExchange exchange, Store held, Request request) throws IOException {
		Store.AuthCode code = held.authCodes.remove(request.text("code"));
		if (code == null || !"authorization_code".equals(request.text("grant_type"))
				|| !code.clientId.equals(request.text("client_id")) || !code.redirectUri.equals(request.text("redirect_uri"))) {
			sendText(exchange, 400, "application/json", "{\"error\":\"invalid_grant\"}");
			return;
		}
		String token = held.token(20);
		held.accessTokens.put(token, code.userId);
		sendText(exchange, 200, "application/json",
				"{\"uid\":\"" + code.userId + "\",\"access_token\":\"" + token + "\",\"expires_in\":\"7200\"}");
	}

	private static void sendXml(HttpExchange exchange, String xml) throws IOException {
		sendText(exchange, 200, "text/xml", xml);
	}

	private static void sendText(HttpExchange exchange, int status, String type, String text) throws IOException {
		send(exchange, status, type + "; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
