// Stands in for the app's back end (part of the replacement server): what the app reads from the
// data file (games, game zones and types, activities, the store, products, cities, daily tasks)
// paged and filtered as each request asks, with what users did to it: followed zones, games they
// recommend, the progress of their daily tasks, orders (which stay unpaid), recommended players
// and photo walls. The official game groups of the data file are seeded into the store here.
package com.talsanor.stubs.server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.w3c.dom.Element;

final class Catalog {

	/** The account that owns the official groups (sys 1 in the app). */
	static final int OFFICIAL = 10000;

	private Catalog() {
	}

	/** Puts the official account and the game groups of the data file into a new store. */
	static void seed(Store store, Data data) {
		Store.User official = new Store.User(OFFICIAL);
		official.nickname = data.officialName;
		official.sys = 1;
		store.users.put(OFFICIAL, official);
		for (Element item : data.list("groups")) {
			Store.Group group = new Store.Group(store.reserve(Long.parseLong(item.getAttribute("groupID"))), OFFICIAL);
			group.name = item.getAttribute("groupName");
			group.number = String.valueOf(100000 + group.id);
			group.gameId = Social.number(item.getAttribute("gameID"));
			group.cover = item.getAttribute("cover").isEmpty() ? null : item.getAttribute("cover");
			group.description = item.getTextContent().trim();
			group.members.add(OFFICIAL);
			store.groups.put(group.id, group);
			Element game = data.find("games", "gameID", item.getAttribute("gameID"));
			if (game != null) {
				game.setAttribute("groupID", String.valueOf(group.id));
			}
		}
		// each daily task's page: a post of the official account that the task names
		for (Element task : data.list("tasks")) {
			Store.Post post = new Store.Post(store.nextId(), OFFICIAL);
			post.postType = 5;
			post.text = task.getElementsByTagName("description").item(0).getTextContent();
			store.posts.put(post.id, post);
			task.setAttribute("postID", String.valueOf(post.id));
			task.setAttribute("postType", "5");
			task.setAttribute("postTalsanorID", String.valueOf(OFFICIAL));
			if (task.getElementsByTagName("params").getLength() == 0) {
				Element params = task.getOwnerDocument().createElement("params");
				params.setTextContent("{\"postType\":5,\"postID\":" + post.id + ",\"postTalsanorID\":" + OFFICIAL + "}");
				task.appendChild(params);
			}
		}
	}

