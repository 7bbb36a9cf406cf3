// Stands in for the app's back end (part of the replacement server): PK challenges on games
// (start one, invite friends, join or refuse, list them, a game group's challenges), a game
// group's rankings and the posts that recommend its game. A user starts at most one challenge in
// 30 minutes (#443) and five a day (#444); without a signed-in session #515.
package com.talsanor.stubs.server;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

final class Challenges {

	private Challenges() {
	}

	/** The reply to a request, or null when the requestType is not one of these. */
	static String handle(Store store, Data data, String base, Request request, String type) {
		switch (type) {
		case "30121": case "30128": case "30122": case "30129": case "30138": case "30125": case "30127": case "30112":
			break;
		default:
			return null;
		}
		Store.User me = store.signedIn(request);
		if (me == null) {
			return Xml.reply("#515").toString();
		}
		switch (type) {
		case "30121":
			return start(store, data, request, me);
		case "30128":
			return lists(store, data, base, request, me);
		case "30125":
			return ofGame(store, data, base, request, me);
		case "30127":
			return rankings(store, base, request, me);
		case "30112":
			return recommendations(store, data, base, request, me);
		}
		Store.Challenge challenge = store.challenges.get(request.longNumber("pid", 0));
		if (challenge == null) {
			return Xml.reply("#311").toString();
		}
		switch (type) {
		case "30122": {
			Xml xml = Xml.reply("#200");
			Element game = data.find("games", "gameID", String.valueOf(challenge.gameId));
			if (game != null) {
				xml.item(game);
			}
			return activity(xml, store, data, base, challenge, me, true).empty("other", "isNext", 0).toString();
		}
		case "30129":
			if (challenge.end() < System.currentTimeMillis()) {
				return Xml.reply("#513").toString();
			}
			if (request.number("type", 1) == 1) {
				challenge.joined.add(me.id);
				challenge.refused.remove(me.id);
				challenge.invited.remove(me.id);
			} else if (challenge.creator != me.id) {
				challenge.refused.add(me.id);
				challenge.joined.remove(me.id);
				challenge.invited.remove(me.id);
			}
			return Xml.reply("#200").toString();
		default:
			if (!challenge.joined.contains(me.id)) {
				return Xml.reply("#217").toString();
			}
			invite(store, challenge, request.text("userIDS"));
			return Xml.reply("#200").toString();
		}
	}

	private static void invite(Store store, Store.Challenge challenge, String ids) {
		for (String id : ids.split("[\\[\\],;\\s]+")) {
			Store.User user = store.users.get(Social.number(id));
			if (user != null && !challenge.joined.contains(user.id)) {
				challenge.invited.add(user.id);
			}
		}
	}

	/** time is how many minutes it runs, text its title, cid the game's win condition (one of its conditions). */
	private static String start(Store store, Data data, Request request, Store.User me) {
		Element game = data.find("games", "gameID", request.text("gameID"));
		int minutes = request.number("time", -1);
		if (game == null || minutes <= 0 || request.text("text").isEmpty()) {
			return Xml.reply("#411").toString();
		}
		long now = System.currentTimeMillis(), today = now - now % (24 * 3600 * 1000L);
		int startedToday = 0;
		for (Store.Challenge old : store.challenges.values()) {
			if (old.creator == me.id) {
				if (now - old.created < 30 * 60 * 1000L) {
					return Xml.reply("#443").toString();
				}
				startedToday += old.created >= today ? 1 : 0;
			}
		}
		if (startedToday >= 5) {
			return Xml.reply("#444").toString();
		}
		Store.Challenge challenge = new Store.Challenge(store.nextId(), me.id, Social.number(request.text("gameID")));
		challenge.title = request.text("text");
		challenge.content = request.text("content");
		challenge.remark = request.text("remark");
		challenge.condition = "";
		org.w3c.dom.NodeList conditions = game.getElementsByTagName("condition");
		for (int i = 0; i < conditions.getLength(); i++) {
			Element condition = (Element) conditions.item(i);
			if (condition.getAttribute("conditionID").equals(request.text("cid"))) {
				challenge.condition = condition.getAttribute("name");
			}
		}
		challenge.minutes = minutes;
		challenge.type = request.number("type", 0);
		challenge.joined.add(me.id);
		invite(store, challenge, request.text("userIDS"));
		store.challenges.put(challenge.id, challenge);
		return Xml.reply("#200", "id", challenge.id).toString();
	}

