package com.talsanor.xzm.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.netwrok.api.impl.NoticeReq;
import com.talsanor.xzm.ui.ASinglePhotoInfoActivity;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.person.UserActivity;
import com.talsanor.xzm.ui.signin.SignUps;
import com.talsanor.xzm.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notices of what other users did: the message center's count, the list of each kind, the post and the user. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void signOut() {
		Screens.startServers();
		Utils.clearCustomerData(app);
	}

	@Test
	public void aFollowALikeACommentAndAMentionShowCountedAndOpenTheirListPostAndUser() throws Exception {
		String phone = SignUps.newPhone(), other = SignUps.newPhone();
		int me = SignUps.byPhone(phone, "secret12");
		int them = SignUps.byPhone(other, "secret12");
		SignUps.signInByRequest(phone, "secret12");
		long post = Others.post(app, "my first post");
		SignUps.signInByRequest(other, "secret12");
		Others.follow(app, me);
		Others.like(app, post, me);
		Others.comment(app, post, me, "nice post");
		long theirs = Others.post(app, "their own post with @p" + phone);
		Others.comment(app, theirs, them, "look @p" + phone);
		Utils.clearCustomerData(app);

		MainActivity main = messagesTab(phone);
		Screens.waitFor(() -> shown(main, R.id.ll_toast_new_layout) != null);
		assertEquals("5", ((TextView) shown(main, R.id.new_toast_num)).getText().toString());

		tapShown(main, R.id.rl_message_at_layout);
		Activity notices = Screens.follow(main);
		View mention = waitForText(notices, "look @p" + phone);
		waitForText(notices, "their own post with @p" + phone);
		View comment = waitForText(notices, "nice post");
		View like = waitForText(notices, "p" + other + " liked your post");
		// the two mentions, the comment, the like and the new follower, each with the faces of who did it
		ListView rows = ((PullToRefreshListView) notices.findViewById(R.id.mTrackListView)).getRefreshableView();
		assertEquals(5, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
		assertNull(shown(main, R.id.ll_toast_new_layout));
		assertEquals(0, new NoticeReq().requestAtNewData(app, 0).getUnreadCount());

		comment.performClick();
		Activity postPage = Screens.follow(notices);
		assertEquals(ASinglePhotoInfoActivity.class, postPage.getClass());
		waitForText(postPage, "nice post");

		inRow(mention, R.id.img_avatar).performClick();
		Intent user = Screens.waitForNext(notices);
		assertEquals(UserActivity.class.getName(), user.getComponent().getClassName());
		assertEquals(them, user.getIntExtra("key_talsanorID", 0));

		((View) like.getParent()).performClick();
		Activity likes = Screens.follow(notices);
		assertEquals(SingleNotifyDetailsActivity.class, likes.getClass());
		waitForText(likes, "p" + other + " liked your post");

		// the new follower's row shows its text and opens the new followers' page
		((View) waitForText(notices, "p" + other + " followed you").getParent()).performClick();
		assertEquals(SingleNotifyDetailsActivity.class, Screens.follow(notices).getClass());
	}

	@Test
	public void withNothingDoneByOthersNoCountShowsAndTheListSaysSo() throws Exception {
		String phone = SignUps.newPhone();
		SignUps.byPhone(phone, "secret12");
		MainActivity main = messagesTab(phone);
		tapShown(main, R.id.rl_message_at_layout);
		Activity notices = Screens.follow(main);
		waitForText(notices, app.getString(R.string.no_notify));
		assertNull(shown(main, R.id.ll_toast_new_layout));
	}

	static View waitForText(Activity screen, String text) {
		View[] found = new View[1];
		Screens.waitFor(() -> (found[0] = shownText(screen.getWindow().getDecorView(), text)) != null);
		return found[0];
	}

	private static View shownText(View view, String text) {
		if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = shownText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The view with this id in the list row that holds the given view. */
	static View inRow(View inRow, int id) {
		View found = null;
		for (View at = inRow; found == null; at = (View) at.getParent())
			found = at.findViewById(id);
		return found;
	}

	/** Signs in on the phone sign-in screen and opens the messages tab of the main screen. */
	static MainActivity messagesTab(String phone) throws Exception {
		MainActivity main = SignUps.signIn(phone, "secret12");
		// the day's tasks, which the main screen shows once a day
		assertEquals(DailyTaskActivity.class.getName(), Screens.waitForNext(main).getComponent().getClassName());
		Screens.tab(main, 1);
		return main;
	}

	/** The shown view with this id in the screen or in the screens that it hosts, or null. */
	static View shown(Activity screen, int id) {
		return Screens.shown(screen.getWindow().getDecorView(), id);
	}

	static void tapShown(Activity screen, int id) {
		shown(screen, id).performClick();
		Screens.idle();
	}
}
