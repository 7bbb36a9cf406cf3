// Stands in for the app's back end (part of the replacement server): the web pages that the app's
// web screens show, built from what the server holds and data.xml. Their links use the app's own
// scheme (xiaozumi://..., which the app's screens open) or lead to the next page on this server.
package com.talsanor.stubs.server;

import org.w3c.dom.Element;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

final class Pages {

	private static final String CARD = "/v4-3_user_card/none/";
	private static final String SAVE_CARD = "/v4-3_user_card/save/";

	private Pages() {
	}

	/** The page at the request's path, or null when there is none. */
	static String page(Store held, Data data, String base, Request request) {
		String path = request.path;
		if (path.equals("/app_store.action")) {
			return shop(held, data, base, request);
		}
		if (path.startsWith("/group/")) {
			return group(held, path.substring("/group/".length()));
		}
		if (path.startsWith("/post/")) {
			return post(held, path.substring("/post/".length()).replace("/", ""));
		}
		if (path.startsWith("/zone/")) {
			return zone(data, base, path.substring("/zone/".length()));
		}
		if (path.startsWith("/feedback/")) {
			return feedback(held, request);
		}
		if (path.startsWith(CARD)) {
			return card(held, base, path);
		}
		if (path.equals("/2014/help.html")) {
			StringBuilder body = new StringBuilder();
			for (Element topic : data.list("help")) {
				body.append("<h2>").append(Xml.escape(topic.getAttribute("question"))).append("</h2><p>")
						.append(Xml.escape(topic.getTextContent())).append("</p>");
			}
			return html("Help", body.toString());
		}
		return null;
	}

	/**
	 * Where a short address leads: a group's address (its share link, base/g/number) to the
	 * group's page, base/group/id; null for any other path.
	 */
	static String redirect(Store held, String base, String path) {
		if (path.startsWith(SAVE_CARD)) {
			Store.User owner = cardOwner(held, path.substring(SAVE_CARD.length()));
			if (owner != null) {
				owner.cardSaved = true;
				return "xiaozumi://app_save_eCard?talsanorID=" + owner.id;
			}
		}
		if (path.startsWith("/g/")) {
			for (Store.Group group : held.groups.values()) {
				if (path.substring("/g/".length()).equals(group.number)) {
					return base + "/group/" + group.id;
				}
			}
		}
		return null;
	}

	/**
	 * A user's game card (ServerHost.GET_USER_CARD_LIST, /v4-3_user_card/none/session/viewer/owner/Android):
	 * the owner's name, text, followers and whom they follow. The owner, signed in, also gets a
	 * link that saves the card (then leads to the app's app_save_eCard) and one that shares it
	 * (the app's app_user_shared), with the card's public address and the owner's avatar.
	 */
	private static String card(Store held, String base, String path) {
		String[] part = path.substring(CARD.length()).split("/");
		Store.User owner = part.length > 2 ? held.users.get(Integer.valueOf(part[2])) : null;
		if (owner == null) {
			return null;
		}
		StringBuilder body = new StringBuilder("<p>" + Xml.escape(owner.description == null ? "" : owner.description) + "</p><p>"
				+ Accounts.followers(held, owner) + " followers, following " + owner.following.size() + "</p>");
		if (cardOwner(held, path.substring(CARD.length())) == owner) {
			String shared = base + CARD + "public/0/" + owner.id + "/Android";
			body.append(owner.cardSaved ? "<p>Card saved</p>" : link(base + SAVE_CARD + path.substring(CARD.length()), "Save the card"))
					.append(link("xiaozumi://app_user_shared?url=" + URLEncoder.encode(shared, StandardCharsets.UTF_8) + "&cover="
							+ URLEncoder.encode(Accounts.avatar(base, owner) + ".jpg", StandardCharsets.UTF_8), "Share the card"));
		}
		return html(owner.nickname + "'s game card", body.toString());
	}

	/** The card's owner when the session (session/viewer/owner/...) is the owner's own, else null. */
	private static Store.User cardOwner(Store held, String sessionViewerOwner) {
		String[] part = sessionViewerOwner.split("/");
		Integer signedIn = part.length > 2 ? held.sessions.get(part[0]) : null;
		return signedIn != null && part[1].equals(String.valueOf(signedIn)) && part[2].equals(part[1]) ? held.users.get(signedIn) : null;
	}

	/** A group's page: its name, its text and how many members it has. */
	private static String group(Store held, String id) {
		for (Store.Group group : held.groups.values()) {
			if (String.valueOf(group.id).equals(id)) {
				return html(group.name, "<p>" + Xml.escape(group.description == null ? "" : group.description) + "</p><p>"
						+ group.members.size() + " members</p>");
			}
		}
		return null;
	}

