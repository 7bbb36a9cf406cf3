// Stands in for the app's back end (part of the replacement server): accounts. Sign-up (phone with
// an SMS code, e-mail, QQ/Weibo), sign-in (phone, e-mail, QQ/Weibo, visitor), sign-out, password
// reset, phone binding, nickname, avatar and profile, and the balance. Result codes are the ones
// the sign-in screens branch on: #210 unknown account or wrong password, #601 phone already
// registered (code request), #425 phone taken, #213 e-mail taken, #420 nickname taken, #426 QQ/Weibo
// account not registered yet, #513 wrong or expired SMS code, #516 SMS not sent (bad number),
// #515 no valid session (the app's "session error"), #411 a missing or malformed field.
package com.talsanor.stubs.server;

import com.talsanor.stubs.chat.ChatServer;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

final class Accounts {

	static final String DEFAULT_AVATAR = "/upload/avatar/default";

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final Pattern PHONE = Pattern.compile("^\\d{5,15}$");

	private Accounts() {
	}

	/** The reply to an account request, or null when the requestType is not one of these. */
	static String handle(Store store, Data data, String base, Request request, String type) {
		switch (type) {
		case "10086":
			return visitor(store, base);
		case "100":
			return signIn(store, base, findAccount(store, request.text("email")), request.text("password"));
		case "109":
			return signIn(store, base, store.byPhone(Store.phone(request.get("mobileNumber"))), request.text("password"));
		case "107":
			return sendCode(store, request);
		case "112":
			return Xml.reply(codeMatches(store, request) ? "#200" : "#513").toString();
		case "108":
			return registerPhone(store, base, request);
		case "111":
			return resetPassword(store, request);
		case "30162":
			return bindPhone(store, request);
		case "102":
			return registerEmail(store, base, request);
		case "103":
			return signOut(store, request);
		case "105":
			return snsSignIn(store, base, request);
		case "106":
			return snsRegister(store, base, request);
		case "450":
			return request.params.containsKey("oldPassword") ? changePassword(store, request) : checkEmail(store, request);
		case "452":
			return toChat(store, base, request, changeNickname(store, request));
		case "451":
			return toChat(store, base, request, uploadAvatar(store, base, request, "upload"));
		case "1001":
			// 1001 at /mobileApp/Track.action creates a group; at /mobile.action it is the avatar
			return request.path.equals("/mobile.action") ? toChat(store, base, request, uploadAvatar(store, base, request, "file")) : null;
		case "30106":
			return toChat(store, base, request, changeProfile(store, request));
		case "30140":
			return balance(store, base, request);
		case "30093":
			return toChat(store, base, request, perfectInformation(store, request));
		default:
			return null;
		}
	}

	/** The <customer> element of a user; the session only in a sign-in reply. */
	static Xml customer(Xml xml, Store store, String base, Store.User user, String session, Store.User viewer) {
		return xml.empty("customer",
				"talsanorID", user.id,
				"id", user.id,
				"sessionID", session,
				"name", user.nickname,
				"nickName", user.nickname,
				"nickname", user.nickname,
				"avatar", avatar(base, user),
				"email", viewer == user ? user.email : null,
				"mobile", viewer == user ? user.phone : null,
				"sex", user.sex,
				"description", user.description,
				"birthday", user.birthday,
				"address", user.address,
				"profession", user.profession,
				"company", user.company,
				"school", user.school,
				"uniquecode", String.valueOf(user.id),
				"memberType", user.memberType,
				"friendValidation", user.friendValidation,
				"experience", user.experience,
				"integral", user.integral,
				"followingCount", user.following.size(),
				"followersCount", followers(store, user),
				"fansCount", followers(store, user),
				"followCount", user.following.size(),
				"followStatus", viewer == null || viewer == user ? null : store.followStatus(viewer, user),
				"loginDate", user.lastLogin);
	}

