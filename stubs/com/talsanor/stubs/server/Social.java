// Stands in for the app's back end (part of the replacement server): people and posts. Person
// pages, albums and covers, follows and friend requests, the address book, search, posts with
// photos, comments, likes, recommendations and scores, the timelines, and the notices these make.
// Every request here needs a signed-in session (#515 without one); a post or person that isn't
// there gives #311, a missing field #411, something the user may not do #217.
package com.talsanor.stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.IntStream;

import org.w3c.dom.Element;

final class Social {

	private static final Pattern FILE = Pattern.compile(
			"<\\s*file\\s+([^>]*)>\\s*(?:<!\\[CDATA\\[(.*?)\\]\\]>)?\\s*<\\s*/\\s*file\\s*>", Pattern.DOTALL);
	private static final Pattern PHOTO = Pattern.compile("<\\s*photo\\s+([^>]*?)/?>", Pattern.DOTALL);
	private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"");
	/** An @ mention in a post or a comment: the nickname after @. */
	private static final Pattern MENTION = Pattern.compile("@([^\\s@]+)");
	private static final Pattern TEXT = Pattern.compile("<text>(.*?)</text>", Pattern.DOTALL);

	private Social() {
	}

	/** The reply to a request, or null when the requestType is not one of these. */
	static String handle(Store store, Data data, String base, Request request, String type) {
		switch (type) {
		case "30102": case "30109": case "30108": case "30110": case "10010": case "10021":
		case "30157": case "30152": case "810": case "30151": case "30153": case "30154": case "30155":
		case "823": case "30156": case "815": case "30144": case "30145": case "30114": case "30160":
		case "30084": case "30085": case "631":
		case "1008": case "10084": case "1006": case "30083": case "30058": case "30097": case "30068":
		case "30053": case "30161": case "30101": case "30104": case "30163": case "10051":
			break;
		default:
			return null;
		}
		Store.User me = store.signedIn(request);
		if (me == null) {
			return Xml.reply("#515").toString();
		}
		switch (type) {
		case "30102":
			return profile(store, base, request, me);
		case "30109":
			return album(store, request);
		case "30108":
			return addToAlbum(store, request, me);
		case "30110":
			return removeFromAlbum(store, request, me);
		case "10010":
			return upload(store, base, request, me, "upload", "cover");
		case "10021":
			return upload(store, base, request, me, "upload", "photo");
		case "30157":
			return follow(store, request, me, true);
		case "30152":
			return follow(store, request, me, false);
		case "810":
			return followPerson(store, request, me);
		case "30151":
			return askFriend(store, request, me);
		case "30153":
			return answerFriend(store, request, me);
		case "30154":
			me.friendValidation = request.number("type", me.friendValidation);
			return Xml.reply("#200").toString();
		case "30155":
			return friendRequests(store, base, request, me);
		case "823":
			return following(store, base, me);
		case "30156":
			return friends(store, base, me);
		case "815":
			return searchPeople(store, base, request, me);
		case "30144":
			return uploadContacts(request, me);
		case "30145":
			return contacts(store, base, request, me);
		case "30114":
			return likeUser(store, request, me);
		case "30160":
			return newCounts(store, request, me);
		case "30084": case "30085":
			return notices(store, data, base, request, me, type);
		case "631":
			if (store.posts.get(request.longNumber("trackId", 0)) == null) {
				return Xml.reply("#311").toString();
			}
			store.reports.add(me.id + ":" + request.text("trackId"));
			return Xml.reply("#200").toString();
		case "1008":
			return newPost(store, data, request, me);
		case "10084":
			return like(store, request, me);
		case "1006":
			return comment(store, request, me);
		case "30083":
			return postDetails(store, data, base, request, me);
		case "30058":
			return deletePost(store, request, me);
		case "30097":
			return recommendPost(store, request, me);
		case "30068":
			return digest(store, request, me);
		case "30053":
			return score(store, request, me);
		case "30161":
			return homeTimeline(store, data, base, request, me);
		default:
			return personTimeline(store, data, base, request, me, type);
		}
	}

	// ---- people

	/** A person in a list (PersonItem, GameUser, group.User and ContentCusInfo read these). */
	static Xml person(Xml xml, String element, Store store, String base, Store.User user, Store.User viewer, Object... extra) {
		Object[] own = {
				"talsanorID", user.id,
				"id", user.id,
				"nickName", user.nickname,
				"nickname", user.nickname,
				"name", user.nickname,
				"tempName", user.nickname,
				"avatar", Accounts.avatar(base, user),
				"cover", user.cover,
				"descriptionStr", user.description,
				"sex", user.sex,
				"experience", user.experience,
				"fansCount", Accounts.followers(store, user),
				"followCount", user.following.size(),
				"likeCount", user.likedBy.size(),
				"memberType", user.memberType,
				"friendValidation", user.friendValidation,
				"followStatus", store.followStatus(viewer, user),
				"sys", user.sys };
		Object[] all = new Object[own.length + extra.length];
		System.arraycopy(own, 0, all, 0, own.length);
		System.arraycopy(extra, 0, all, own.length, extra.length);
		return xml.empty(element, all);
	}

	private static String profile(Store store, String base, Request request, Store.User me) {
		Store.User user = store.users.get(request.number("userID", 0));
		if (user == null && request.number("userID", 0) == 0) {
			user = me;
		}
		if (user == null) {
			return Xml.reply("#311").toString();
		}
		Xml xml = Xml.reply("#200");
		int posts = 0, groups = 0, created = 0;
		for (Store.Post post : store.posts.values()) {
			posts += post.author == user.id ? 1 : 0;
		}
		for (Store.Group group : store.groups.values()) {
			groups += group.members.contains(user.id) ? 1 : 0;
			created += group.creator == user.id ? 1 : 0;
		}
		List<Store.AlbumPhoto> photos = albumOf(store, user.id, 0);
		// the introduction is the element's text (CustomerInfo's value)
		xml.element("customer", user.description,
				"talsanorID", user.id, "id", user.id,
				"name", user.nickname, "nickName", user.nickname, "nickname", user.nickname,
				"avatar", Accounts.avatar(base, user), "cover", user.cover,
				"email", user == me ? user.email : null, "mobile", user == me ? user.phone : null,
				"sex", user.sex, "description", user.description, "birthday", user.birthday,
				"address", user.address, "profession", user.profession, "company", user.company, "school", user.school,
				"uniquecode", String.valueOf(user.id), "memberType", user.memberType,
				"friendValidation", user.friendValidation, "experience", user.experience, "integral", user.integral,
				"followStatus", store.followStatus(me, user),
				"followingCount", user.following.size(), "followCount", user.following.size(),
				"followersCount", Accounts.followers(store, user), "fansCount", Accounts.followers(store, user),
				"likeCount", user.likedBy.size(), "isLike", user.likedBy.contains(me.id) ? 1 : 0,
				"postCount", posts, "photoCount", photos.size(), "groupCount", groups,
				"joinGroupCount", groups - created, "createGroupCount", created, "loginDate", user.lastLogin);
		xml.open("photos", "count", photos.size(), "next", 0);
		for (Store.AlbumPhoto photo : photos.subList(0, Math.min(photos.size(), Math.max(request.number("count", 9), 0)))) {
			xml.empty("photo", "pID", photo.id, "path", photo.path, "w", photo.w, "h", photo.h);
		}
		return xml.close().toString();
	}

	/** A user's album photos, newest first, older than prevID when it is not 0. */
	private static List<Store.AlbumPhoto> albumOf(Store store, int owner, int prevID) {
		List<Store.AlbumPhoto> photos = new ArrayList<Store.AlbumPhoto>();
		for (Store.AlbumPhoto photo : store.album.values()) {
			if (photo.owner == owner && (prevID == 0 || photo.id < prevID)) {
				photos.add(0, photo);
			}
		}
		return photos;
	}

	private static String album(Store store, Request request) {
		Store.User user = store.users.get(request.number("userID", 0));
		if (user == null) {
			return Xml.reply("#311").toString();
		}
		List<Store.AlbumPhoto> photos = albumOf(store, user.id, request.number("prevID", 0));
		int count = Math.max(request.number("count", 20), 1);
		Xml xml = Xml.reply("#200").open("photos", "count", albumOf(store, user.id, 0).size(), "next", photos.size() > count ? 1 : 0);
		for (Store.AlbumPhoto photo : photos.subList(0, Math.min(count, photos.size()))) {
			xml.empty("photo", "pID", photo.id, "path", photo.path, "w", photo.w, "h", photo.h);
		}
		return xml.close().toString();
	}

	/** content is <photos><photo path=".." w=".." h=".."></photo></photos>. */
	private static String addToAlbum(Store store, Request request, Store.User me) {
		List<Integer> added = new ArrayList<Integer>();
		Matcher photo = PHOTO.matcher(request.text("content"));
		while (photo.find()) {
			Map<String, String> attributes = attributes(photo.group(1));
			if (attributes.get("path") != null && !attributes.get("path").isEmpty()) {
				int id = (int) store.nextId();
				store.album.put(id, new Store.AlbumPhoto(id, me.id, attributes.get("path"),
						number(attributes.get("w")), number(attributes.get("h"))));
				added.add(id);
			}
		}
		if (added.isEmpty()) {
			return Xml.reply("#411").toString();
		}
		return Xml.reply("#200", "id", added.get(0), "photoCount", albumOf(store, me.id, 0).size()).toString();
	}

	private static String removeFromAlbum(Store store, Request request, Store.User me) {
		int removed = 0;
		for (String id : request.text("photoIDS").split("[,;\\s]+")) {
			Store.AlbumPhoto photo = store.album.get(number(id));
			if (photo != null && photo.owner == me.id) {
				store.album.remove(photo.id);
				removed++;
			}
		}
		return Xml.reply(removed > 0 ? "#200" : "#311").toString();
	}

	/** An uploaded picture (a photo of a post or the album, or the cover of the person page). */
	private static String upload(Store store, String base, Request request, Store.User me, String field, String folder) {
		Request.Part file = request.files.get(field);
		if (file == null || file.bytes.length == 0) {
			return Xml.reply("#411").toString();
		}
		String address = base + store.upload(folder + "/" + me.id, file);
		if (folder.equals("cover")) {
			me.cover = address;
		}
		return Xml.reply("#200", "path", address, "imageURL", address).toString();
	}

	private static String follow(Store store, Request request, Store.User me, boolean follow) {
		Store.User user = store.users.get(request.number("userID", 0));
		if (user == null || user == me) {
			return Xml.reply(user == null ? "#311" : "#411").toString();
		}
		setFollow(store, me, user, follow);
		return Xml.reply("#200", "followStatus", store.followStatus(me, user)).toString();
	}

	private static void setFollow(Store store, Store.User me, Store.User user, boolean follow) {
		if (follow && me.following.add(user.id)) {
			store.notify(user.id, 2, me.id, me.nickname + " followed you", 0, 0, 0);
		} else if (!follow) {
			me.following.remove(user.id);
		}
	}

	/** type 1 follows (0 unfollows) userId; the reply carries the new followStatus. */
	private static String followPerson(Store store, Request request, Store.User me) {
		Store.User user = store.users.get(request.number("userId", 0));
		if (user == null || user == me) {
			return Xml.reply(user == null ? "#311" : "#411").toString();
		}
		setFollow(store, me, user, request.number("type", 1) != 0);
		return Xml.reply("#200", "followStatus", store.followStatus(me, user), "next", 0).toString();
	}

	private static String askFriend(Store store, Request request, Store.User me) {
		Store.User user = store.users.get(request.number("userID", 0));
		if (user == null || user == me) {
			return Xml.reply(user == null ? "#311" : "#411").toString();
		}
		for (Store.FriendRequest old : store.friendRequests) {
			if (old.from == me.id && old.to == user.id && old.status == 0) {
				return Xml.reply("#200").toString();
			}
		}
		store.friendRequests.add(new Store.FriendRequest((int) store.nextId(), me.id, user.id, request.text("content")));
		return Xml.reply("#200").toString();
	}

	/** type 1 accepts the request pid, 2 adds the user back, 0 refuses. */
	private static String answerFriend(Store store, Request request, Store.User me) {
		Store.FriendRequest found = null;
		for (Store.FriendRequest friendRequest : store.friendRequests) {
			if (friendRequest.id == request.number("pid", 0)) {
				found = friendRequest;
			}
		}
		if (found == null || (found.to != me.id && found.from != me.id)) {
			return Xml.reply("#311").toString();
		}
		Store.User other = store.users.get(found.to == me.id ? found.from : found.to);
		int type = request.number("type", 0);
		if (type == 1 && found.to == me.id) {
			found.status = 1;
			setFollow(store, me, other, true);
			other.following.add(me.id);
		} else if (type == 2) {
			found.status = 1;
			setFollow(store, me, other, true);
		} else if (found.to == me.id) {
			found.status = 3;
		}
		found.time = System.currentTimeMillis();
		return Xml.reply("#200").toString();
	}

	/**
	 * Friend requests from and to the user, newest first; friendStatus from its side: 0 waiting
	 * for it, 1 friends, 3 its request was refused, 4 waiting for the other.
	 */
	private static String friendRequests(Store store, String base, Request request, Store.User me) {
		List<Store.FriendRequest> mine = new ArrayList<Store.FriendRequest>();
		for (Store.FriendRequest friendRequest : store.friendRequests) {
			if ((friendRequest.to == me.id || friendRequest.from == me.id)
					&& (request.number("prevID", 0) == 0 || friendRequest.id < request.number("prevID", 0))) {
				mine.add(0, friendRequest);
			}
		}
		int count = Math.max(request.number("count", 50), 1);
		Xml xml = Xml.reply("#200").open("reqfriends", "count", mine.size(), "next", mine.size() > count ? 1 : 0);
		for (Store.FriendRequest friendRequest : mine.subList(0, Math.min(count, mine.size()))) {
			boolean incoming = friendRequest.to == me.id;
			Store.User other = store.users.get(incoming ? friendRequest.from : friendRequest.to);
			int status = friendRequest.status == 1 ? 1 : incoming ? (friendRequest.status == 0 ? 0 : 3) : (friendRequest.status == 0 ? 4 : 3);
			xml.open("customer", "rid", friendRequest.id, "talsanorID", other.id, "nickName", other.nickname, "nickname", other.nickname,
					"name", other.nickname, "avatar", Accounts.avatar(base, other), "friendStatus", status, "time", friendRequest.time)
					.text("reqContent", friendRequest.content).close();
		}
		return xml.close().toString();
	}

	private static String following(Store store, String base, Store.User me) {
		Xml xml = Xml.reply("#200", "next", 0).open("following");
		for (int id : me.following) {
			person(xml, "user", store, base, store.users.get(id), me);
		}
		return xml.close().toString();
	}

	/** The people it follows, for the quick contacts (name, avatar, mobile when friends). */
	private static String friends(Store store, String base, Store.User me) {
		Xml xml = Xml.reply("#200").open("friends", "count", me.following.size());
		for (int id : me.following) {
			Store.User user = store.users.get(id);
			xml.empty("customer", "talsanorID", user.id, "name", user.nickname, "nickName", user.nickname,
					"avatar", Accounts.avatar(base, user), "memberType", user.memberType, "sys", 0,
					"followStatus", store.followStatus(me, user),
					"mobile", store.followStatus(me, user) == 2 ? user.phone : null);
		}
		return xml.close().toString();
	}

	private static String searchPeople(Store store, String base, Request request, Store.User me) {
		String name = request.text("name").toLowerCase();
		if (name.isEmpty()) {
			return Xml.reply("#411").toString();
		}
		Xml xml = Xml.reply("#200");
		int left = Math.max(request.number("pageRecords", 20), 1);
		for (Store.User user : store.users.values()) {
			if (left > 0 && user.memberType == 0 && user.nickname != null
					&& (user.nickname.toLowerCase().contains(name) || String.valueOf(user.id).equals(name))) {
				person(xml, "user", store, base, user, me);
				left--;
			}
		}
		return xml.toString();
	}

	/** content is the address book as JSON: [{"name":"..","number":".."}], its keys in any order. */
	private static String uploadContacts(Request request, Store.User me) {
		com.alibaba.fastjson.JSONArray book = com.alibaba.fastjson.JSON.parseArray(request.text("content"));
		if (book == null) {
			return Xml.reply("#411").toString();
		}
		me.contacts.clear();
		for (Object contact : book) {
			com.alibaba.fastjson.JSONObject entry = (com.alibaba.fastjson.JSONObject) contact;
			me.contacts.put(Store.phone(entry.getString("number")), entry.getString("name"));
		}
		return Xml.reply("#200").toString();
	}

	/** Its address book: in join those who have an account, in other those who have not. */
	private static String contacts(Store store, String base, Request request, Store.User me) {
		Xml xml = Xml.reply("#200").open("join");
		List<Map.Entry<String, String>> others = new ArrayList<Map.Entry<String, String>>();
		for (Map.Entry<String, String> contact : me.contacts.entrySet()) {
			Store.User user = store.byPhone(contact.getKey());
			if (user != null && user != me) {
				xml.empty("user", "talsanorID", user.id, "id", user.id, "nickName", user.nickname, "tempName", user.nickname,
						"avatar", Accounts.avatar(base, user), "mName", contact.getValue(), "mobileNum", numberOrNull(contact.getKey()),
						"followStatus", store.followStatus(me, user), "friendValidation", user.friendValidation);
			} else if (user == null) {
				others.add(contact);
			}
		}
		xml.close();
		int from = Math.max(request.number("prevID", 0), 0), count = Math.max(request.number("count", 20), 1);
		xml.open("other", "count", others.size(), "next", others.size() > from + count ? 1 : 0);
		for (int i = from; i < Math.min(others.size(), from + count); i++) {
			xml.empty("user", "id", i + 1, "mName", others.get(i).getValue(), "tempName", others.get(i).getValue(),
					"mobileNum", numberOrNull(others.get(i).getKey()));
		}
		return xml.close().toString();
	}

	private static String likeUser(Store store, Request request, Store.User me) {
		Store.User user = store.users.get(request.number("userID", 0));
		if (user == null) {
			return Xml.reply("#311").toString();
		}
		user.likedBy.add(me.id);
		return Xml.reply("#200", "count", user.likedBy.size()).toString();
	}

	/** Waiting friend requests and the notices newer than time (or than the last reading). */
	private static String newCounts(Store store, Request request, Store.User me) {
		long since = Math.max(request.longNumber("time", 0), store.noticesRead.getOrDefault(me.id, 0L));
		int requests = 0, unread = 0;
		for (Store.FriendRequest friendRequest : store.friendRequests) {
			requests += friendRequest.to == me.id && friendRequest.status == 0 ? 1 : 0;
		}
		for (Store.Notice notice : store.notices) {
			unread += notice.to == me.id && notice.created > since ? 1 : 0;
		}
		return Xml.reply("#200").empty("other", "requestFriendsCount", requests, "unreadCount", unread).toString();
	}

	/**
	 * 30084: its notices, newest first, older than noticeID when that is not 0. 30085: the notices
	 * of the kind of notice noticeID, older than prevID.
	 */
	private static String notices(Store store, Data data, String base, Request request, Store.User me, String type) {
		long anchor = request.longNumber(type.equals("30084") ? "noticeID" : "prevID", 0);
		int kind = 0;
		if (type.equals("30085")) {
			for (Store.Notice notice : store.notices) {
				kind = notice.id == request.longNumber("noticeID", 0) ? notice.type : kind;
			}
		}
		List<Store.Notice> mine = new ArrayList<Store.Notice>();
		Map<String, List<Store.User>> faces = new java.util.HashMap<String, List<Store.User>>();
		Map<String, Store.Notice> newest = new java.util.HashMap<String, Store.Notice>();
		for (Store.Notice notice : store.notices) {
			if (notice.to == me.id && (anchor == 0 || notice.id < anchor) && (kind == 0 || notice.type == kind)) {
				// the list of all kinds gives new followers one row and the likes of a post one row,
				// with their faces; the list of one kind gives each
				String row = kind == 0 && (notice.type == 2 || notice.type == 4) ? notice.type + ":" + notice.postId : null;
				if (row != null) {
					mine.remove(newest.put(row, notice));
					faces.computeIfAbsent(row, key -> new ArrayList<Store.User>()).add(0, store.users.get(notice.actor));
				}
				mine.add(0, notice);
			}
		}
		store.noticesRead.put(me.id, System.currentTimeMillis());
		int count = Math.max(request.number("count", 20), 1);
		Xml xml = Xml.reply("#200").empty("other", "isNext", mine.size() > count ? 1 : 0);
		for (Store.Notice notice : mine.subList(0, Math.min(count, mine.size()))) {
			Store.User actor = store.users.get(notice.actor);
			Store.Post post = store.posts.get(notice.postId);
			Store.Group group = store.groups.get(notice.groupId);
			String params = "{\"PID\":" + (notice.commentId != 0 ? notice.commentId : notice.id)
					+ (post != null ? ",\"postTalsanorID\":" + post.author + ",\"postID\":" + post.id + ",\"postType\":" + post.postType : "")
					+ (group != null ? ",\"groupID\":" + group.id : "") + "}";
			xml.open("notice", "noticeID", notice.id, "type", notice.type, "style", 0, "createDt", notice.created)
					.text("content", notice.text);
			if (post != null && !post.photos.isEmpty()) {
				xml.empty("photo", "path", post.photos.get(0).path, "w", post.photos.get(0).w, "h", post.photos.get(0).h);
			}
			if (actor != null) {
				xml.empty("customer", "talsanorID", actor.id, "name", actor.nickname, "nickName", actor.nickname,
						"avatar", Accounts.avatar(base, actor), "followStatus", store.followStatus(me, actor));
			}
			if (group != null) {
				Groups.group(xml, "group", store, data, base, group, me);
			}
			List<Store.User> rowFaces = kind == 0 ? faces.get(notice.type + ":" + notice.postId) : null;
			if (rowFaces != null) {
				xml.open("images", "style", 0);
				for (Store.User face : rowFaces) {
					xml.empty("image", "path", Accounts.avatar(base, face), "declare", 0, "params", "{\"talsanorID\":" + face.id + "}");
				}
				xml.close();
			}
			xml.empty("action", "type", notice.type, "params", params).close();
		}
		return xml.toString();
	}

	// ---- posts

	/**
	 * A post as the timelines and the post page read it (SinglePostInfo): isLike is 0 when the
	 * viewer liked it, -1 when not, as the app itself marks its own new posts. With details (the
	 * post page) it adds the likes and leaves the element open for the comments. fTitle is one
	 * word: the timeline shows the author's name and adds what follows fTitle's first space.
	 */
	static Xml post(Xml xml, String element, Store store, Data data, String base, Store.Post post, Store.User viewer, boolean details) {
		Store.User author = store.users.get(post.author);
		Store.Group group = store.groups.get(post.groupId);
		xml.open(element, "timelineID", post.id, "tID", post.id, "postGroupID", post.groupId, "time", post.created,
				"fTitle", author.nickname.replace(" ", ""), "title", post.title, "type", post.postType, "fType", post.postType);
		xml.open("content", "postID", post.id, "timelineID", post.id, "postType", post.postType, "postTalsanorID", author.id,
				"postsActionID", viewer != null ? viewer.id : 0, "title", post.title, "model", post.model,
				"createDt", post.created, "lastUpdateDt", post.created, "likeCount", post.likes.size(),
				"commentCount", post.comments.size(), "isLike", viewer != null && post.likes.contains(viewer.id) ? 0 : -1,
				"recommendCount", post.recommendCount, "isDigest", post.digest ? 1 : 0, "isRecommend", post.recommendCount > 0 ? 1 : 0,
				"contentNickname", author.nickname, "scores", post.scores.size(),
				"linkCode", base + "/post/" + post.id);
		// the post page reads its text and its photos inside the content, the post's text as the first photo's
		xml.text("textContent", post.text);
		for (Store.Photo photo : post.photos) {
			xml.element("photo", photo == post.photos.get(0) ? post.text : null, "path", photo.path, "w", photo.w, "h", photo.h);
		}
		xml.close();
		xml.empty("customer", "talsanorID", author.id, "name", author.nickname, "avatar", Accounts.avatar(base, author),
				"sys", author.sys, "followStatus", store.followStatus(viewer, author));
		xml.text("contentText", post.text);
		xml.open("photos");
		for (Store.Photo photo : post.photos) {
			xml.empty("photo", "path", photo.path, "w", photo.w, "h", photo.h, "photoTalsanorID", author.id,
					"photoNickname", author.nickname);
		}
		xml.close();
		Store.Post quoted = store.posts.get(post.quoteOf);
		if (quoted != null) {
			xml.open("quote", "isQuote", 1, "postTalsanorID", quoted.author, "postId", quoted.id, "postType", quoted.postType)
					.text("quoteText", quoted.text).close();
		}
		if (group != null) {
			Groups.group(xml, "group", store, data, base, group, viewer);
		}
		Element game = data.find("games", "gameID", String.valueOf(post.gameId));
		if (game != null) {
			xml.item(game);
		}
		Element task = data.find("tasks", "postID", String.valueOf(post.id));
		if (details && task != null) {
			xml.item(task);
		}
		if (details) {
			xml.open("declares", "count", post.likes.size());
			for (int id : post.likes) {
				Store.User liker = store.users.get(id);
				xml.empty("like", "talsanorID", liker.id, "name", liker.nickname, "postsActionID", liker.id, "actionType", 0);
			}
			xml.close();
			boolean mine = viewer != null && viewer.id == post.author;
			return xml.empty("operating", "comment", 1, "declare", 1, "share", 1, "deleted", mine ? 1 : 0, "chat", mine ? 0 : 1);
		}
		return xml.close();
	}

	private static String newPost(Store store, Data data, Request request, Store.User me) {
		String content = request.text("content");
		List<Store.Photo> photos = new ArrayList<Store.Photo>();
		String fileText = null;
		Matcher file = FILE.matcher(content);
		while (file.find()) {
			Map<String, String> attributes = attributes(file.group(1));
			String text = file.group(2);
			if (fileText == null && text != null && !text.trim().isEmpty() && !text.equals("null")) {
				fileText = text.trim();
			}
			if (attributes.get("path") != null && !attributes.get("path").isEmpty() && !attributes.get("path").equals("null")) {
				photos.add(new Store.Photo(attributes.get("path"), number(attributes.get("w")), number(attributes.get("h"))));
			}
		}
		String text = request.text("text");
		Matcher onlyText = TEXT.matcher(content);
		if (text.isEmpty() && onlyText.find()) {
			text = onlyText.group(1).trim();
		}
		if (text.isEmpty() && fileText != null) {
			text = fileText;
		}
		if (text.isEmpty() && photos.isEmpty()) {
			return Xml.reply("#411").toString();
		}
		long groupId = request.longNumber("groupID", 0);
		Store.Group group = store.groups.get(groupId);
		if (groupId != 0 && group == null) {
			return Xml.reply("#311").toString();
		}
		if (group != null && (!group.members.contains(me.id) || group.blackHouse.containsKey(me.id))) {
			return Xml.reply("#217").toString();
		}
		Store.Post post = new Store.Post(store.nextId(), me.id);
		post.groupId = groupId;
		post.moduleId = request.number("moduleID", 0);
		post.postType = request.number("postType", photos.isEmpty() ? 5 : 0);
		post.title = request.text("title");
		post.text = text;
		post.model = request.text("model");
		post.photos.addAll(photos);
		store.posts.put(post.id, post);
		if (group != null) {
			group.updated = post.created;
		}
		mentions(store, me, text, post, 0);
		return Xml.reply("#200", "id", post.id).toString();
	}

	/** Gives the @ notice (type 9) to each user that the text names, except those whose ids are told. */
	private static void mentions(Store store, Store.User me, String text, Store.Post post, int commentId, int... told) {
		Matcher mention = MENTION.matcher(text);
		while (mention.find()) {
			Store.User named = store.byNickname(mention.group(1));
			if (named != null && !IntStream.of(told).anyMatch(id -> id == named.id)) {
				store.notify(named.id, 9, me.id, text, post.id, post.groupId, commentId);
			}
		}
	}

	private static String like(Store store, Request request, Store.User me) {
		Store.Post post = store.posts.get(request.longNumber("contentID", 0));
		if (post == null) {
			return Xml.reply("#311").toString();
		}
		if (post.likes.add(me.id)) {
			store.notify(post.author, 4, me.id, me.nickname + " liked your post", post.id, post.groupId, 0);
		}
		return Xml.reply("#200", "count", post.likes.size()).toString();
	}

	private static String comment(Store store, Request request, Store.User me) {
		Store.Post post = store.posts.get(request.longNumber("postID", 0));
		if (post == null) {
			return Xml.reply("#311").toString();
		}
		String text = request.text("content");
		String path = request.text("path");
		if (path.equals("null")) {
			path = "";
		}
		if (text.isEmpty() && path.isEmpty()) {
			return Xml.reply("#411").toString();
		}
		int replyTo = request.number("commentID", 0);
		Store.Comment answered = null;
		for (Store.Comment comment : post.comments) {
			answered = comment.id == replyTo ? comment : answered;
		}
		Store.Comment comment = new Store.Comment((int) store.nextId(), me.id, answered != null ? replyTo : 0, text,
				path.isEmpty() ? null : path);
		post.comments.add(comment);
		store.notify(post.author, 1, me.id, text, post.id, post.groupId, comment.id);
		if (answered != null && answered.author != post.author) {
			store.notify(answered.author, 1, me.id, text, post.id, post.groupId, comment.id);
		}
		// the author of the post or of the comment answered has its comment notice already
		mentions(store, me, text, post, comment.id, post.author, answered == null ? post.author : answered.author);
		return Xml.reply("#200", "commentId", comment.id, "commentCount", post.comments.size()).toString();
	}

	/** The post with its likes and its comments (oldest first, after lastID), replies inside. */
	private static String postDetails(Store store, Data data, String base, Request request, Store.User me) {
		Store.Post post = store.posts.get(request.longNumber("postID", 0));
		if (post == null) {
			return Xml.reply("#311").toString();
		}
		List<Store.Comment> top = new ArrayList<Store.Comment>();
		for (Store.Comment comment : post.comments) {
			if (comment.replyTo == 0 && comment.id > request.longNumber("lastID", 0)) {
				top.add(comment);
			}
		}
		int count = Math.max(request.number("count", 50), 1);
		Xml xml = Xml.reply("#200").empty("other", "isNext", top.size() > count ? 1 : 0);
		post(xml, "posts", store, data, base, post, me, true).open("comments");
		for (Store.Comment comment : top.subList(0, Math.min(count, top.size()))) {
			comment(xml, store, base, comment).open("replys");
			for (Store.Comment reply : post.comments) {
				if (reply.replyTo == comment.id) {
					comment(xml, store, base, reply).close();
				}
			}
			xml.close().close();
		}
		return xml.close().close().toString();
	}

	/** Opens a <comment> element (Comments); the caller closes it. */
	private static Xml comment(Xml xml, Store store, String base, Store.Comment comment) {
		Store.User author = store.users.get(comment.author);
		return xml.open("comment", "cID", comment.id, "createDt", comment.created)
				.empty("customer", "talsanorID", author.id, "name", author.nickname, "nickName", author.nickname,
						"avatar", Accounts.avatar(base, author))
				.element("content", comment.text, "photoPath", comment.photoPath);
	}

	private static String deletePost(Store store, Request request, Store.User me) {
		Store.Post post = store.posts.get(request.longNumber("postID", 0));
		if (post == null) {
			return Xml.reply("#311").toString();
		}
		Store.Group group = store.groups.get(post.groupId);
		if (post.author != me.id && !(group != null && Groups.isAdmin(group, me))) {
			return Xml.reply("#217").toString();
		}
		store.posts.remove(post.id);
		return Xml.reply("#200").toString();
	}

	/** Recommends (shares) a post: a post of its own quoting it, with its words. */
	private static String recommendPost(Store store, Request request, Store.User me) {
		Store.Post original = store.posts.get(request.longNumber("postID", 0));
		if (original == null) {
			return Xml.reply("#311").toString();
		}
		Store.Post post = new Store.Post(store.nextId(), me.id);
		post.postType = original.postType;
		post.quoteOf = original.id;
		post.text = request.text("content");
		post.photos.addAll(original.photos);
		store.posts.put(post.id, post);
		original.recommendCount++;
		return Xml.reply("#200", "id", post.id).toString();
	}

	/** A group admin marks (type 1) or unmarks a post of the group as a hot post. */
	private static String digest(Store store, Request request, Store.User me) {
		Store.Post post = store.posts.get(request.longNumber("postID", 0));
		Store.Group group = post == null ? null : store.groups.get(post.groupId);
		if (post == null || group == null) {
			return Xml.reply("#311").toString();
		}
		if (!Groups.isAdmin(group, me)) {
			return Xml.reply("#217").toString();
		}
		post.digest = request.number("type", 1) == 1;
		return Xml.reply("#200").toString();
	}

	private static String score(Store store, Request request, Store.User me) {
		Store.Post post = store.posts.get(request.longNumber("postID", 0));
		if (post == null) {
			return Xml.reply("#311").toString();
		}
		if (post.scores.containsKey(me.id) || post.author == me.id) {
			return Xml.reply("#217").toString();
		}
		post.scores.put(me.id, new String[] { request.text("experience"), request.text("money"), request.text("content") });
		Store.User author = store.users.get(post.author);
		author.experience += number(request.text("experience"));
		return Xml.reply("#200").toString();
	}

	/** Posts newest first; only those older than before when it is not 0. */
	static List<Store.Post> posts(Store store, long before, java.util.function.Predicate<Store.Post> which) {
		List<Store.Post> found = new ArrayList<Store.Post>();
		for (Store.Post post : store.posts.values()) {
			if ((before <= 0 || post.id < before) && which.test(post)) {
				found.add(0, post);
			}
		}
		return found;
	}

	/**
	 * The home timeline: its own posts, those of the people it follows and recommended posts.
	 * lastFriendRecommendID is where the last page ended.
	 */
	private static String homeTimeline(Store store, Data data, String base, Request request, Store.User me) {
		long before = request.longNumber("lastFriendRecommendID", 0);
		List<Store.Post> found = posts(store, before, post -> post.author == me.id || me.following.contains(post.author)
				|| post.recommendCount > 0 || post.digest);
		int count = Math.max(request.number("count", 20), 1);
		List<Store.Post> page = found.subList(0, Math.min(count, found.size()));
		long last = page.isEmpty() ? 0 : page.get(page.size() - 1).id;
		int live = 0;
		for (Store.Challenge challenge : store.challenges.values()) {
			live += (challenge.joined.contains(me.id) || challenge.invited.contains(me.id)) && challenge.end() >= System.currentTimeMillis() ? 1 : 0;
		}
		Xml xml = Xml.reply("#200").empty("other", "isNext", found.size() > count ? 1 : 0, "liveCount", live,
				"taskCount", Catalog.openTasks(store, data, me), "lastEditRecommendID", last, "lastFriendRecommendID", last);
		xml.open("timelines", "count", found.size(), "next", found.size() > count ? 1 : 0);
		for (Store.Post post : page) {
			post(xml, "timeline", store, data, base, post, me, false);
		}
		return xml.close().toString();
	}

	/**
	 * A person's posts: 30101 (after postID) with other/isNext, 30104 and 30163 (after prevID)
	 * in timelines(count, next); 30163 its most liked first. 10051 its activity (the old shape).
	 */
	private static String personTimeline(Store store, Data data, String base, Request request, Store.User me, String type) {
		int userId = request.number(type.equals("10051") ? "userTalsanorID" : "userID", 0);
		Store.User user = store.users.get(userId == 0 ? me.id : userId);
		if (user == null) {
			return Xml.reply("#311").toString();
		}
		long before = type.equals("30101") ? request.longNumber("postID", 0)
				: type.equals("10051") ? request.longNumber("dynamicTime", 0) : request.longNumber("prevID", 0);
		List<Store.Post> found = posts(store, type.equals("30163") ? 0 : before, post -> post.author == user.id);
		if (type.equals("30163")) {
			Collections.sort(found, Comparator.comparingInt((Store.Post post) -> -post.likes.size()));
		}
		int count = Math.max(request.number(type.equals("10051") ? "pagerecords" : "count", 20), 1);
		List<Store.Post> page = found.subList(0, Math.min(count, found.size()));
		int next = found.size() > count ? 1 : 0;
		Xml xml = Xml.reply("#200", "next", next);
		if (type.equals("10051")) {
			Accounts.customer(xml, store, base, user, null, me);
			for (Store.Post post : page) {
				xml.open("activity", "id", post.id, "contentID", post.id, "contentTalsanorID", user.id, "contentType", post.postType,
						"type", post.postType, "time", post.created, "createDt", post.created, "nickName", user.nickname,
						"likeCount", post.likes.size(), "commentCount", post.comments.size(),
						"isLike", post.likes.contains(me.id) ? 0 : -1, "groupId", post.groupId, "content", post.text);
				xml.open("photos");
				for (Store.Photo photo : post.photos) {
					xml.empty("photo", "path", photo.path, "w", photo.w, "h", photo.h);
				}
				xml.close().close();
			}
			return xml.toString();
		}
		if (type.equals("30101")) {
			xml.empty("other", "isNext", next, "liveCount", 0, "taskCount", 0);
		}
		xml.open("timelines", "count", found.size(), "next", next);
		for (Store.Post post : page) {
			post(xml, "timeline", store, data, base, post, me, false);
		}
		return xml.close().toString();
	}

	// ---- small helpers

	static Map<String, String> attributes(String text) {
		Map<String, String> attributes = new java.util.LinkedHashMap<String, String>();
		Matcher attribute = ATTRIBUTE.matcher(text);
		while (attribute.find()) {
			attributes.put(attribute.group(1), attribute.group(2));
		}
		return attributes;
	}

	static int number(String text) {
		try {
			return text == null ? 0 : (int) Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Long numberOrNull(String digits) {
		try {
			return Long.parseLong(digits);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
