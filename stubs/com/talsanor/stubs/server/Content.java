// Stands in for the app's back end (part of the replacement server): everything but accounts,
// posts, comments, likes, follows, groups and what the app only reads from the data file.
package com.talsanor.stubs.server;

import org.w3c.dom.Element;

final class Content {

	private Content() {
	}

	/** The reply to a request, or null when the requestType is not one of these. */
	static String handle(Store store, Data data, String base, Request request, String type) {
		Store.User me = store.signedIn(request);
		switch (type) {
		case "30150":
			return me == null ? Xml.reply("#217").toString() : dailyTasks(data);
		case "30161":
			return me == null ? Xml.reply("#217").toString() : homeRecommend(store, data, me, request);
		default:
			return null;
		}
	}

	private static String dailyTasks(Data data) {
		Xml xml = Xml.reply("#200");
		for (Element task : data.list("tasks")) {
			xml.item(task);
		}
		return xml.toString();
	}

	private static String homeRecommend(Store store, Data data, Store.User me, Request request) {
		return Xml.reply("#200").empty("other", "isNext", 0, "liveCount", 0, "taskCount", data.list("tasks").size(),
				"lastEditRecommendID", 0, "lastFriendRecommendID", 0)
				.open("timelines", "count", 0, "next", 0).toString();
	}
}