	/** The base of the user's avatar address; the app appends the size, e.g. "_150.jpg". */
	static String avatar(String base, Store.User user) {
		return base + (user.avatarPath != null ? user.avatarPath : DEFAULT_AVATAR);
	}

	static int followers(Store store, Store.User user) {
		int count = 0;
		for (Store.User other : store.users.values()) {
			if (other.following.contains(user.id)) {
				count++;
			}
		}
		return count;
	}

	private static String signedInReply(Store store, String base, Store.User user) {
		String session = store.newSession(user);
		ChatServer.user(user.id, user.nickname, avatar(base, user));
		return customer(Xml.reply("#200"), store, base, user, session, user).toString();
	}

	/** Tells the chat server the name and avatar that the signed-in user's messages now carry. */
	private static String toChat(Store store, String base, Request request, String reply) {
		Store.User user = store.signedIn(request);
		if (user != null) {
			ChatServer.user(user.id, user.nickname, avatar(base, user));
		}
		return reply;
	}

	private static String visitor(Store store, String base) {
		Store.User user = store.newUser();
		user.memberType = 1;
		user.nickname = "Visitor " + user.id;
		return signedInReply(store, base, user);
	}

	private static Store.User findAccount(Store store, String account) {
		Store.User user = store.byEmail(account);
		return user != null ? user : store.byPhone(Store.phone(account));
	}

	private static String signIn(Store store, String base, Store.User user, String password) {
		if (user == null || user.password == null || !user.password.equals(password)) {
			return Xml.reply("#210").toString();
		}
		return signedInReply(store, base, user);
	}

	/** The SMS gateway: type 0 sign-up, 1 password reset, 2 binding to the signed-in account. */
	private static String sendCode(Store store, Request request) {
		String phone = Store.phone(request.get("mobileNumber"));
		int type = request.number("type", 0);
		if (!PHONE.matcher(phone).matches()) {
			return Xml.reply("#516").toString();
		}
		Store.User owner = store.byPhone(phone);
		if (type == 2 && store.signedIn(request) == null) {
			return Xml.reply("#515").toString();
		}
		if ((type == 0 || type == 2) && owner != null) {
			return Xml.reply("#601").toString();
		}
		if (type == 1 && owner == null) {
			return Xml.reply("#210").toString();
		}
		Store.Sms sms = new Store.Sms(store.smsCode());
		store.sms.put(phone, sms);
		// In this stub the code is only printed to standard output; no SMS goes to the phone.
		System.out.println("SMS to " + phone + ": code " + sms.code);
		return Xml.reply("#200").toString();
	}

	private static boolean codeMatches(Store store, Request request) {
		Store.Sms sms = store.sms.get(Store.phone(request.get("mobileNumber")));
		return sms != null && sms.code.equals(request.text("code"))
				&& System.currentTimeMillis() - sms.sent < Store.SMS_LIFETIME;
	}

	private static String registerPhone(Store store, String base, Request request) {
		String phone = Store.phone(request.get("mobileNumber"));
		String nickname = request.text("nickName");
		String password = request.text("password");
		if (!codeMatches(store, request)) {
			return Xml.reply("#513").toString();
		}
		if (store.byPhone(phone) != null) {
			return Xml.reply("#425").toString();
		}
		if (nickname.isEmpty() || password.isEmpty()) {
			return Xml.reply("#411").toString();
		}
		if (store.byNickname(nickname) != null) {
			return Xml.reply("#420").toString();
		}
		store.sms.remove(phone);
		Store.User user = store.newUser();
		user.phone = phone;
		user.nickname = nickname;
		user.password = password;
		return signedInReply(store, base, user);
	}

	private static String resetPassword(Store store, Request request) {
		String phone = Store.phone(request.get("mobileNumber"));
		Store.User user = store.byPhone(phone);
		if (user == null) {
			return Xml.reply("#210").toString();
		}
		if (!codeMatches(store, request)) {
			return Xml.reply("#513").toString();
		}
		if (request.text("password").isEmpty()) {
			return Xml.reply("#411").toString();
		}
		store.sms.remove(phone);
		user.password = request.text("password");
		return Xml.reply("#200").toString();
	}