	/** The reply to a request, or null when the requestType is not one of these. */
	static String handle(Store store, Data data, String base, Request request, String type) {
		switch (type) {
		case "30150": case "30061": case "30040": case "30091": case "30120": case "30107": case "30069": case "30070":
		case "30071": case "30115": case "30116": case "30117": case "30118": case "30119": case "30141": case "30149":
		case "30143": case "30142": case "30158": case "635": case "642": case "30092": case "30111":
			break;
		default:
			return null;
		}
		Store.User me = store.signedIn(request);
		if (me == null) {
			return Xml.reply("#515").toString();
		}
		switch (type) {
		case "30150":
			return dailyTasks(store, data, me);
		case "30061": case "30040":
			return games(data.list("games"), request.number("gameID", 0), request.number("count", 20), null);
		case "30091":
			return games(filter(data.list("games"), "recommend", "1"), 0, request.number("count", 20), null);
		case "30120":
			return games(filter(data.list("games"), "supportChallenge", "1"), request.number("gameID", 0), request.number("count", 20), null);
		case "30107": {
			Store.User user = store.users.get(request.number("userID", 0));
			if (user == null) {
				return Xml.reply("#311").toString();
			}
			List<Element> picked = new ArrayList<Element>();
			for (int id : user.games) {
				Element game = data.find("games", "gameID", String.valueOf(id));
				if (game != null) {
					picked.add(game);
				}
			}
			return games(picked, request.number("gameID", 0), request.number("count", 20), "games");
		}
		case "30116":
			return games(filter(data.list("games"), "cid", request.text("cid")), request.number("lastID", 0),
					request.number("count", 20), "games");
		case "30143":
			return games(data.list("games"), request.number("lastID", 0), request.number("count", 20), "games");
		case "30069": {
			Xml xml = Xml.reply("#200");
			for (Element zone : data.list("zones")) {
				xml.item(zone, "isFollow", me.followedZones.contains(Social.number(zone.getAttribute("zoneID"))) ? 1 : 0);
			}
			return xml.toString();
		}
		case "30070": {
			Element zone = data.find("zones", "zoneID", request.text("zoneID"));
			if (zone == null) {
				return Xml.reply("#311").toString();
			}
			if (request.number("type", 1) == 1) {
				me.followedZones.add(request.number("zoneID", 0));
			} else {
				me.followedZones.remove(request.number("zoneID", 0));
			}
			return Xml.reply("#200").empty("other", "isFollow", me.followedZones.contains(request.number("zoneID", 0)) ? 1 : 0).toString();
		}
		case "30071":
			if (data.find("zones", "zoneID", request.text("zoneID")) == null) {
				return Xml.reply("#311").toString();
			}
			return Xml.reply("#200").empty("other", "isFollow", me.followedZones.contains(request.number("zoneID", 0)) ? 1 : 0).toString();
		case "30115": {
			Xml xml = Xml.reply("#200");
			for (Element gameType : data.list("gameTypes")) {
				xml.item(gameType);
			}
			return xml.toString();
		}
		case "30117":
			return activities(data, request);
		case "30118": {
			Xml xml = Xml.reply("#200").open("store");
			List<Element> goods = data.list("store");
			for (Element item : goods.subList(0, Math.min(goods.size(), Math.max(request.number("count", 20), 1)))) {
				xml.item(item);
			}
			return xml.close().toString();
		}
		case "30119":
			return players(store, base, request, me);
		case "30141": {
			Xml xml = Xml.reply("#200").open("products");
			for (Element product : data.list("products")) {
				xml.item(product);
			}
			return xml.close().toString();
		}
		case "30149":
			return order(store, data, request, me);
		case "30142":
			return photoWall(store, base, request, me);
		case "30158":
			return discover(store, data, base, me);
		case "635":
			return cities(data, request.text("name"), request.text("addrId"), request.number("pageRecords", 20));
		case "642":
			return cities(data, null, null, request.number("pageRecords", 20));
		case "30092": {
			int added = 0;
			for (String id : request.text("gameIDS").split("[,;\\s]+")) {
				if (data.find("games", "gameID", id) != null) {
					me.games.add(Social.number(id));
					added++;
				}
			}
			return Xml.reply(added > 0 ? "#200" : "#411").toString();
		}
		default:
			return recommendGame(store, data, request, me);
		}
	}

	private static List<Element> filter(List<Element> items, String attribute, String value) {
		List<Element> found = new ArrayList<Element>();
		for (Element item : items) {
			if (item.getAttribute(attribute).equals(value)) {
				found.add(item);
			}
		}
		return found;
	}

	/** Games after the game afterId (0: from the first), inline or in a games(count, next) list. */
	private static String games(List<Element> games, int afterId, int count, String wrapper) {
		int from = 0;
		for (int i = 0; i < games.size(); i++) {
			from = Social.number(games.get(i).getAttribute("gameID")) == afterId && afterId != 0 ? i + 1 : from;
		}
		count = Math.max(count, 1);
		int next = games.size() > from + count ? 1 : 0;
		Xml xml = Xml.reply("#200", "next", next);
		if (wrapper != null) {
			xml.open(wrapper, "count", games.size(), "next", next);
		}
		for (Element game : games.subList(Math.min(from, games.size()), Math.min(games.size(), from + count))) {
			xml.item(game);
		}
		if (wrapper != null) {
			xml.close();
		} else {
			xml.empty("other", "isNext", next);
		}
		return xml.toString();
	}