	/** A challenge (GameActivitys); with details the joined and invited members inside. */
	private static Xml activity(Xml xml, Store store, Data data, String base, Store.Challenge challenge, Store.User me, boolean details) {
		Element game = data.find("games", "gameID", String.valueOf(challenge.gameId));
		long end = challenge.end();
		xml.open("activity", "id", challenge.id, "title", challenge.title, "cover", game != null ? game.getAttribute("logo") : null,
				"type", challenge.creator == Catalog.OFFICIAL ? 1 : 0, "talsanorID", challenge.creator, "joinCount", challenge.joined.size(),
				"startTime", challenge.created, "endTime", end, "end", end < System.currentTimeMillis() ? 1 : 0,
				"status", challenge.joined.contains(me.id) ? 1 : challenge.refused.contains(me.id) ? -1 : 0,
				"winCondition", challenge.condition, "waitText", names(store, challenge.invited), "refuseText", names(store, challenge.refused));
		xml.text("content", challenge.content);
		if (game != null) {
			xml.item(game);
		}
		boolean joined = challenge.joined.contains(me.id);
		xml.empty("operat", "chat", joined ? 1 : 0, "invite", joined ? 1 : 0, "share", 1);
		xml.open("join", "count", challenge.joined.size(), "next", 0);
		for (int id : challenge.joined) {
			Accounts.customer(xml, store, base, store.users.get(id), null, me);
		}
		xml.close().open("invite", "count", details ? challenge.invited.size() : 0, "next", 0);
		if (details) {
			for (int id : challenge.invited) {
				Accounts.customer(xml, store, base, store.users.get(id), null, me);
			}
		}
		xml.close();
		for (int id : challenge.joined) {
			xml.empty("customer", "talsanorID", id, "avatar", Accounts.avatar(base, store.users.get(id)));
		}
		return xml.close();
	}

	private static String names(Store store, java.util.Set<Integer> ids) {
		StringBuilder names = new StringBuilder();
		for (int id : ids) {
			names.append(names.length() > 0 ? ", " : "").append(store.users.get(id).nickname);
		}
		return names.toString();
	}

	/**
	 * Challenges running (type 1) or over (type 0): those it started (creates), joined (join), of
	 * people it follows or that invite it (friends), and the official ones.
	 */
	private static String lists(Store store, Data data, String base, Request request, Store.User me) {
		boolean running = request.number("type", 1) == 1;
		long now = System.currentTimeMillis();
		List<Store.Challenge> creates = new ArrayList<Store.Challenge>(), join = new ArrayList<Store.Challenge>(),
				friends = new ArrayList<Store.Challenge>(), official = new ArrayList<Store.Challenge>();
		for (Store.Challenge challenge : store.challenges.values()) {
			if ((challenge.end() >= now) != running) {
				continue;
			}
			if (challenge.creator == Catalog.OFFICIAL) {
				official.add(0, challenge);
			} else if (challenge.creator == me.id) {
				creates.add(0, challenge);
			} else if (challenge.joined.contains(me.id)) {
				join.add(0, challenge);
			} else if (challenge.invited.contains(me.id) || me.following.contains(challenge.creator)) {
				friends.add(0, challenge);
			}
		}
		int count = Math.max(request.number("count", 20), 1);
		boolean more = creates.size() > count || join.size() > count || friends.size() > count || official.size() > count;
		Xml xml = Xml.reply("#200").empty("other", "isNext", more ? 1 : 0);
		dekaron(xml, "creates", creates, count, store, data, base, me);
		dekaron(xml, "join", join, count, store, data, base, me);
		dekaron(xml, "friends", friends, count, store, data, base, me);
		dekaron(xml, "official", official, count, store, data, base, me);
		return xml.toString();
	}

