// Stands in for the app's back end (part of the replacement server): groups. Creating and editing
// them (#423 a name already taken, #422 a name free), their covers, pages, posts, members,
// deputies and banned members, joining, applying and leaving, invitations, search and
// recommendations. Only the creator and its deputies manage a group (#217 for others); a group
// that isn't there gives #311; without a signed-in session #515.
package com.talsanor.stubs.server;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

final class Groups {

	private Groups() {
	}

	/** The reply to a group request, or null when the requestType is not one of these. */
	static String handle(Store store, Data data, String base, Request request, String type) {
		if (request.path.equals("/upload_app.action")) {
			type = "upload_app";
		}
		switch (type) {
		case "upload_app": case "30038": case "30039": case "620": case "636": case "641": case "30123": case "30082":
		case "1002": case "1003": case "714": case "632": case "637": case "820": case "30059": case "30045": case "30043":
		case "30042": case "30052": case "30047": case "10073": case "30167": case "create_702": case "join_702":
			break;
		case "1001":
			if (request.path.equals("/mobileApp/Track.action")) {
				break;
			}
			return null;
		default:
			return null;
		}
		Store.User me = store.signedIn(request);
		if (me == null) {
			return Xml.reply("#515").toString();
		}
		switch (type) {
		case "upload_app": {
			Request.Part file = request.files.get("file");
			if (file == null || file.bytes.length == 0) {
				return Xml.reply("#411").toString();
			}
			String address = base + store.upload("group/" + request.text("somethingID"), file);
			return Xml.reply("#200", "path", address, "imageURL", address).empty("other", "path", address, "imageURL", address).toString();
		}
		case "30038":
			return create(store, data, base, request, me, request.text("groupName"), request.text("cover"), null);
		case "1001":
			return create(store, data, base, request, me, request.text("groupName"), request.text("photo"), request.text("text"));
		case "620":
			return Xml.reply(request.text("groupName").isEmpty() ? "#411" : byName(store, request.text("groupName")) != null ? "#423" : "#422").toString();
		case "641":
			return search(store, base, request, me);
		case "30167":
			return firstPage(store, data, base, request, me);
		case "10073":
			return recommend(store, data, base, request, me);
		case "create_702": case "join_702":
			return mine(store, data, base, request, me, type);
		}
		Store.Group group = store.groups.get(request.longNumber(request.params.containsKey("groupId") ? "groupId" : "groupID", 0));
		if (type.equals("30123") && group == null) {
			group = ofGame(store, request.number("gameID", 0));
		}
		if (type.equals("30047")) {
			group = byNumber(store, request.text("path"));
		}
		if (group == null && !type.equals("714") && !type.equals("820")) {
			return Xml.reply("#311").toString();
		}
		switch (type) {
		case "30039":
			return edit(store, data, base, request, me, group);
		case "636":
			if (!isAdmin(group, me)) {
				return Xml.reply("#217").toString();
			}
			group.name = request.params.containsKey("groupName") && !request.text("groupName").isEmpty() ? request.text("groupName") : group.name;
			group.description = request.params.containsKey("text") ? request.text("text") : group.description;
			return Xml.reply("#200").toString();
		case "30123":
			return group(Xml.reply("#200"), "group", store, data, base, group, me, request.number("memberCount", 5)).toString();
		case "30047":
			return group(Xml.reply("#200", "groupId", group.id), "group", store, data, base, group, me).toString();
		case "30082":
			return timeline(store, data, base, request, me, group);
		case "1002":
			return join(store, me, group, "");
		case "632":
			return join(store, me, group, request.text("text"));
		case "714": {
			int joined = 0;
			for (String id : request.text("groupIds").split("[,;\\s]+")) {
				Store.Group each = store.groups.get((long) Social.number(id));
				if (each != null && "#200".equals(replyResult(join(store, me, each, "")))) {
					joined++;
				}
			}
			return Xml.reply(joined > 0 ? "#200" : "#311").toString();
		}
		case "1003":
			if (group.creator == me.id) {
				return Xml.reply("#217").toString();
			}
			if (!group.members.remove(me.id)) {
				return Xml.reply("#311").toString();
			}
			group.deputies.remove(me.id);
			return Xml.reply("#200").toString();
		case "637":
			if (!isAdmin(group, me)) {
				return Xml.reply("#217").toString();
			}
			for (int member : group.members) {
				store.notify(member, 3, me.id, request.text("text"), 0, group.id, 0);
			}
			Store.Post notice = new Store.Post(store.nextId(), me.id);
			notice.groupId = group.id;
			notice.postType = 5;
			notice.title = "";
			notice.text = request.text("text");
			store.posts.put(notice.id, notice);
			return Xml.reply("#200").toString();
		case "820":
			return invite(store, request, me);
		case "30059":
			return members(store, base, request, me, group);
		case "30045":
			return blackHouse(store, base, request, me, group);
		case "30043": case "30042": case "30052":
			return manage(store, request, me, group, type);
		default:
			return null;
		}
	}