	private static String activities(Data data, Request request) {
		List<Element> items = data.list("activities");
		int from = 0, after = request.number("prevID", 0);
		for (int i = 0; i < items.size(); i++) {
			from = after != 0 && Social.number(items.get(i).getAttribute("id")) == after ? i + 1 : from;
		}
		int count = Math.max(request.number("count", 20), 1);
		long now = System.currentTimeMillis();
		Xml xml = Xml.reply("#200").open("gameActivity", "count", items.size(), "next", items.size() > from + count ? 1 : 0);
		for (Element item : items.subList(Math.min(from, items.size()), Math.min(items.size(), from + count))) {
			long end = Long.parseLong(item.getAttribute("endTime").isEmpty() ? "0" : item.getAttribute("endTime"));
			xml.item(item, "end", end != 0 && end < now ? 1 : 0);
		}
		return xml.close().toString();
	}

	/** Players to meet: the members with the most followers, not itself nor those it follows. */
	private static String players(Store store, String base, Request request, Store.User me) {
		List<Store.User> players = new ArrayList<Store.User>();
		for (Store.User user : store.users.values()) {
			if (user != me && user.memberType == 0 && user.sys == 0 && !me.following.contains(user.id)) {
				players.add(user);
			}
		}
		players.sort((a, b) -> Accounts.followers(store, b) - Accounts.followers(store, a));
		int from = Math.max(request.number("orderNo", 0), 0), count = Math.max(request.number("count", 20), 1);
		Xml xml = Xml.reply("#200").open("users", "count", players.size(), "next", players.size() > from + count ? 1 : 0);
		for (Store.User user : players.subList(Math.min(from, players.size()), Math.min(players.size(), from + count))) {
			xml.empty("user", "talsanorID", user.id, "nickName", user.nickname, "avatar", Accounts.avatar(base, user));
		}
		return xml.close().toString();
	}

	private static String order(Store store, Data data, Request request, Store.User me) {
		Element product = data.find("products", "id", request.text("productID"));
		if (product == null) {
			return Xml.reply("#311").toString();
		}
		Store.Order order = new Store.Order("WD" + System.currentTimeMillis() + store.nextId(), me.id, product.getAttribute("id"),
				product.getAttribute("rmb"), request.number("orderType", 0));
		store.orders.add(order);
		return Xml.reply("#200").empty("order", "id", order.id, "productID", order.productId, "rmb", order.rmb, "type", order.type).toString();
	}

	/**
	 * The photo wall: each user with album photos once, with the newest of them, the users of the
	 * newest photos first; after the user userID when it is not 0 (the app pages by the last
	 * owner shown).
	 */
	private static String photoWall(Store store, String base, Request request, Store.User me) {
		int after = request.number("userID", 0);
		List<Store.AlbumPhoto> photos = new ArrayList<Store.AlbumPhoto>();
		List<Integer> owners = new ArrayList<Integer>();
		for (Store.AlbumPhoto photo : store.album.values()) {
			owners.remove((Integer) photo.owner);
			owners.add(0, photo.owner);
			photos.removeIf(shown -> shown.owner == photo.owner);
			photos.add(0, photo);
		}
		photos = photos.subList(after == 0 ? 0 : owners.indexOf(after) + 1, photos.size());
		int count = Math.max(request.number("count", 9), 1);
		Xml xml = Xml.reply("#200").open("hotPhotoWall", "count", photos.size(), "next", photos.size() > count ? 1 : 0);
		for (Store.AlbumPhoto photo : photos.subList(0, Math.min(count, photos.size()))) {
			Store.User owner = store.users.get(photo.owner);
			xml.open("photoWall");
			Social.person(xml, "customer", store, base, owner, me);
			xml.empty("photo", "pID", photo.id, "path", photo.path, "w", photo.w, "h", photo.h).close();
		}
		return xml.close().toString();
	}

