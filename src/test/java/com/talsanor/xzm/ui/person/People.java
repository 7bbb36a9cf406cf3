package com.talsanor.xzm.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.netwrok.api.impl.PostReq;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.signin.SignUps;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.CustomerInfo;
import com.talsanor.xzm.vo.PostContent;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.RuntimeEnvironment;

/** People who sign in through the screens and write posts through the app's own requests. */
public final class People {

	static final String PASSWORD = Chats.PASSWORD;

	private People() {
	}

	/** Signs up a new phone account, signs in on the phone sign-in screen and opens MainActivity. */
	static MainActivity signInToMain(String phone) throws Exception {
		Utils.clearCustomerData(app());
		return Chats.signIn(phone, SignUps.byPhone(phone, PASSWORD));
	}

	/** Signs in as this phone's account (signed up earlier) through the app's sign-in request. */
	public static void signIn(String phone) {
		Utils.clearCustomerData(app());
		assertEquals("#200", new CustomerReq().login(phone, Utils.getMd5Hash(PASSWORD), app()));
	}

	/** Writes a text post as the signed-in user, as the post screen sends it; returns the post's id. */
	public static long post(String text) {
		PostContent content = new PostContent();
		content.setContent(text);
		content.setPostType(5);
		String reply = send(handler -> new PostReq().sendPostOnlyText(content, app(), handler));
		return Long.parseLong(reply.replaceAll("(?s).* id=\"(\\d+)\".*", "$1"));
	}

	/** Sends one of the app's asynchronous requests and returns the body of its reply. */
	public static String send(Consumer<AsyncHttpResponseHandler> request) {
		String[] reply = new String[1];
		request.accept(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String body) {
				reply[0] = body;
			}
		});
		Screens.waitFor(() -> reply[0] != null);
		return reply[0];
	}

	/** The first shown view (in order) whose text is this one. */
	static View shownText(View root, String text) {
		if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = shownText(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	public static View waitForText(Activity screen, String text) {
		View[] found = new View[1];
		Screens.waitFor(() -> frames() && (found[0] = shownText(screen.getWindow().getDecorView(), text)) != null);
		return found[0];
	}

	/** Lets the frames run that lay out new list rows; true. */
	static boolean frames() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		return true;
	}

	/** The view with this id in the list row (or other group) that holds the given view. */
	public static View row(View inRow, int id) {
		View found = null;
		for (View at = inRow; found == null; at = (View) at.getParent())
			found = at.findViewById(id);
		return found;
	}

	/** The user's profile as the server holds it now, through the app's profile request. */
	static CustomerInfo profile(int user) {
		assertEquals("#200", new CustomerReq().reqUserProfile(app(), user, "", 3, new CustomerInfo()));
		return (CustomerInfo) new CommonService(app()).commonGetObjectData(9, user);
	}

	/** Gives the caller the result that the finished screen set, as the system does. */
	static void returnResult(Activity finished, Activity caller) {
		shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
				shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		Screens.idle();
	}

	/** Taps the list row that holds the given view, as a user taps an item. */
	public static void tapRow(View inRow) {
		View row = inRow;
		while (!(row.getParent() instanceof ListView))
			row = (View) row.getParent();
		ListView list = (ListView) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		Screens.idle();
	}

	/** Lets the web view load its page as a browser would and returns the page's HTML. */
	static String page(WebView view) throws IOException {
		if (shadowOf(view).getWebViewClient() != null)
			Screens.browse(view);
		try (InputStream in = new URL(shadowOf(view).getLastLoadedUrl()).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Fills the field of the page's form and sends it, as the browser does; returns the page that answers. */
	static String submit(WebView view, String field, String value) throws IOException {
		Matcher form = Pattern.compile("<form action=\"([^\"]*)\"").matcher(page(view));
		assertTrue(form.find());
		view.loadUrl(new URL(new URL(shadowOf(view).getLastLoadedUrl()), form.group(1)) + "?" + field + "="
				+ URLEncoder.encode(value, StandardCharsets.UTF_8));
		return page(view);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}
}
