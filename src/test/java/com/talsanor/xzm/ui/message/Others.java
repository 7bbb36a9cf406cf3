/*
 * Makes the app's own requests from tests as whichever user Customer says is signed in, so callers
 * sign in first. send wraps an async request in a handler, waits for the reply and asserts that it
 * holds #200. post, like and comment build on send. follow uses a CustomerReq call that returns
 * its result directly.
 */
package com.talsanor.xzm.ui.message;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.netwrok.api.impl.PostReq;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.Like;
import com.talsanor.xzm.vo.PostContent;

import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What other users do through the app's own requests: posts, follows, likes and comments. */
final class Others {

	private Others() {
	}

	/** Sends an async request of the app and returns the reply the server gave. */
	static String send(Consumer<AsyncHttpResponseHandler> request) {
		// One-slot array, so the anonymous handler can set the reply that the wait below polls.
		String[] reply = new String[1];
		request.accept(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				reply[0] = content;
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// A failure becomes non-null text, so the wait ends and the assertion reports the
				// error.
				reply[0] = "failed " + error;
			}
		});
		Screens.waitFor(() -> reply[0] != null);
		// The reply is the assertion's message, shown if it lacks #200.
		assertTrue(reply[0], reply[0].contains("#200"));
		return reply[0];
	}

	static long post(Context app, String text) {
		PostContent content = new PostContent();
		content.setContent(text);
		content.setPostType(5);
		// The new post's id is the first id attribute of digits in the reply; for id="42" this
		// returns 42.
		Matcher id = Pattern.compile("id=\"(\\d+)\"").matcher(send(handler -> new PostReq().sendPostMood(content, app, handler)));
		assertTrue(id.find());
		return Long.parseLong(id.group(1));
	}

	static void follow(Context app, int user) {
		assertEquals("#200", new CustomerReq().followOrDletePerson(user, app, "30157"));
	}

	static void like(Context app, long post, int author) {
		// The signed-in user likes the post, with Customer's current id and nickname sent as the
		// liker.
		send(handler -> new PostReq().postLike(new Like(Customer.talsanorId, Customer.nickName, Customer.talsanorId, 0, 0,
				System.currentTimeMillis(), post, author, 5, post, 0), app, handler));
	}

	static void comment(Context app, long post, int author, String text) {
		send(handler -> new PostReq().postComment(post, author, 5, 0, 0, text, post, "", app, handler));
	}
}
