package com.talsanor.xzm.ui.person;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.ListView;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talsanor.stubs.chat.ChatServer;
import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.chat.network.InitChatConnection;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.chat.MyGroupChatActivity;
import com.talsanor.xzm.ui.discover.SearchActivity;
import com.talsanor.xzm.ui.signin.PhoneLoginActivity;
import com.talsanor.xzm.ui.signin.SignUps;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Two users in one test, each on their own device: each signs in on the phone sign-in screen, and
 * the connection of the user who signed in earlier stays open and keeps receiving, as on that
 * user's own device, while the screens act for the user who signed in last.
 */
public final class Chats {

	public static final String PASSWORD = "secret12";

	/** What the device's player was given to play. */
	public static final List<DataSource> played = new CopyOnWriteArrayList<DataSource>();

	private Chats() {
	}

	/** Signs in and waits for the main screen's chat login of this user. */
	public static MainActivity signIn(String phone, int id) throws Exception {
		// the earlier device's connection check is its own: this device logs its own user in
		InitChatConnection.stopBackgroundTimer();
		// the device's player: every sound (the app's own, a downloaded voice) plays for a second
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		PhoneLoginActivity login = Screens.start(PhoneLoginActivity.class, null);
		SignUps.type(login, phone, PASSWORD);
		Screens.tap(login, R.id.signin_btn);
		MainActivity main = next(login, MainActivity.class);
		Screens.waitFor(() -> ChatServer.isOnline(id));
		return main;
	}

	/** Starts the screen of this class that was started, past others that screens started meanwhile. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent next;
		do
			next = Screens.waitForNext(from);
		while (!screen.getName().equals(next.getComponent().getClassName()));
		return Screens.start(screen, next);
	}

	/** Finds the user by name with the main screen's search and opens their page. */
	public static UserActivity userPage(MainActivity main, String nickName) throws Exception {
		Screens.tap(main, R.id.ll_action_create_group);
		SearchActivity search = next(main, SearchActivity.class);
		Screens.tap(search, R.id.btn_tab_person);
		Screens.type(search, R.id.searchEdit, nickName);
		((TextView) search.findViewById(R.id.searchEdit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView people = search.findViewById(R.id.searchPersonList);
		Screens.waitFor(() -> people.getAdapter().getCount() > 0);
		people.performItemClick(null, 0, 0);
		UserActivity page = next(search, UserActivity.class);
		loaded(page);
		assertEquals(nickName, text(page, R.id.profile_name));
		return page;
	}

	/**
	 * Waits until the user's page has the profile it loads from the network: it shows the one it
	 * keeps first, and a tap before the load ends acts on the profile that the load replaces.
	 */
	public static void loaded(UserActivity page) {
		Screens.waitFor(() -> ((AsyncTask<?, ?, ?>) ReflectionHelpers.getField(page, "task")).getStatus() == AsyncTask.Status.FINISHED);
	}

	/**
	 * Opens the chat with the user from their page's chat button, once it has loaded what it
	 * keeps and the switches as the chat server holds them.
	 */
	public static PersonChatActivity chatWith(MainActivity main, String nickName) throws Exception {
		UserActivity page = userPage(main, nickName);
		Screens.tap(page, R.id.bottom_chat);
		PersonChatActivity chat = next(page, PersonChatActivity.class);
		Screens.waitFor(() -> chat.findViewById(R.id.ll_loading_layout).getVisibility() == View.GONE);
		return chat;
	}

	/** Follows the user from their page, which makes them a friend to choose for a group chat. */
	public static void follow(MainActivity main, String nickName) throws Exception {
		UserActivity page = userPage(main, nickName);
		String before = text(page, R.id.bottom_follow_text);
		Screens.tap(page, R.id.bottom_follow);
		Screens.waitFor(() -> !before.equals(text(page, R.id.bottom_follow_text)));
	}

	/** The main screen's messages tab, its contacts page and there the user's group chats. */
	public static MyGroupChatActivity myGroupChats(MainActivity main) throws Exception {
		Activity messages = Screens.tab(main, 1);
		// its pager's second page: the contacts
		((ViewGroup) messages.findViewById(R.id.viewpager)).getChildAt(1).findViewById(R.id.rl_my_groups).performClick();
		return next(main, MyGroupChatActivity.class);
	}

	/** Gives the caller the result the screen it started for a result has finished with. */
	public static void returnTo(Activity caller, Activity finished) {
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		Screens.idle();
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The rows of the chat's message list, as its adapter draws them. */
	public static List<View> rows(Activity chat) {
		ListView list = list(chat);
		List<View> rows = new ArrayList<View>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
			rows.add(list.getAdapter().getView(i, null, list));
		return rows;
	}

	public static ListView list(Activity chat) {
		return ((PullToRefreshListView) chat.findViewById(R.id.mTrackListView)).getRefreshableView();
	}

	/** The view itself or the first view of this class inside it. */
	public static <T extends View> T first(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = first(((ViewGroup) view).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Scrolls the screen's list to its top and pulls it down, as a finger does, until what the
	 * pull loads is there (pulled again, as a user would, when a pull didn't take).
	 */
	public static void pull(Activity screen, BooleanSupplier loaded) {
		for (int pull = 1; !loaded.getAsBoolean(); pull++)
			try {
				list(screen).setSelection(0);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				Screens.pull(screen.findViewById(R.id.mTrackListView));
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				Screens.waitFor(loaded);
			} catch (AssertionError e) {
				if (pull == 3)
					throw e;
			}
	}

	/** Whether a row of the chat shows the text. */
	public static boolean shows(Activity chat, String text) {
		for (View row : rows(chat))
			if (showing(row, text) != null)
				return true;
		return false;
	}

	/** The shown TextView in the view that shows the text. */
	public static TextView showing(View view, String text) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE && text.equals(((TextView) view).getText().toString()))
			return (TextView) view;
		for (int i = 0; view instanceof ViewGroup && view.getVisibility() == View.VISIBLE && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = showing(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}
}