	static boolean isAdmin(Store.Group group, Store.User user) {
		return group.creator == user.id || group.deputies.contains(user.id);
	}

	private static String replyResult(String xml) {
		int at = xml.indexOf("result=\"");
		return xml.substring(at + 8, xml.indexOf('"', at + 8));
	}

	private static Store.Group byName(Store store, String name) {
		for (Store.Group group : store.groups.values()) {
			if (group.name.equalsIgnoreCase(name.trim())) {
				return group;
			}
		}
		return null;
	}

	/** The group a scanned link names: by its number (linkCode), else by its id, e.g. "...groupID=5". */
	private static Store.Group byNumber(Store store, String path) {
		for (String digits : path.split("\\D+")) {
			for (Store.Group group : store.groups.values()) {
				if (group.number.equals(digits)) {
					return group;
				}
			}
		}
		for (String digits : path.split("\\D+")) {
			Store.Group group = digits.isEmpty() || digits.length() > 18 ? null : store.groups.get(Long.parseLong(digits));
			if (group != null) {
				return group;
			}
		}
		return null;
	}

	/** The official group of a game (its page type 1). */
	static Store.Group ofGame(Store store, int gameId) {
		if (gameId == 0) {
			return null;
		}
		for (Store.Group group : store.groups.values()) {
			if (group.gameId == gameId && group.creator == Catalog.OFFICIAL) {
				return group;
			}
		}
		return null;
	}

	/** A <group> (vo.group.Group); with a members count, that many of its members inside. */
	static Xml group(Xml xml, String element, Store store, Data data, String base, Store.Group group, Store.User viewer, int... members) {
		Store.User creator = store.users.get(group.creator);
		Element game = data.find("games", "gameID", String.valueOf(group.gameId));
		int posts = 0;
		for (Store.Post post : store.posts.values()) {
			posts += post.groupId == group.id ? 1 : 0;
		}
		boolean joined = viewer != null && group.members.contains(viewer.id);
		xml.open(element, "groupID", group.id, "groupId", group.id, "id", group.id, "groupName", group.name, "name", group.name,
				"groupNumber", group.number, "groupCover", group.cover, "cover", group.cover, "coverPhoto", group.cover,
				"introduction", group.description, "descriptionStr", group.description, "city", group.city,
				"memberCount", group.members.size(), "postCount", posts, "contentCount", posts,
				"isJoin", joined ? 1 : 0, "isPrivacy", group.isPrivate, "isPrivate", group.isPrivate, "isVerify", group.verify,
				"isConsortia", group.isConsortia, "inBlackList", viewer != null && group.blackHouse.containsKey(viewer.id) ? 1 : 0,
				"createTalsanorID", group.creator, "createDTLong", group.created, "updateDTLong", group.updated,
				"gameID", group.gameId, "gameName", game != null ? game.getAttribute("gameName") : null,
				"linkCode", base + "/g/" + group.number, "canAddNotice", viewer != null && isAdmin(group, viewer) ? 1 : 0,
				"type", game != null && group.creator == Catalog.OFFICIAL ? 1 : group.isConsortia == 1 ? 3 : 0);
		xml.text("desc", group.description).text("content", group.description).text("name", group.name);
		if (creator != null) {
			xml.empty("customer", "talsanorID", creator.id, "name", creator.nickname, "nickName", creator.nickname,
					"avatar", Accounts.avatar(base, creator));
		}
		if (game != null) {
			xml.item(game);
		}
		for (Element module : data.list("modules")) {
			xml.item(module);
		}
		xml.empty("title", "id", 1, "name", "Discussion");
		if (game != null && group.creator == Catalog.OFFICIAL) {
			xml.empty("title", "id", 2, "name", "Recommended").empty("title", "id", 3, "name", "Ranking")
					.empty("title", "id", 4, "name", "Challenges");
		}
		boolean admin = viewer != null && isAdmin(group, viewer);
		xml.empty("operating", "post", joined ? 1 : 0, "comment", joined ? 1 : 0, "chat", joined ? 1 : 0, "share", 1,
				"invite", joined ? 1 : 0, "notice", admin ? 1 : 0, "deleted", admin ? 1 : 0, "digestd", admin ? 1 : 0);
		if (members.length > 0) {
			xml.open("members", "count", group.members.size());
			int left = members[0];
			for (int id : group.members) {
				if (left-- > 0) {
					Social.person(xml, "customer", store, base, store.users.get(id), viewer,
							"isAdmin", id == group.creator ? 1 : group.deputies.contains(id) ? 2 : 0);
				}
			}
			xml.close();
		}
		return xml.close();
	}

