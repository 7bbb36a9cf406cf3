/*
 * Drives the app's person pages in Robolectric against a live server: each test signs up fresh
 * users through SignUps, signs in through People, moves between screens with Screens.tap and
 * Screens.follow, then checks both what the screen shows and what the server holds, read back
 * through the app's own request classes. userWithAPost and pageFromTheirPost together let a
 * second, newly signed-in user reach another user's page from the avatar beside that user's post
 * on the home timeline. Customer.talsanorId holds the signed-in user's id and changes on every
 * sign-in, so tests read it right after the sign-in they mean.
 */
package com.talsanor.xzm.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.netwrok.api.impl.NoticeReq;
import com.talsanor.xzm.netwrok.api.impl.PostReq;
import com.talsanor.xzm.netwrok.api.impl.ShareReq;
import com.talsanor.xzm.vo.group.PersonItem;

import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.share.ShareTest;
import com.talsanor.xzm.ui.signin.SignUps;
import com.talsanor.xzm.vo.Customer;
import com.tencent.tauth.Tencent;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
// tall enough that the page's first posts show below its header
@Config(qualifiers = "h1000dp")
public class PersonPagesTest {

	@Test
	public void myPageShowsMyProfileAndPosts() throws Exception {
		String phone = SignUps.newPhone();
		MainActivity main = People.signInToMain(phone);
		String words = "First words " + System.nanoTime();
		People.post(words);

		// ll_action_list on the main screen opens the signed-in user's own page; follow returns
		// the activity that tap started.
		Screens.tap(main, R.id.ll_action_list);
		Activity page = Screens.follow(main);
		// Waits until the post's text shows before reading the header, which expects exactly the
		// one post just written, hence "( 1 )".
		People.waitForText(page, words);
		// A user signed up by phone is expected to be named "p" followed by that phone.
		assertEquals("p" + phone, People.text(page, R.id.profile_name));
		assertEquals("( 1 )", People.text(page, R.id.profile_person_activity_count));

		Screens.tap(page, R.id.profile_show_all);
		Activity profile = Screens.follow(page);
		assertEquals("p" + phone, People.text(profile, R.id.user_profile_nickname));
	}

	@Test
	public void myGameCardOpensFromMyPageAndIsSharedAndSaved() throws Exception {
		String phone = SignUps.newPhone();
		MainActivity main = People.signInToMain(phone);
		Screens.tap(main, R.id.ll_action_list);
		Activity page = Screens.follow(main);
		Screens.tap(page, R.id.ll_user_card);
		UserCardURLViewActivity card = Screens.follow(page, UserCardURLViewActivity.class);
		assertEquals("p" + phone, People.text(card, R.id.tvTitle));
		// The card page sits in a WebView wrapped in a pull-to-refresh view, so the inner view is
		// unwrapped first.
		WebView view = ((PullToRefreshWebView) card.findViewById(R.id.mTrackListView)).getRefreshableView();

		// a file input on the card page asks for a picture, as a WebView of Android 5 or later asks
		Uri[][] chosen = new Uri[1][];
		// The callback stores the chosen URIs in chosen[0]; a true return means the page's chrome
		// client took the request and will answer the callback.
		assertTrue(shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> chosen[0] = uris, null));
		Screens.chooseDialogItem(0);
		Screens.answerPicture(card);
		// Choosing the first dialog item and answering with one picture hands back exactly one
		// URI.
		assertEquals(1, chosen[0].length);

		// its share link hands the card's public address and my avatar to the card screen's share panel
		Screens.tapLink(view, "Share the card");
		assertEquals(UserShareActivity.class, Screens.follow(card).getClass());
		ShareTest.choose(card, R.string.qq_fri);
		Bundle qq = Tencent.lastShared();
		assertEquals(card.getString(R.string.share_user_card), qq.getString("title"));
		assertEquals(card.getString(R.string.game_card_invite, "p" + phone), qq.getString("summary"));
		// The link ends with the card path, the signed-in user's id and "Android".
		assertTrue(qq.getString("targetUrl"), qq.getString("targetUrl").endsWith("/v4-3_user_card/none/public/0/" + Customer.talsanorId + "/Android"));