	private static String bindPhone(Store store, Request request) {
		Store.User user = store.signedIn(request);
		String phone = Store.phone(request.get("mobileNumber"));
		if (user == null) {
			return Xml.reply("#515").toString();
		}
		if (!codeMatches(store, request)) {
			return Xml.reply("#513").toString();
		}
		Store.User owner = store.byPhone(phone);
		if (owner != null && owner != user) {
			return Xml.reply("#425").toString();
		}
		store.sms.remove(phone);
		user.phone = phone;
		return Xml.reply("#200").toString();
	}

	private static String registerEmail(Store store, String base, Request request) {
		String email = request.text("email");
		String nickname = request.text("name");
		String password = request.text("password");
		if (!EMAIL.matcher(email).matches() || nickname.isEmpty() || password.isEmpty()) {
			return Xml.reply("#411").toString();
		}
		if (store.byEmail(email) != null) {
			return Xml.reply("#213").toString();
		}
		if (store.byNickname(nickname) != null) {
			return Xml.reply("#420").toString();
		}
		Store.User user = store.newUser();
		user.email = email;
		user.nickname = nickname;
		user.password = password;
		return signedInReply(store, base, user);
	}

	private static String signOut(Store store, Request request) {
		if (store.signedIn(request) == null) {
			return Xml.reply("#515").toString();
		}
		store.sessions.remove(request.text("sessionID"));
		return Xml.reply("#200").toString();
	}

	private static String snsSignIn(Store store, String base, Request request) {
		Store.User user = store.bySns(request.text("authorizeType"), request.text("authorizeKey"));
		if (user == null) {
			return Xml.reply("#426").toString();
		}
		if (!snsPassword(user.snsType, user.snsKey).equals(request.text("password"))) {
			return Xml.reply("#210").toString();
		}
		user.snsToken = request.text("access_token");
		return signedInReply(store, base, user);
	}