	private static String create(Store store, Data data, String base, Request request, Store.User me, String name, String cover, String text) {
		if (name.trim().isEmpty()) {
			return Xml.reply("#411").toString();
		}
		if (byName(store, name) != null) {
			return Xml.reply("#423").toString();
		}
		Store.Group group = new Store.Group(store.nextId(), me.id);
		group.name = name.trim();
		group.number = request.text("groupNo").isEmpty() ? String.valueOf(100000 + group.id) : request.text("groupNo");
		group.cover = cover.isEmpty() || cover.equals("null") ? null : cover;
		group.description = text;
		group.latitude = request.text("latitude");
		group.longitude = request.text("longitude");
		group.city = request.text("city").isEmpty() ? null : request.text("city");
		group.isConsortia = request.number("isConsortia", 0);
		group.members.add(me.id);
		store.groups.put(group.id, group);
		return group(Xml.reply("#200", "groupId", group.id, "id", group.id), "group", store, data, base, group, me).toString();
	}

	private static String edit(Store store, Data data, String base, Request request, Store.User me, Store.Group group) {
		if (!isAdmin(group, me)) {
			return Xml.reply("#217").toString();
		}
		String name = request.text("groupName");
		if (!name.isEmpty() && !name.equalsIgnoreCase(group.name)) {
			if (byName(store, name) != null) {
				return Xml.reply("#423").toString();
			}
			group.name = name;
		}
		String cover = request.text("cover");
		group.cover = cover.isEmpty() || cover.equals("null") ? group.cover : cover;
		group.description = request.params.containsKey("description") ? request.text("description") : group.description;
		group.city = request.params.containsKey("city") ? request.text("city") : group.city;
		group.latitude = request.params.containsKey("latitude") ? request.text("latitude") : group.latitude;
		group.longitude = request.params.containsKey("longitude") ? request.text("longitude") : group.longitude;
		group.isPrivate = request.number("isPrivate", group.isPrivate);
		group.verify = request.number("verify", group.verify);
		group.isConsortia = request.number("isConsortia", group.isConsortia);
		group.gameId = request.number("gameID", group.gameId);
		group.updated = System.currentTimeMillis();
		return group(Xml.reply("#200", "groupId", group.id), "group", store, data, base, group, me).toString();
	}

	private static String join(Store store, Store.User me, Store.Group group, String text) {
		if (group.blackHouse.containsKey(me.id)) {
			return Xml.reply("#217").toString();
		}
		if (group.members.contains(me.id)) {
			return Xml.reply("#200").toString();
		}
		if (group.verify == 1 || group.isPrivate == 1) {
			group.applications.put(me.id, text);
			store.notify(group.creator, 8, me.id, me.nickname + " asks to join " + group.name
					+ (text.isEmpty() ? "" : ": " + text), 0, group.id, 0);
			return Xml.reply("#200", "status", "apply").toString();
		}
		group.members.add(me.id);
		store.notify(group.creator, 8, me.id, me.nickname + " joined " + group.name, 0, group.id, 0);
		return Xml.reply("#200", "memberCount", group.members.size()).toString();
	}