		// saving goes through the server to the app's save link, which closes the card screen
		Screens.tapLink(view, "Save the card");
		Screens.browse(view);
		assertEquals(SaveCardActivity.class, Screens.follow(card).getClass());
		// Following the save link ends the card screen.
		assertTrue(card.isFinishing());
		Screens.tap(page, R.id.ll_user_card);
		// Reopening the card gives a fresh WebView; its last loaded URL is fetched directly to
		// show the server kept the save.
		WebView again = ((PullToRefreshWebView) Screens.follow(page).findViewById(R.id.mTrackListView)).getRefreshableView();
		try (InputStream in = new URL(shadowOf(again).getLastLoadedUrl()).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Card saved"));
		}
	}

	@Test
	public void aUsersPageOpensFromAPostFollowsUnfollowsAndListsTheirGames() throws Exception {
		String phone = SignUps.newPhone();
		String words = "Their words " + System.nanoTime();
		int user = userWithAPost(phone, words);
		// Still signed in as the author after userWithAPost, so the recommended games belong to
		// that user and later show on their games screen.
		People.send(handler -> new PostReq().selectRecommendGame("1,3", People.app(), handler));

		// A different new user signs in; me therefore holds the viewer's id, not the author's.
		MainActivity main = People.signInToMain(SignUps.newPhone());
		int me = Customer.talsanorId;
		Activity page = pageFromTheirPost(main, words);
		assertEquals("p" + phone, People.text(page, R.id.profile_name));
		assertEquals(SignUps.text(R.string.add_friend), People.text(page, R.id.bottom_follow_text));

		assertEquals(SignUps.text(R.string.add_success), Screens.tapForToast(page, R.id.bottom_follow));
		assertEquals(SignUps.text(R.string.friend_added), People.text(page, R.id.bottom_follow_text));
		// Both sides are checked on the server: the author's fan count and the viewer's following
		// list.
		assertEquals(1, fans(user));
		assertTrue(following().contains(user));

		// Tapping again while following asks for confirmation; ll_sure confirms the unfollow.
		Screens.tap(page, R.id.bottom_follow);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick();
		Screens.waitForToast(SignUps.text(R.string.unfollow_success));
		assertEquals(SignUps.text(R.string.add_friend), People.text(page, R.id.bottom_follow_text));
		assertEquals(0, fans(user));
		assertFalse(following().contains(user));

		Screens.tap(page, R.id.bottom_chat);
		Intent chat = Screens.waitForNext(page);
		assertEquals(PersonChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat screen gets the page user's id under "key_talsanorID".
		assertEquals(user, chat.getIntExtra("key_talsanorID", 0));

		Activity games = Screens.start(UserRecGameActivity.class, new Intent()
				.putExtra("key_talsanorID", user).putExtra("key_nickName", "p" + phone));
		People.waitForText(games, "Dragon Chess");
		People.waitForText(games, "Star Miners");
		// Opening another user's games screen leaves the viewer signed in.
		assertEquals(me, Customer.talsanorId);
	}

	@Test
	public void followingSomeoneWhoConfirmsSendsARequestThatMayNotBeEmpty() throws Exception {
		String phone = SignUps.newPhone();
		String words = "Confirming words " + System.nanoTime();
		int user = userWithAPost(phone, words);
		// Called while the author is still signed in, so it is the author who turns on follow
		// confirmation.
		assertEquals("#200", new CustomerReq().setFollowConfirm(People.app(), 1));

		Activity page = pageFromTheirPost(People.signInToMain(SignUps.newPhone()), words);
		int me = Customer.talsanorId;
		Screens.tap(page, R.id.bottom_follow);
		Dialog ask = ShadowDialog.getLatestDialog();
		// Sending with an empty message only shows a toast and sends nothing.
		ask.findViewById(R.id.ll_logout).performClick();
		Screens.waitForToast("请输入内容");
		((TextView) ask.findViewById(R.id.edit_confirm_info)).setText("We met at the chess club");
		ask.findViewById(R.id.ll_logout).performClick();
		Screens.waitFor(() -> SignUps.text(R.string.wait_confirm).equals(People.text(page, R.id.bottom_follow_text)));
		// The request waits for the author, so the fan count stays at zero.
		assertEquals(0, fans(user));

		People.signIn(phone);
		List<com.talsanor.xzm.vo.home.PersonItem> asking = new ArrayList<com.talsanor.xzm.vo.home.PersonItem>();
		// Signed in as the author again, the first page of 20 pending fans begins with the viewer.
		assertEquals("#200", new NoticeReq().requestFans(People.app(), asking, 0, 1, 20).getResult());
		assertEquals(me, asking.get(0).getTalsanorID());
	}

	/** Signs up a user who writes a post and recommends it, so that it shows on everyone's home timeline. */
	private static int userWithAPost(String phone, String words) {
		int user = SignUps.byPhone(phone, People.PASSWORD);
		People.signIn(phone);
		long post = People.post(words);
		// Recommending the post is what puts it on every user's home timeline.
		People.send(handler -> new CustomerReq().setRecommendPost(post, user, 5, 1, "", People.app(), handler));
		return user;
	}

	/** Opens the page of the post's author from the avatar beside the post on the home timeline. */
	private static Activity pageFromTheirPost(MainActivity main, String words) throws Exception {
		// People.row finds the timeline row holding the text, whose avatar opens the author's
		// page.
		People.row(People.waitForText(main, words), R.id.iv_avatar).performClick();
		Activity page = Screens.follow(main);
		assertEquals(UserActivity.class, page.getClass());
		People.waitForText(page, words);
		Chats.loaded((UserActivity) page);
		return page;
	}

	/** The user's fans as the server counts them, read through the app's profile request. */
	private static int fans(int user) {
		return People.profile(user).getFansCount();
	}

	/** The ids of the people the signed-in user follows, read through the app's request. */
	private static List<Integer> following() {
		List<PersonItem> people = new ArrayList<PersonItem>();
		new ShareReq().schFollowersAndFollowing(People.app(), false, people);
		List<Integer> ids = new ArrayList<Integer>();
		// Keeps only the ids, so callers can test membership by id.
		for (PersonItem person : people)
			ids.add(person.getTalsanorID());
		return ids;
	}
}
