// Stands in for the app's chat server (ServerHost.CHATSERVER : Commmons.port), which can't be had:
// a socket server on 127.0.0.1 speaking GroupChatClient's frames, and the voice upload of
// ServerHost.CHAT_VOICE_HTTP_HOST on the same loopback address. It logs users in, routes private
// and group messages between connected users and keeps their history in memory, and pushes the
// notices that the back end records. Like the replacement server, it runs in the JVM class
// loader's copy of this class, which the back end's requests and every Robolectric sandbox reach.
package com.talsanor.stubs.chat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talsanor.config.GroupChatReqType;
import com.talsanor.config.ReturnCode;
import com.talsanor.stubs.server.ReplacementServer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatServer {

	/** The port of ServerHost.CHAT_VOICE_HTTP_HOST. */
	public static final int VOICE_PORT = 6060;

	private static final String NOT_LOGGED_IN = "未登录!";

	private static ServerSocket server;
	private static HttpServer voice;
	private static File voiceDir;
	private static long lastDt;

	/** The connection each user last logged in on; pushes go there only. */
	private static final Map<Integer, Connection> online = new HashMap<Integer, Connection>();
	private static final Set<Connection> connections = new HashSet<Connection>();
	private static final Map<Integer, User> users = new HashMap<Integer, User>();
	private static final Map<Long, Group> groups = new HashMap<Long, Group>();
	/** Private messages by conversation ("smaller id:larger id"), oldest first. */
	private static final Map<String, List<JSONObject>> talks = new HashMap<String, List<JSONObject>>();

	private static class User {
		String nickName = "";
		String avatar = "";
		final Set<Integer> refuseMsg = new HashSet<Integer>();
		final Set<Integer> refusePush = new HashSet<Integer>();
		/** Messages not pushed to the user, by conversation ("request type:id"), until asked for. */
		final Map<String, Unread> unread = new LinkedHashMap<String, Unread>();
	}

	private static class Unread {
		int type;
		int count;
		JSONObject msg;
	}

	private static class Group {
		final long id;
		/** "groupID" for a group chat, "challengeID" for a PK chat: the key the app asked it by. */
		String key = "groupID";
		int owner;
		String name;
		String cover;
		final Set<Integer> members = new LinkedHashSet<Integer>();
		final Set<Integer> pushOff = new HashSet<Integer>();
		final List<JSONObject> msgs = new ArrayList<JSONObject>();

		Group(long id) {
			this.id = id;
		}
	}

	/**
	 * Starts the chat socket on port and the voice upload on VOICE_PORT; see start(int, int).
	 */
	public static int start(int port) throws IOException {
		return start(port, VOICE_PORT);
	}

	/**
	 * Starts the chat socket on 127.0.0.1:port (0 = a free port) and the voice upload on
	 * 127.0.0.1:voicePort, once per JVM; a later call returns the running socket's port.
	 */
	public static synchronized int start(int port, int voicePort) throws IOException {
		if (ReplacementServer.home(ChatServer.class) != ChatServer.class) {
			return (Integer) ReplacementServer.callHome(ChatServer.class, "start", new Class<?>[] { int.class, int.class }, port, voicePort);
		}
		if (server == null) {
			InetAddress loopback = InetAddress.getLoopbackAddress();
			voiceDir = Files.createTempDirectory("chat-voice").toFile();
			voice = HttpServer.create(new InetSocketAddress(loopback, voicePort), 0);
			voice.createContext("/", ChatServer::voiceRequest);
			server = new ServerSocket(port, 50, loopback);
			final ServerSocket listening = server;
			final HttpServer voiceStarting = voice;
			Thread accept = new Thread(new Runnable() {
				@Override
				public void run() {
					// Started here, its dispatcher thread is a daemon too and doesn't keep the JVM alive.
					voiceStarting.start();
					try {
						while (true) {
							Thread reader = new Thread(new Connection(listening.accept()), "chat-connection");
							reader.setDaemon(true);
							reader.start();
						}
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}, "chat-server");
			accept.setDaemon(true);
			accept.start();
		}
		return server.getLocalPort();
	}

	public static synchronized int voicePort() {
		if (ReplacementServer.home(ChatServer.class) != ChatServer.class) {
			return (Integer) ReplacementServer.callHome(ChatServer.class, "voicePort", new Class<?>[0]);
		}
		return voice.getAddress().getPort();
	}

	/** Whether the user is logged in on an open connection now. */
	public static synchronized boolean isOnline(int talsanorID) {
		if (ReplacementServer.home(ChatServer.class) != ChatServer.class) {
			return (Boolean) ReplacementServer.callHome(ChatServer.class, "isOnline", new Class<?>[] { int.class }, talsanorID);
		}
		return online.containsKey(talsanorID);
	}

	/** The members a group chat's messages go to. */
	@SuppressWarnings("unchecked")
	public static synchronized Set<Integer> members(long groupID) {
		if (ReplacementServer.home(ChatServer.class) != ChatServer.class) {
			return (Set<Integer>) ReplacementServer.callHome(ChatServer.class, "members", new Class<?>[] { long.class }, groupID);
		}
		return new HashSet<Integer>(group(groupID).members);
	}

	/**
	 * Forgets the user's login on their connection, as the chat server does when its sessions
	 * expire: their next request is answered NO_LOGIN until they log in again.
	 */
	public static synchronized void forget(int talsanorID) {
		if (ReplacementServer.home(ChatServer.class) != ChatServer.class) {
			ReplacementServer.callHome(ChatServer.class, "forget", new Class<?>[] { int.class }, talsanorID);
			return;
		}
		Connection c = online.remove(talsanorID);
		if (c != null) {
			c.user = 0;
		}
	}

	public static synchronized void stop() {
		if (ReplacementServer.home(ChatServer.class) != ChatServer.class) {
			ReplacementServer.callHome(ChatServer.class, "stop", new Class<?>[0]);
			return;
		}
		if (server != null) {
			try {
				server.close();
			} catch (IOException e) {
			}
			for (Connection c : connections) {
				c.close();
			}
			online.clear();
			connections.clear();
			voice.stop(0);
			server = null;
			voice = null;
		}
	}

	/**
	 * The name and avatar a user's messages carry; the back end tells them at sign-in and on
	 * profile changes.
	 */
	public static synchronized void user(int talsanorID, String nickName, String avatar) {
		if (ReplacementServer.home(ChatServer.class) != ChatServer.class) {
			ReplacementServer.callHome(ChatServer.class, "user", new Class<?>[] { int.class, String.class, String.class }, talsanorID, nickName, avatar);
			return;
		}
		User u = user(talsanorID);
		u.nickName = nickName != null ? nickName : "";
		u.avatar = avatar != null ? avatar : "";
	}

	/**
	 * A group chat as the back end holds it (created, members invited, removed or gone): its owner,
	 * name, cover and the members its messages go to.
	 */
	public static synchronized void group(long groupID, int ownerID, String name, String cover,
			Collection<Integer> members) {
		if (ReplacementServer.home(ChatServer.class) != ChatServer.class) {
			ReplacementServer.callHome(ChatServer.class, "group", new Class<?>[] { long.class, int.class, String.class, String.class, Collection.class }, groupID, ownerID, name, cover, members);
			return;
		}
		Group g = group(groupID);
		g.key = "groupID";
		g.owner = ownerID;
		g.name = name;
		g.cover = cover;
		g.members.clear();
		g.members.addAll(members);
	}

	/**
	 * Keeps a private message from one user to another and pushes it to the receiver, or keeps it
	 * unread when the receiver is away or refuses pushes from the sender. It names its sender only:
	 * the app reads a toTalsanorID as the other user of a message the user sent. Returns the server time
	 * given to it, or 0 when the receiver refuses messages from the sender.
	 */
	public static synchronized long sendPrivate(int from, int to, int type, Object data) {
		if (ReplacementServer.home(ChatServer.class) != ChatServer.class) {
			return (Long) ReplacementServer.callHome(ChatServer.class, "sendPrivate", new Class<?>[] { int.class, int.class, int.class, Object.class }, from, to, type, data);
		}
		User receiver = user(to);
		if (receiver.refuseMsg.contains(from)) {
			return 0;
		}
		User sender = user(from);
		JSONObject m = new JSONObject(true);
		m.put("type", type);
		m.put("dt", nextDt());
		m.put("talsanorID", from);
		m.put("fromTalsanorID", from);
		m.put("avatar", sender.avatar);
		m.put("nickName", sender.nickName);
		m.put("data", data);
		talk(from, to).add(m);
		deliver(to, GroupChatReqType.PRIVATE_PUSH, from, m, receiver.refusePush.contains(from));
		return m.getLongValue("dt");
	}

	/**
	 * A notice the back end records for a user (a follower, a comment, a like...): a system push
	 * of its type and text from the user who caused it, kept unread while the user is away (a
	 * challenge notice, type 26, apart from the others, as the app's rows keep them).
	 */
	public static synchronized void notice(int to, int type, int from, String text) {
		if (ReplacementServer.home(ChatServer.class) != ChatServer.class) {
			ReplacementServer.callHome(ChatServer.class, "notice", new Class<?>[] { int.class, int.class, int.class, String.class }, to, type, from, text);
			return;
		}
		User sender = user(from);
		JSONObject m = new JSONObject(true).fluentPut("type", type).fluentPut("dt", nextDt()).fluentPut("talsanorID", from)
				.fluentPut("avatar", sender.avatar).fluentPut("nickName", sender.nickName).fluentPut("data", text);
		deliver(to, GroupChatReqType.SYSTEM_PUSH, type == 26 ? 26 : 0, m, false);
	}

	/**
	 * Keeps a group or PK message in the chat's history and pushes it to the other members (the
	 * sender becomes one). Returns the server time given to it.
	 */
	public static synchronized long sendGroup(int from, long groupID, int type, Object data) {
		if (ReplacementServer.home(ChatServer.class) != ChatServer.class) {
			return (Long) ReplacementServer.callHome(ChatServer.class, "sendGroup", new Class<?>[] { int.class, long.class, int.class, Object.class }, from, groupID, type, data);
		}
		Group g = group(groupID);
		g.members.add(from);
		User sender = user(from);
		JSONObject m = new JSONObject(true);
		m.put("type", type);
		m.put("dt", nextDt());
		m.put("talsanorID", from);
		m.put("fromTalsanorID", from);
		m.put("avatar", sender.avatar);
		m.put("nickName", sender.nickName);
		m.put("certification", 0);
		m.put(g.key, groupID);
		if (g.name != null) {
			m.put("groupName", g.name);
		}
		if (g.cover != null) {
			m.put("cover", g.cover);
		}
		m.put("data", data);
		g.msgs.add(m);
		for (int member : g.members) {
			if (member != from) {
				deliver(member, GroupChatReqType.GROUP_PUSH, groupID, m, g.pushOff.contains(member));
			}
		}
		return m.getLongValue("dt");
	}

	private static void deliver(int to, int pushType, long contentID, JSONObject m, boolean quiet) {
		Connection c = online.get(to);
		if (c != null && !quiet) {
			c.send((short) -1, pushType, m);
		} else {
			Unread u = user(to).unread.get(pushType + ":" + contentID);
			if (u == null) {
				u = new Unread();
				u.type = pushType;
				user(to).unread.put(pushType + ":" + contentID, u);
			}
			u.count++;
			u.msg = m;
		}
	}

	private static long nextDt() {
		lastDt = Math.max(System.currentTimeMillis(), lastDt + 1);
		return lastDt;
	}

	private static User user(int talsanorID) {
		User u = users.get(talsanorID);
		if (u == null) {
			u = new User();
			users.put(talsanorID, u);
		}
		return u;
	}

	private static Group group(long id) {
		Group g = groups.get(id);
		if (g == null) {
			g = new Group(id);
			groups.put(id, g);
		}
		return g;
	}

	private static List<JSONObject> talk(int a, int b) {
		String key = Math.min(a, b) + ":" + Math.max(a, b);
		List<JSONObject> msgs = talks.get(key);
		if (msgs == null) {
			msgs = new ArrayList<JSONObject>();
			talks.put(key, msgs);
		}
		return msgs;
	}

	private static boolean validSession(int talsanorID, String sessionID) {
		return talsanorID > 0 && sessionID != null && sessionID.length() > 0;
	}

	private static JSONObject reply(int code) {
		return new JSONObject(true).fluentPut("code", code);
	}

	private static JSONObject fail(int code, String msg) {
		return reply(code).fluentPut("msg", msg);
	}

	/**
	 * A history page, oldest first: with dt 0 the latest count messages; with after 1 up to count
	 * messages newer than dt; else up to count messages older than dt.
	 */
	private static List<JSONObject> page(List<JSONObject> all, JSONObject req) {
		int count = req.getIntValue("count");
		long dt = req.getLongValue("dt");
		int from;
		int to;
		if (dt == 0) {
			to = all.size();
			from = Math.max(0, to - count);
		} else if (req.getIntValue("after") == 1) {
			from = 0;
			while (from < all.size() && all.get(from).getLongValue("dt") <= dt) {
				from++;
			}
			to = Math.min(all.size(), from + count);
		} else {
			to = 0;
			while (to < all.size() && all.get(to).getLongValue("dt") < dt) {
				to++;
			}
			from = Math.max(0, to - count);
		}
		return new ArrayList<JSONObject>(all.subList(from, to));
	}

	private static JSONObject person(int talsanorID) {
		User u = user(talsanorID);
		return new JSONObject(true).fluentPut("talsanorID", talsanorID).fluentPut("avatar", u.avatar)
				.fluentPut("nickName", u.nickName);
	}

	private static synchronized JSONObject answer(Connection c, int type, JSONObject req) {
		if (type == 100) {
			int id = req.getIntValue("talsanorID");
			if (!validSession(id, req.getString("sessionID"))) {
				return fail(ReturnCode.NO_LOGIN, NOT_LOGGED_IN);
			}
			c.user = id;
			online.put(id, c);
			return reply(ReturnCode.SUCESS).fluentPut("data", new JSONObject().fluentPut("login", 1));
		}
		if (c.user == 0) {
			return fail(ReturnCode.NO_LOGIN, NOT_LOGGED_IN);
		}
		User me = user(c.user);
		switch (type) {
		case 102:
			return reply(ReturnCode.SUCESS);
		case 103: {
			Group g = group(req.getLongValue("groupID"));
			g.key = "groupID";
			JSONObject data = new JSONObject(true);
			if (g.members.remove(c.user)) {
				data.put("status", 0);
			} else {
				g.members.add(c.user);
				data.put("status", 1);
				data.put("group", new JSONObject(true).fluentPut("id", g.id).fluentPut("talsanorID", g.owner)
						.fluentPut("name", g.name != null ? g.name : "").fluentPut("cover", g.cover != null ? g.cover : "")
						.fluentPut("pushStatus", g.pushOff.contains(c.user) ? 0 : 1).fluentPut("certification", 0));
			}
			return reply(ReturnCode.SUCESS).fluentPut("data", data);
		}
		case 105: {
			Group g = group(req.getLongValue("challengeID"));
			if (req.getIntValue("status") == 1) {
				g.pushOff.remove(c.user);
			} else {
				g.pushOff.add(c.user);
			}
			return reply(ReturnCode.SUCESS);
		}
		case 106: {
			long dt = sendPrivate(c.user, req.getIntValue("toTalsanorID"), 0, req.getString("data"));
			if (dt == 0) {
				return fail(ReturnCode.ADD_BLACK_HOUSE, "refused by the receiver");
			}
			return reply(ReturnCode.SUCESS).fluentPut("dt", dt);
		}
		case 107:
		case 108: {
			Set<Integer> refused = type == 107 ? me.refuseMsg : me.refusePush;
			if (req.getIntValue("refuse") == 1) {
				refused.add(req.getIntValue("talsanorID"));
			} else {
				refused.remove(req.getIntValue("talsanorID"));
			}
			return reply(ReturnCode.SUCESS);
		}
		case 109: {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (Unread u : me.unread.values()) {
				items.add(new JSONObject(true).fluentPut("type", u.type).fluentPut("uCount", u.count)
						.fluentPut("msg", u.msg));
			}
			me.unread.clear();
			return reply(ReturnCode.SUCESS).fluentPut("items", items);
		}
		case 110: {
			int other = req.getIntValue("toTalsanorID");
			me.unread.remove(GroupChatReqType.PRIVATE_PUSH + ":" + other);
			JSONObject status = new JSONObject(true).fluentPut("refusePersonMsg", me.refuseMsg.contains(other) ? 1 : 0)
					.fluentPut("refusePushMsg", me.refusePush.contains(other) ? 1 : 0);
			JSONObject data = new JSONObject(true).fluentPut("status", status).fluentPut("person1", person(c.user))
					.fluentPut("person2", person(other)).fluentPut("msgs", page(talk(c.user, other), req));
			return reply(ReturnCode.SUCESS).fluentPut("data", data);
		}
		case 113:
			// the system notice setting and hours: notices are pushed at any hour here
			return reply(ReturnCode.SUCESS);
		case 118: {
			String key = req.containsKey("groupID") ? "groupID" : "challengeID";
			Group g = group(req.getLongValue(key));
			g.key = key;
			g.members.add(c.user);
			me.unread.remove(GroupChatReqType.GROUP_PUSH + ":" + g.id);
			JSONObject data = new JSONObject(true).fluentPut("challengeID", g.id).fluentPut("msgs", page(g.msgs, req));
			return reply(ReturnCode.SUCESS).fluentPut("next", 0).fluentPut("data", data);
		}
		case 119: {
			long dt = sendGroup(c.user, req.getLongValue("challengeID"), 0, req.getString("data"));
			return reply(ReturnCode.SUCESS).fluentPut("dt", dt);
		}
		default:
			return fail(404, "unknown request type " + type);
		}
	}

	private static synchronized void opened(Connection c) {
		connections.add(c);
	}

	private static synchronized void closed(Connection c) {
		connections.remove(c);
		if (online.get(c.user) == c) {
			online.remove(c.user);
		}
	}

	/**
	 * One app connection. Requests come as "XZM", short id, byte encryption, int request type,
	 * short version, int length and a UTF-8 body; replies and pushes go back without the version.
	 * A reply carries the request's id and type; a push has id -1, which no request uses.
	 */
	private static class Connection implements Runnable {
		final Socket socket;
		final DataOutputStream out;
		int user;

		Connection(Socket socket) throws IOException {
			this.socket = socket;
			out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		}

		@Override
		public void run() {
			opened(this);
			try {
				DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
				byte[] head = new byte[3];
				while (true) {
					in.readFully(head);
					if (!"XZM".equals(new String(head, StandardCharsets.US_ASCII))) {
						continue;
					}
					short msgID = in.readShort();
					in.readByte();
					int type = in.readInt();
					in.readShort();
					byte[] body = new byte[in.readInt()];
					in.readFully(body);
					String text = new String(body, StandardCharsets.UTF_8);
					JSONObject reply;
					try {
						reply = answer(this, type, text.isEmpty() ? new JSONObject() : JSON.parseObject(text));
					} catch (RuntimeException e) {
						reply = fail(500, String.valueOf(e));
					}
					send(msgID, type, reply);
				}
			} catch (IOException e) {
				// the app closed the connection
			} finally {
				closed(this);
				close();
			}
		}

		void send(short msgID, int type, JSONObject body) {
			byte[] data = body.toJSONString().getBytes(StandardCharsets.UTF_8);
			synchronized (out) {
				try {
					out.write("XZM".getBytes(StandardCharsets.US_ASCII));
					out.writeShort(msgID);
					out.writeByte(0);
					out.writeInt(type);
					out.writeInt(data.length);
					out.write(data);
					out.flush();
				} catch (IOException e) {
					close();
				}
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * The voice upload: a multipart POST to /101 (private: toTalsanorID) or /102 (group: groupID or
	 * challengeID) with talsanorID, sessionID, soundLength and the file "upload", answered with
	 * {"code", "dt"}. The file is kept and served back by GET /voice/name, the message's soundUrl.
	 */
	private static void voiceRequest(HttpExchange ex) throws IOException {
		byte[] body;
		String contentType = "application/json; charset=UTF-8";
		int status = 200;
		String path = ex.getRequestURI().getPath();
		if ("GET".equals(ex.getRequestMethod())) {
			File file = new File(voiceDir, path.substring(path.lastIndexOf('/') + 1));
			if (path.startsWith("/voice/") && file.isFile()) {
				body = Files.readAllBytes(file.toPath());
				contentType = "application/octet-stream";
			} else {
				body = new byte[0];
				status = 404;
			}
		} else {
			JSONObject reply;
			try {
				reply = upload(path, ex.getRequestHeaders().getFirst("Host"),
						ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
			} catch (RuntimeException e) {
				reply = fail(500, String.valueOf(e));
			}
			body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private static JSONObject upload(String path, String host, String contentType, byte[] body) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		multipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), fields, files);
		int from = Integer.parseInt(fields.get("talsanorID"));
		if (!validSession(from, fields.get("sessionID")) || files.get("upload") == null) {
			return fail(ReturnCode.NO_LOGIN, NOT_LOGGED_IN);
		}
		String fileName = fields.get("upload");
		String name = from + "-" + System.nanoTime() + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "");
		Files.write(new File(voiceDir, name).toPath(), files.get("upload"));
		String url = "http://" + host + "/voice/" + name;
		JSONObject data = new JSONObject(true).fluentPut("soundUrl", url).fluentPut("HQsoundUrl", url)
				.fluentPut("soundLength", Integer.parseInt(fields.get("soundLength")));
		long dt;
		if (path.endsWith("/101")) {
			dt = sendPrivate(from, Integer.parseInt(fields.get("toTalsanorID")), 1, data);
			if (dt == 0) {
				return fail(ReturnCode.ADD_BLACK_HOUSE, "refused by the receiver");
			}
		} else if (path.endsWith("/102")) {
			String id = fields.containsKey("groupID") ? fields.get("groupID") : fields.get("challengeID");
			dt = sendGroup(from, Long.parseLong(id), 1, data);
		} else {
			return fail(404, "unknown upload " + path);
		}
		return reply(ReturnCode.SUCESS).fluentPut("dt", dt);
	}

	/**
	 * Splits a multipart/form-data body: text fields go to fields, files to files (their file
	 * names to fields under the same name).
	 */
	private static void multipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
		byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] all = new byte[body.length + 2];
		all[0] = '\r';
		all[1] = '\n';
		System.arraycopy(body, 0, all, 2, body.length);
		int at = indexOf(all, delimiter, 0);
		while (at >= 0 && at + delimiter.length + 2 <= all.length && all[at + delimiter.length] != '-') {
			int headStart = at + delimiter.length + 2;
			int headEnd = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
			int next = indexOf(all, delimiter, headEnd + 4);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = new String(all, headStart, headEnd - headStart, StandardCharsets.UTF_8);
			String name = between(head, "name=\"");
			byte[] content = Arrays.copyOfRange(all, headEnd + 4, next);
			if (head.contains("filename=\"")) {
				files.put(name, content);
				fields.put(name, between(head, "filename=\""));
			} else {
				fields.put(name, new String(content, StandardCharsets.UTF_8));
			}
			at = next;
		}
	}

	private static String between(String head, String start) {
		int from = head.indexOf(start) + start.length();
		return head.substring(from, head.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			int j = 0;
			while (j < pattern.length && data[i + j] == pattern[j]) {
				j++;
			}
			if (j == pattern.length) {
				return i;
			}
		}
		return -1;
	}
}