	/** Invites users (userIds) to groups (groupIds) it is in: each gets a notice. */
	private static String invite(Store store, Request request, Store.User me) {
		int sent = 0;
		for (String groupId : request.text("groupIds").split("[,;\\s]+")) {
			Store.Group group = store.groups.get((long) Social.number(groupId));
			if (group == null || !group.members.contains(me.id)) {
				continue;
			}
			for (String userId : request.text("userIds").split("[,;\\s\\[\\]]+")) {
				Store.User user = store.users.get(Social.number(userId));
				if (user != null && !group.members.contains(user.id)) {
					store.notify(user.id, 8, me.id, me.nickname + " invites you to join " + group.name, 0, group.id, 0);
					sent++;
				}
			}
		}
		return Xml.reply(sent > 0 ? "#200" : "#311").toString();
	}

	private static String search(Store store, String base, Request request, Store.User me) {
		String name = request.text("groupName").toLowerCase();
		if (name.isEmpty()) {
			return Xml.reply("#411").toString();
		}
		Xml xml = Xml.reply("#200");
		int left = Math.max(request.number("pageRecords", 20), 1);
		for (Store.Group group : store.groups.values()) {
			if (left > 0 && (group.name.toLowerCase().contains(name) || group.number.equals(name))) {
				Store.User creator = store.users.get(group.creator);
				int photos = 0;
				for (Store.Post post : store.posts.values()) {
					photos += post.groupId == group.id ? post.photos.size() : 0;
				}
				xml.element("group", group.description, "groupId", group.id, "groupID", group.id, "groupName", group.name,
						"groupCover", group.cover, "cover", group.cover, "createName", creator != null ? creator.nickname : null,
						"createTalsanorID", group.creator, "memberCount", group.members.size(), "photoCount", photos,
						"isJoin", group.members.contains(me.id) ? 1 : 0, "createDTLong", group.created);
				left--;
			}
		}
		return xml.toString();
	}

	/** The games tab: the groups, the user's own first, after the group groupID (0: from the start). */
	private static String firstPage(Store store, Data data, String base, Request request, Store.User me) {
		List<Store.Group> ordered = new ArrayList<Store.Group>();
		for (Store.Group group : store.groups.values()) {
			if (group.members.contains(me.id)) {
				ordered.add(group);
			}
		}
		for (Store.Group group : store.groups.values()) {
			if (!group.members.contains(me.id) && group.isPrivate == 0) {
				ordered.add(group);
			}
		}
		long after = request.longNumber("groupID", 0);
		int from = 0;
		for (int i = 0; i < ordered.size(); i++) {
			from = ordered.get(i).id == after ? i + 1 : from;
		}
		int count = Math.max(request.number("count", 50), 1);
		Xml xml = Xml.reply("#200", "next", ordered.size() > from + count ? 1 : 0);
		for (Store.Group group : ordered.subList(Math.min(from, ordered.size()), Math.min(from + count, ordered.size()))) {
			group(xml, "group", store, data, base, group, me);
		}
		return xml.toString();
	}

	/** Groups it is not in, the most members first. */
	private static String recommend(Store store, Data data, String base, Request request, Store.User me) {
		List<Store.Group> others = new ArrayList<Store.Group>();
		for (Store.Group group : store.groups.values()) {
			if (!group.members.contains(me.id) && group.isPrivate == 0 && !group.blackHouse.containsKey(me.id)) {
				others.add(group);
			}
		}
		others.sort((a, b) -> b.members.size() - a.members.size());
		Xml xml = Xml.reply("#200").open("recommend");
		for (Store.Group group : others.subList(0, Math.min(others.size(), Math.max(request.number("groupCount", 20), 1)))) {
			group(xml, "group", store, data, base, group, me);
		}
		return xml.close().toString();
	}

	/** The groups of trackTalsanorID: those it created, its private ones, and those it joined. */
	private static String mine(Store store, Data data, String base, Request request, Store.User me, String type) {
		Store.User user = store.users.get(request.number("trackTalsanorID", me.id));
		if (user == null) {
			return Xml.reply("#311").toString();
		}
		List<Store.Group> created = new ArrayList<Store.Group>(), hidden = new ArrayList<Store.Group>(), joined = new ArrayList<Store.Group>();
		for (Store.Group group : store.groups.values()) {
			if (group.creator == user.id) {
				created.add(group);
			} else if (group.members.contains(user.id)) {
				(group.isPrivate == 1 ? hidden : joined).add(group);
			}
		}
		Xml xml = Xml.reply("#200", "next", 0);
		styled(xml, "createGroups", "Created", created, store, data, base, me, user);
		styled(xml, "privacyGroups", "Private", hidden, store, data, base, me, user);
		styled(xml, "category", "Joined", joined, store, data, base, me, user);
		return xml.toString();
	}