	private static String discover(Store store, Data data, String base, Store.User me) {
		Xml xml = Xml.reply("#200").open("users");
		int left = 8;
		for (Store.User user : store.users.values()) {
			if (left > 0 && user != me && user.memberType == 0 && user.sys == 0) {
				xml.empty("user", "talsanorID", user.id, "nickName", user.nickname, "avatar", Accounts.avatar(base, user));
				left--;
			}
		}
		xml.close().open("gameActivity");
		for (Element activity : data.list("activities")) {
			xml.item(activity);
		}
		xml.close().open("games", "count", data.list("games").size(), "next", 0);
		for (Element game : filter(data.list("games"), "recommend", "1")) {
			xml.item(game);
		}
		return xml.close().toString();
	}

	/** Cities whose names hold name (in the province addrId when given), or the hot cities. */
	private static String cities(Data data, String name, String addrId, int pageRecords) {
		Xml xml = Xml.reply("#200");
		int left = Math.max(pageRecords, 1);
		for (Element city : data.list("cities")) {
			boolean match = name == null ? city.getAttribute("hot").equals("1")
					: (city.getAttribute("cityName").contains(name) || city.getAttribute("cityNameEn").toLowerCase().contains(name.toLowerCase()))
							&& (addrId == null || addrId.isEmpty() || addrId.equals("0") || city.getAttribute("provinceId").equals(addrId));
			if (match && left-- > 0) {
				xml.item(city);
			}
		}
		return xml.toString();
	}

	/** Recommends a game in a post (type 6) with its words and pictures (paths). */
	private static String recommendGame(Store store, Data data, Request request, Store.User me) {
		Element game = data.find("games", "gameID", request.text("gameID"));
		if (game == null) {
			return Xml.reply("#311").toString();
		}
		Store.Post post = new Store.Post(store.nextId(), me.id);
		post.postType = 6;
		post.gameId = Social.number(request.text("gameID"));
		post.text = request.text("content");
		post.quoteOf = request.longNumber("postID", 0);
		for (String path : request.text("paths").split("[,;]+")) {
			if (path.trim().startsWith("http")) {
				post.photos.add(new Store.Photo(path.trim(), 0, 0));
			}
		}
		store.posts.put(post.id, post);
		me.games.add(post.gameId);
		Store.Post quoted = store.posts.get(post.quoteOf);
		if (quoted != null) {
			quoted.recommendCount++;
		}
		return Xml.reply("#200", "id", post.id).toString();
	}

	/**
	 * The daily tasks of the data file with the user's progress today: the kind attribute names
	 * what counts (post, comment, like, follow), totalCount how many.
	 */
	private static String dailyTasks(Store store, Data data, Store.User me) {
		Xml xml = Xml.reply("#200");
		for (Element task : data.list("tasks")) {
			int total = Math.max(Social.number(task.getAttribute("totalCount")), 1);
			int done = Math.min(total, doneToday(store, me, task.getAttribute("kind")));
			xml.item(task, "finishedCount", done, "finished", done >= total ? 1 : 0);
		}
		return xml.toString();
	}

	/** The daily tasks not finished yet (the home page shows their number). */
	static int openTasks(Store store, Data data, Store.User me) {
		int open = 0;
		for (Element task : data.list("tasks")) {
			open += doneToday(store, me, task.getAttribute("kind")) < Math.max(Social.number(task.getAttribute("totalCount")), 1) ? 1 : 0;
		}
		return open;
	}

	private static int doneToday(Store store, Store.User me, String kind) {
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		long today = midnight.getTimeInMillis();
		int count = 0;
		for (Store.Post post : store.posts.values()) {
			count += kind.equals("post") && post.author == me.id && post.created >= today ? 1 : 0;
			for (Store.Comment comment : post.comments) {
				count += kind.equals("comment") && comment.author == me.id && comment.created >= today ? 1 : 0;
			}
		}
		for (Store.Notice notice : store.notices) {
			count += notice.actor == me.id && notice.created >= today
					&& (kind.equals("like") && notice.type == 4 || kind.equals("follow") && notice.type == 2) ? 1 : 0;
		}
		return count;
	}
}