	/** A post's page (its share link, base/post/id, with or without the slash the share adds): its author and its text. */
	private static String post(Store held, String id) {
		Store.Post post = id.matches("\\d+") ? held.posts.get(Long.valueOf(id)) : null;
		return post == null ? null : html(held.users.get(post.author).nickname, "<p>" + Xml.escape(post.text) + "</p>");
	}

	/**
	 * The shop of the signed-in user: the goods for gold coins, each a link to its own page, the
	 * game zones, each a link that the app opens in its zone screen, and a guild number to create
	 * a guild with.
	 */
	private static String shop(Store held, Data data, String base, Request request) {
		Store.User user = held.signedIn(request);
		if (user == null) {
			return html("Shop", "<p>Sign in to see the shop.</p>");
		}
		String self = base + "/app_store.action?talsanorID=" + user.id + "&sessionID=" + request.text("sessionID");
		String goodsID = request.text("goodsID");
		if (!goodsID.isEmpty()) {
			Element goods = data.find("store", "id", goodsID);
			if (goods == null) {
				return html("Shop", "<p>No such goods.</p>" + link(self, "Back to the shop"));
			}
			return html("Goods " + goodsID, "<p>" + goods.getAttribute("gold") + " gold coins, "
					+ goods.getAttribute("count") + " left</p>" + link(self, "Back to the shop"));
		}
		StringBuilder body = new StringBuilder("<h2>Goods</h2>");
		for (Element goods : data.list("store")) {
			body.append(link(self + "&goodsID=" + goods.getAttribute("id"), "Goods " + goods.getAttribute("id") + ": "
					+ goods.getAttribute("gold") + " gold coins"));
		}
		body.append("<h2>Game zones</h2>");
		for (Element zone : data.list("zones")) {
			String id = zone.getAttribute("zoneID");
			body.append(link("xiaozumi://app_game_area?url=zone/" + id + "&id=" + id, zone.getAttribute("name")));
		}
		// a guild number no group has yet (groups get 100000 + their id), for the app's create-guild screen
		long number = 900000 + held.nextId();
		body.append("<h2>Guilds</h2>").append(link("xiaozumi://app_create_guild?gID=" + number + "&gToken=" + held.token(8), "Create a guild"));
		return html("Shop", body.toString());
	}

	/**
	 * A game zone: its name, the game categories, each a link that the app opens in its game list,
	 * and the other zones, each a link that the app opens in a new web screen.
	 */
	private static String zone(Data data, String base, String id) {
		Element zone = data.find("zones", "zoneID", id);
		if (zone == null) {
			return null;
		}
		StringBuilder body = new StringBuilder();
		for (Element type : data.list("gameTypes")) {
			body.append(link("xiaozumi://category?title=" + URLEncoder.encode(type.getAttribute("name"), StandardCharsets.UTF_8)
					+ "&cid=" + type.getAttribute("id"), type.getAttribute("name")));
		}
		body.append("<h2>Other zones</h2>");
		for (Element other : data.list("zones")) {
			if (!other.getAttribute("zoneID").equals(id)) {
				body.append(link("xiaozumi://new_web?path=" + URLEncoder.encode(base + "/zone/" + other.getAttribute("zoneID"),
						StandardCharsets.UTF_8), other.getAttribute("name")));
			}
		}
		return html(zone.getAttribute("name"), body.toString());
	}

	/**
	 * The feedback page (FeedBackActivity's /feedback/none/<time>): a form whose text is sent to
	 * /feedback/send, which keeps it and thanks the sender.
	 */
	private static String feedback(Store held, Request request) {
		String text = request.text("content");
		if (request.path.equals("/feedback/send") && !text.isEmpty()) {
			held.feedback.add(text);
			return html("Thank you", "<p>We got your feedback:</p><p>" + Xml.escape(text) + "</p><p>Feedback received so far: "
					+ held.feedback.size() + "</p>");
		}
		return html("Feedback", "<form action=\"/feedback/send\" method=\"get\"><textarea name=\"content\"></textarea>"
				+ "<input type=\"submit\" value=\"Send\"/></form>");
	}

	private static String link(String href, String text) {
		return "<p><a href=\"" + Xml.escape(href) + "\">" + Xml.escape(text) + "</a></p>";
	}

	private static String html(String title, String body) {
		return "<html><head><title>" + Xml.escape(title) + "</title></head><body><h1>" + Xml.escape(title) + "</h1>"
				+ body + "</body></html>";
	}
}