	/**
	 * The password the app derives from a QQ/Weibo account for signing in with it (as
	 * LoginModel.loginAndRegister makes it): md5 of the type and seven hex digits of md5(key).
	 */
	static String snsPassword(String type, String key) {
		String hash = md5(key);
		int n = hash.length();
		return md5(type + hash.charAt(1) + hash.charAt(3) + hash.charAt(4) + hash.charAt(5)
				+ hash.charAt(n - 1) + hash.charAt(n - 5) + hash.charAt(n - 2));
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String snsRegister(Store store, String base, Request request) {
		String snsType = request.text("authorizeType");
		String snsKey = request.text("authorizeKey");
		String email = request.text("email");
		String nickname = request.text("nickName");
		String password = request.text("password");
		if (snsType.isEmpty() || snsKey.isEmpty() || !EMAIL.matcher(email).matches() || nickname.isEmpty() || password.isEmpty()) {
			return Xml.reply("#411").toString();
		}
		if (store.bySns(snsType, snsKey) != null) {
			return Xml.reply("#425").toString();
		}
		if (store.byEmail(email) != null) {
			return Xml.reply("#213").toString();
		}
		if (store.byNickname(nickname) != null) {
			return Xml.reply("#420").toString();
		}
		Store.User user = store.newUser();
		user.snsType = snsType;
		user.snsKey = snsKey;
		user.snsToken = request.text("access_token");
		user.email = email;
		user.nickname = nickname;
		user.password = password;
		return signedInReply(store, base, user);
	}

	private static String changePassword(Store store, Request request) {
		Store.User user = store.signedIn(request);
		if (user == null) {
			return Xml.reply("#515").toString();
		}
		if (user.password == null || !user.password.equals(request.text("oldPassword"))) {
			return Xml.reply("#210").toString();
		}
		if (request.text("newPassword").isEmpty()) {
			return Xml.reply("#411").toString();
		}
		user.password = request.text("newPassword");
		return Xml.reply("#200").toString();
	}

	private static String checkEmail(Store store, Request request) {
		String email = request.text("email");
		if (!EMAIL.matcher(email).matches()) {
			return Xml.reply("#411").toString();
		}
		return Xml.reply(store.byEmail(email) != null ? "#213" : "#200").toString();
	}

	private static String changeNickname(Store store, Request request) {
		Store.User user = store.signedIn(request);
		String nickname = request.text("name");
		if (user == null) {
			return Xml.reply("#515").toString();
		}
		if (nickname.isEmpty()) {
			return Xml.reply("#411").toString();
		}
		Store.User owner = store.byNickname(nickname);
		if (owner != null && owner != user) {
			return Xml.reply("#420").toString();
		}
		user.nickname = nickname;
		return Xml.reply("#200").toString();
	}

	private static String uploadAvatar(Store store, String base, Request request, String field) {
		Store.User user = store.signedIn(request);
		Request.Part file = request.files.get(field);
		if (user == null) {
			return Xml.reply("#515").toString();
		}
		if (file == null || file.bytes.length == 0) {
			return Xml.reply("#411").toString();
		}
		user.avatarPath = store.upload("avatar/" + user.id, file);
		String address = avatar(base, user);
		return Xml.reply("#200", "path", address, "imageURL", address).toString();
	}

	private static String changeProfile(Store store, Request request) {
		Store.User user = store.signedIn(request);
		if (user == null) {
			return Xml.reply("#515").toString();
		}
		String nickname = request.text("name");
		if (nickname.isEmpty()) {
			return Xml.reply("#411").toString();
		}
		Store.User owner = store.byNickname(nickname);
		if (owner != null && owner != user) {
			return Xml.reply("#420").toString();
		}
		user.nickname = nickname;
		if (request.params.containsKey("sex") && !request.text("sex").isEmpty()) {
			user.sex = request.text("sex");
		}
		user.description = request.params.containsKey("description") ? request.text("description") : user.description;
		user.birthday = request.params.containsKey("birthday") ? request.text("birthday") : user.birthday;
		user.address = request.params.containsKey("address") ? request.text("address") : user.address;
		user.profession = request.params.containsKey("profession") ? request.text("profession") : user.profession;
		user.company = request.params.containsKey("company") ? request.text("company") : user.company;
		user.school = request.params.containsKey("school") ? request.text("school") : user.school;
		return Xml.reply("#200").toString();
	}

	/** A visitor gives its e-mail, nickname and password and becomes a member. */
	private static String perfectInformation(Store store, Request request) {
		Store.User user = store.signedIn(request);
		String email = request.text("email");
		String nickname = request.text("name");
		String password = request.text("password");
		if (user == null) {
			return Xml.reply("#515").toString();
		}
		if (!EMAIL.matcher(email).matches() || nickname.isEmpty() || password.isEmpty()) {
			return Xml.reply("#411").toString();
		}
		Store.User owner = store.byEmail(email);
		if (owner != null && owner != user) {
			return Xml.reply("#213").toString();
		}
		owner = store.byNickname(nickname);
		if (owner != null && owner != user) {
			return Xml.reply("#420").toString();
		}
		user.email = email;
		user.nickname = nickname;
		user.password = password;
		user.memberType = 0;
		return Xml.reply("#200").toString();
	}

	/** The signed-in user's coins: gold, and hc (enabled, and not yet cleared). */
	private static String balance(Store store, String base, Request request) {
		Store.User user = store.signedIn(request);
		if (user == null) {
			return Xml.reply("#515").toString();
		}
		return Xml.reply("#200").empty("customer",
				"talsanorID", user.id,
				"name", user.nickname,
				"avatar", avatar(base, user),
				"gold", user.gold,
				"enabled_hc", user.enabledHc,
				"unabled_hc", user.unabledHc).toString();
	}
}
