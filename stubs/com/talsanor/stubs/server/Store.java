// Stands in for the app's back end (part of the replacement server): what the back end holds, in
// memory: users and their profiles, sessions, follows, SMS codes the gateway sent, uploaded files,
// sign-in codes of the SSO service, and what the app sent it.
package com.talsanor.stubs.server;

import com.talsanor.stubs.chat.ChatServer;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

	static final class User {
		final int id;
		/** 1 for a visitor, 0 for a member. */
		int memberType;
		/** 1 for the official account. */
		int sys;
		String phone;
		String email;
		String password;
		String nickname;
		/** "0" unknown, "1" male, "2" female. */
		String sex = "0";
		/** The path its avatar is served at, null while it has the default one. */
		String avatarPath;
		String description;
		String birthday;
		String address;
		String profession;
		String company;
		String school;
		/** The sign-in service (authorizeType) and that service's account (authorizeKey). */
		String snsType;
		String snsKey;
		String snsToken;
		int friendValidation;
		int experience;
		int integral;
		int gold;
		int enabledHc;
		int unabledHc;
		final long registered = System.currentTimeMillis();
		long lastLogin;
		/** The address of the cover of its person page, or null. */
		String cover;
		/** Whether it saved its game card from its card page. */
		boolean cardSaved;
		final Set<Integer> following = new LinkedHashSet<Integer>();
		/** Users who liked this user (addIsLike). */
		final Set<Integer> likedBy = new LinkedHashSet<Integer>();
		final Set<Integer> followedZones = new LinkedHashSet<Integer>();
		/** Games picked as recommended (selectRecommendGame, recommendGame). */
		final Set<Integer> games = new LinkedHashSet<Integer>();
		/** The address book it uploaded: name by phone number. */
		final Map<String, String> contacts = new LinkedHashMap<String, String>();

		User(int id) {
			this.id = id;
		}
	}

	static final class Sms {
		final String code;
		final long sent = System.currentTimeMillis();

		Sms(String code) {
			this.code = code;
		}
	}

	static final class Photo {
		final String path;
		final int w;
		final int h;

		Photo(String path, int w, int h) {
			this.path = path;
			this.w = w;
			this.h = h;
		}
	}

	static final class Post {
		final long id;
		final int author;
		final long created = System.currentTimeMillis();
		long groupId;
		int moduleId;
		int postType;
		String title;
		String text;
		String model;
		final List<Photo> photos = new ArrayList<Photo>();
		/** The post this one recommends (quotes), or 0. */
		long quoteOf;
		/** The game this post recommends, or 0. */
		int gameId;
		int recommendCount;
		boolean digest;
		final Set<Integer> likes = new LinkedHashSet<Integer>();
		final List<Comment> comments = new ArrayList<Comment>();
		/** Scores given: rater id to "experience,money,content". */
		final Map<Integer, String[]> scores = new LinkedHashMap<Integer, String[]>();

		Post(long id, int author) {
			this.id = id;
			this.author = author;
		}
	}

	static final class Comment {
		final int id;
		final int author;
		/** The comment this one answers, or 0. */
		final int replyTo;
		final String text;
		final String photoPath;
		final long created = System.currentTimeMillis();

		Comment(int id, int author, int replyTo, String text, String photoPath) {
			this.id = id;
			this.author = author;
			this.replyTo = replyTo;
			this.text = text;
			this.photoPath = photoPath;
		}
	}

	static final class AlbumPhoto {
		final int id;
		final int owner;
		final String path;
		final int w;
		final int h;
		final long created = System.currentTimeMillis();

		AlbumPhoto(int id, int owner, String path, int w, int h) {
			this.id = id;
			this.owner = owner;
			this.path = path;
			this.w = w;
			this.h = h;
		}
	}

	static final class Group {
		final long id;
		final int creator;
		final long created = System.currentTimeMillis();
		long updated = System.currentTimeMillis();
		String name;
		String number;
		String cover;
		String description;
		String city;
		String latitude;
		String longitude;
		int gameId;
		int isPrivate;
		int verify;
		int isConsortia;
		/** Members in the order they joined; the creator first. */
		final Set<Integer> members = new LinkedHashSet<Integer>();
		final Set<Integer> deputies = new LinkedHashSet<Integer>();
		/** Banned users with the time they were banned. */
		final Map<Integer, Long> blackHouse = new LinkedHashMap<Integer, Long>();
		/** Who asked to join, with what they wrote. */
		final Map<Integer, String> applications = new LinkedHashMap<Integer, String>();

		Group(long id, int creator) {
			this.id = id;
			this.creator = creator;
		}
	}

	/** A friend request (followConfirm): 0 waiting, 1 accepted, 3 refused. */
	static final class FriendRequest {
		final int id;
		final int from;
		final int to;
		final String content;
		int status;
		long time = System.currentTimeMillis();

		FriendRequest(int id, int from, int to, String content) {
			this.id = id;
			this.from = from;
			this.to = to;
			this.content = content;
		}
	}

	/**
	 * A notice for a user: 1 comment on its post, 2 new follower, 4 like on its post, 9 an @ mention of
	 * it in a comment, 8 someone
	 * joined its group.
	 */
	static final class Notice {
		final long id;
		final int to;
		final int type;
		final int actor;
		final String text;
		final long postId;
		final long groupId;
		final int commentId;
		final long created = System.currentTimeMillis();

		Notice(long id, int to, int type, int actor, String text, long postId, long groupId, int commentId) {
			this.id = id;
			this.to = to;
			this.type = type;
			this.actor = actor;
			this.text = text;
			this.postId = postId;
			this.groupId = groupId;
			this.commentId = commentId;
		}
	}

	/** A group chat (the JSON API): its name and members. */
	static final class GroupChat {
		final long id;
		final int creator;
		final long created = System.currentTimeMillis();
		String name;
		final Set<Integer> members = new LinkedHashSet<Integer>();

		GroupChat(long id, int creator) {
			this.id = id;
			this.creator = creator;
		}
	}

	/** A PK challenge on a game: who started it, was invited, joined or refused. */
	static final class Challenge {
		final long id;
		final int creator;
		final int gameId;
		/** When it started; ending it early moves this back. */
		long created = System.currentTimeMillis();
		String title;
		String content;
		String remark;
		String condition;
		int minutes;
		/** 1 open to everyone, 0 for those invited (the form's switch); replies mark only official ones 1. */
		int type;
		final Set<Integer> invited = new LinkedHashSet<Integer>();
		final Set<Integer> joined = new LinkedHashSet<Integer>();
		final Set<Integer> refused = new LinkedHashSet<Integer>();

		Challenge(long id, int creator, int gameId) {
			this.id = id;
			this.creator = creator;
			this.gameId = gameId;
		}

		long end() {
			return created + minutes * 60 * 1000L;
		}
	}

	/** An order for a product; it stays unpaid, the payment stand-in pays nothing. */
	static final class Order {
		final String id;
		final int user;
		final String productId;
		final String rmb;
		final int type;

		Order(String id, int user, String productId, String rmb, int type) {
			this.id = id;
			this.user = user;
			this.productId = productId;
			this.rmb = rmb;
			this.type = type;
		}
	}

	static final class Upload {
		final String contentType;
		final byte[] bytes;

		Upload(String contentType, byte[] bytes) {
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	/** A code the SSO service handed to a client for a user. */
	static final class AuthCode {
		final int userId;
		final String clientId;
		final String redirectUri;

		AuthCode(int userId, String clientId, String redirectUri) {
			this.userId = userId;
			this.clientId = clientId;
			this.redirectUri = redirectUri;
		}
	}

	/** An SMS code stays good for ten minutes. */
	static final long SMS_LIFETIME = 10 * 60 * 1000L;

	final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	final Map<String, Integer> sessions = new HashMap<String, Integer>();
	final Map<String, Sms> sms = new HashMap<String, Sms>();
	final Map<String, Upload> uploads = new LinkedHashMap<String, Upload>();
	final Map<String, AuthCode> authCodes = new HashMap<String, AuthCode>();
	final Map<String, Integer> accessTokens = new HashMap<String, Integer>();
	final Map<Long, Post> posts = new LinkedHashMap<Long, Post>();
	final Map<Integer, AlbumPhoto> album = new LinkedHashMap<Integer, AlbumPhoto>();
	final Map<Long, Group> groups = new LinkedHashMap<Long, Group>();
	final List<FriendRequest> friendRequests = new ArrayList<FriendRequest>();
	final List<Notice> notices = new ArrayList<Notice>();
	final Map<Long, Challenge> challenges = new LinkedHashMap<Long, Challenge>();
	final Map<Long, GroupChat> groupChats = new LinkedHashMap<Long, GroupChat>();
	final List<Order> orders = new ArrayList<Order>();
	/** Reports of posts (trackId) the app sent, as "reporter:post". */
	final List<String> reports = new ArrayList<String>();
	/** The last time each user read its notices (30160 counts the newer ones). */
	final Map<Integer, Long> noticesRead = new HashMap<Integer, Long>();
	/** Crash logs the app uploaded. */
	final List<String> crashLogs = new ArrayList<String>();
	/** What users wrote on the feedback page. */
	final List<String> feedback = new ArrayList<String>();
	private final SecureRandom random = new SecureRandom();
	private int nextUserId = 10001;
	private int nextUpload = 1;
	/** One sequence for the ids of posts, comments, photos, groups, requests, notices, chats. */
	private long nextId = 1;

	User newUser() {
		User user = new User(nextUserId++);
		users.put(user.id, user);
		return user;
	}

	String newSession(User user) {
		String session = token(16);
		sessions.put(session, user.id);
		user.lastLogin = System.currentTimeMillis();
		return session;
	}

	/** The user whose session the request carries, or null. */
	User signedIn(Request request) {
		Integer id = sessions.get(request.text("sessionID"));
		if (id == null || id != request.number("talsanorID", -1)) {
			return null;
		}
		return users.get(id);
	}

	User byPhone(String phone) {
		for (User user : users.values()) {
			if (phone.equals(user.phone)) {
				return user;
			}
		}
		return null;
	}

	User byEmail(String email) {
		for (User user : users.values()) {
			if (user.email != null && email.equalsIgnoreCase(user.email)) {
				return user;
			}
		}
		return null;
	}

	User byNickname(String nickname) {
		for (User user : users.values()) {
			if (nickname.equals(user.nickname)) {
				return user;
			}
		}
		return null;
	}

	User bySns(String type, String key) {
		for (User user : users.values()) {
			if (type.equals(user.snsType) && key.equals(user.snsKey)) {
				return user;
			}
		}
		return null;
	}

	long nextId() {
		return nextId++;
	}

	/** Takes a given id (of the data file) out of the sequence. */
	long reserve(long id) {
		nextId = Math.max(nextId, id + 1);
		return id;
	}

	Notice notify(int to, int type, int actor, String text, long postId, long groupId, int commentId) {
		Notice notice = new Notice(nextId(), to, type, actor, text, postId, groupId, commentId);
		if (to != actor) {
			notices.add(notice);
			ChatServer.notice(to, type, actor, text);
		}
		return notice;
	}

	/** The relation the app shows between viewer and user (UserInfoUtils.showFollowStatus). */
	int followStatus(User viewer, User user) {
		if (viewer == null || user == null) {
			return 0;
		}
		if (viewer == user) {
			return 4;
		}
		boolean mine = viewer.following.contains(user.id), theirs = user.following.contains(viewer.id);
		if (mine && theirs) {
			return 2;
		}
		if (mine) {
			return 1;
		}
		for (FriendRequest request : friendRequests) {
			if (request.from == viewer.id && request.to == user.id && request.status == 0) {
				return 5;
			}
		}
		return theirs ? 3 : 0;
	}

	/** Keeps a file and gives the path it is served at. */
	String upload(String folder, Request.Part part) {
		String path = "/upload/" + folder + "/" + (nextUpload++) + "-" + token(4);
		uploads.put(path, new Upload(part.contentType, part.bytes));
		return path;
	}

	String smsCode() {
		return String.valueOf(100000 + random.nextInt(900000));
	}

	String token(int bytes) {
		StringBuilder hex = new StringBuilder();
		byte[] data = new byte[bytes];
		random.nextBytes(data);
		for (byte b : data) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	/** A phone number as the SMS gateway keys it: digits only, without the +86 country code. */
	static String phone(String number) {
		String digits = number == null ? "" : number.replaceAll("[\\s-]", "");
		if (digits.startsWith("+86")) {
			digits = digits.substring(3);
		} else if (digits.startsWith("0086")) {
			digits = digits.substring(4);
		}
		return digits;
	}
}