	private static void dekaron(Xml xml, String element, List<Store.Challenge> challenges, int count, Store store, Data data,
			String base, Store.User me) {
		xml.open(element, "count", challenges.size(), "next", challenges.size() > count ? 1 : 0);
		for (Store.Challenge challenge : challenges.subList(0, Math.min(count, challenges.size()))) {
			activity(xml, store, data, base, challenge, me, false);
		}
		xml.close();
	}

	/** The challenges on the game of a game group (groupID), newest first, before prevID. */
	private static String ofGame(Store store, Data data, String base, Request request, Store.User me) {
		Store.Group group = store.groups.get(request.longNumber("groupID", 0));
		int gameId = group != null ? group.gameId : request.number("groupID", 0);
		long before = request.longNumber("prevID", 0);
		List<Store.Challenge> found = new ArrayList<Store.Challenge>();
		for (Store.Challenge challenge : store.challenges.values()) {
			if (challenge.gameId == gameId && (before <= 0 || challenge.id < before)) {
				found.add(0, challenge);
			}
		}
		int count = Math.max(request.number("count", 10), 1);
		Xml xml = Xml.reply("#200").open("gameActivity", "count", found.size(), "next", found.size() > count ? 1 : 0);
		for (Store.Challenge challenge : found.subList(0, Math.min(count, found.size()))) {
			activity(xml, store, data, base, challenge, me, false);
		}
		return xml.close().toString();
	}

	/** A group's rankings: its members by posts in the group and by likes on them; among the viewer and whom it follows (friend), and all (world). */
	private static String rankings(Store store, String base, Request request, Store.User me) {
		Store.Group group = store.groups.get(request.longNumber("groupID", 0));
		if (group == null) {
			return Xml.reply("#311").toString();
		}
		Xml xml = Xml.reply("#200");
		for (String kind : new String[] { "Posts", "Likes" }) {
			List<int[]> scores = new ArrayList<int[]>();
			for (int id : group.members) {
				int score = 0;
				for (Store.Post post : store.posts.values()) {
					if (post.groupId == group.id && post.author == id) {
						score += kind.equals("Posts") ? 1 : post.likes.size();
					}
				}
				scores.add(new int[] { id, score });
			}
			scores.sort((a, b) -> b[1] - a[1]);
			List<int[]> friends = new ArrayList<int[]>();
			for (int[] score : scores) {
				if (score[0] == me.id || me.following.contains(score[0])) {
					friends.add(score);
				}
			}
			xml.open("Leaderboard", "name", kind);
			for (List<int[]> board : List.of(friends, scores)) {
				xml.open(board == friends ? "friend" : "world", "count", board.size());
				for (int[] score : board.subList(0, Math.min(board.size(), Math.max(request.number("count", 20), 20)))) {
					Social.person(xml, "customer", store, base, store.users.get(score[0]), me, "scores", score[1], "ranking", board.indexOf(score) + 1);
				}
				xml.close();
			}
			xml.close();
		}
		return xml.toString();
	}

	/** Posts recommending the game of a game group: type 1 by people it follows (friend), 2 by the others. */
	private static String recommendations(Store store, Data data, String base, Request request, Store.User me) {
		Store.Group group = store.groups.get(request.longNumber("groupID", 0));
		if (group == null) {
			return Xml.reply("#311").toString();
		}
		boolean friends = request.number("type", 1) == 1;
		long before = request.longNumber("pid", 0);
		List<Store.Post> found = Social.posts(store, before, post -> post.gameId == group.gameId && post.gameId != 0
				&& me.following.contains(post.author) == friends);
		int count = Math.max(request.number("count", 20), 1);
		Xml xml = Xml.reply("#200").open(friends ? "friend" : "other", "count", found.size(), "next", found.size() > count ? 1 : 0);
		for (Store.Post post : found.subList(0, Math.min(count, found.size()))) {
			Social.post(xml, "timeline", store, data, base, post, me, false);
		}
		return xml.close().toString();
	}
}