	private static void styled(Xml xml, String element, String name, List<Store.Group> groups, Store store, Data data, String base,
			Store.User me, Store.User user) {
		if (groups.isEmpty()) {
			return;
		}
		xml.open(element, "id", 0, "name", name, "groupCount", groups.size(), "trackTalsanorID", user.id);
		for (Store.Group group : groups) {
			group(xml, "group", store, data, base, group, me);
		}
		xml.close();
	}

	/** The group's posts (its notices among them), newest first, older than createDT when it is not 0, of the section moduleID when it is not 0. */
	private static String timeline(Store store, Data data, String base, Request request, Store.User me, Store.Group group) {
		long before = request.longNumber("createDT", 0);
		int module = request.number("moduleID", 0);
		List<Store.Post> found = new ArrayList<Store.Post>();
		int all = 0;
		for (Store.Post post : store.posts.values()) {
			boolean shown = post.groupId == group.id && (module == 0 || post.moduleId == module);
			all += shown ? 1 : 0;
			if (shown && (before <= 0 || post.created < before)) {
				found.add(0, post);
			}
		}
		int count = Math.max(request.number("count", 20), 1);
		Xml xml = Xml.reply("#200").open("timelines", "count", all, "next", found.size() > count ? 1 : 0);
		for (Store.Post post : found.subList(0, Math.min(count, found.size()))) {
			Social.post(xml, "timeline", store, data, base, post, me, false);
		}
		return xml.close().toString();
	}

	/** Members in the order they joined, after userID when it is not 0. */
	private static String members(Store store, String base, Request request, Store.User me, Store.Group group) {
		List<Integer> ids = new ArrayList<Integer>(group.members);
		int from = ids.indexOf(request.number("userID", 0)) + 1;
		int count = Math.max(request.number("count", 20), 1);
		Xml xml = Xml.reply("#200").open("users", "count", ids.size(), "next", ids.size() > from + count ? "1" : "0");
		for (int id : ids.subList(from, Math.min(ids.size(), from + count))) {
			Social.person(xml, "customer", store, base, store.users.get(id), me,
					"isAdmin", id == group.creator ? 1 : group.deputies.contains(id) ? 2 : 0,
					"groupTitle", id == group.creator ? "Leader" : group.deputies.contains(id) ? "Deputy" : "Member");
		}
		return xml.close().toString();
	}

	private static String blackHouse(Store store, String base, Request request, Store.User me, Store.Group group) {
		if (!isAdmin(group, me)) {
			return Xml.reply("#217").toString();
		}
		long before = request.longNumber("lastTime", 0);
		List<Integer> ids = new ArrayList<Integer>();
		for (java.util.Map.Entry<Integer, Long> banned : group.blackHouse.entrySet()) {
			if (before <= 0 || banned.getValue() < before) {
				ids.add(0, banned.getKey());
			}
		}
		int count = Math.max(request.number("count", 20), 1);
		Xml xml = Xml.reply("#200").open("users", "count", ids.size(), "next", ids.size() > count ? "1" : "0");
		for (int id : ids.subList(0, Math.min(count, ids.size()))) {
			Social.person(xml, "customer", store, base, store.users.get(id), me, "time", group.blackHouse.get(id));
		}
		return xml.close().toString();
	}

	/** 30043 bans userID, 30042 lets it back, 30052 makes it a deputy (type 1) or not (0). */
	private static String manage(Store store, Request request, Store.User me, Store.Group group, String type) {
		Store.User user = store.users.get(request.number("userID", 0));
		boolean allowed = type.equals("30052") ? group.creator == me.id : isAdmin(group, me);
		String result = !allowed ? "#217" : user == null ? "#311" : user.id == group.creator ? "#411" : "#200";
		if (result.equals("#200")) {
			if (type.equals("30043")) {
				group.blackHouse.put(user.id, System.currentTimeMillis());
				group.members.remove(user.id);
				group.deputies.remove(user.id);
			} else if (type.equals("30042")) {
				group.blackHouse.remove(user.id);
			} else if (request.number("type", 1) == 1 && group.members.contains(user.id)) {
				group.deputies.add(user.id);
			} else {
				group.deputies.remove(user.id);
			}
		}
		return Xml.reply(result, "status", result).toString();
	}
}
