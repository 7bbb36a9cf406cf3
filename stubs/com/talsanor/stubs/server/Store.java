// Stands in for the app's back end (part of the replacement server): what the back end holds, in
// memory: users and their profiles, sessions, follows, SMS codes the gateway sent, uploaded files,
// sign-in codes of the SSO service, and what the app sent it.
package com.talsanor.stubs.server;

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
		final Set<Integer> following = new LinkedHashSet<Integer>();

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
	/** Crash logs the app uploaded. */
	final List<String> crashLogs = new ArrayList<String>();
	private final SecureRandom random = new SecureRandom();
	private int nextUserId = 10001;
	private int nextUpload = 1;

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
