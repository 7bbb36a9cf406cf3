/*
 * Drives the home timeline end to end under Robolectric. Each test signs up an author and a reader
 * with new phone numbers, posts as the author, and makes the reader follow through follow(). It
 * then works the home page that Screens.shown finds in the main screen. The first test covers the
 * task and challenge shortcuts, an advert, paging by the list's footers, pull-to-refresh, likes
 * and opening a post. The second covers the list shown before the next start, which stays once the
 * session is signed out on the server. list() and row() read the timeline's inner ListView and
 * build a row straight from its wrapped adapter.
 */
package com.talsanor.xzm.ui.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.ui.ASinglePhotoInfoActivity;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.group.GroupManagerActivity;
import com.talsanor.xzm.ui.message.DailyTaskMoreActivity;
import com.talsanor.xzm.ui.pk.DekaronGroupActivity;
import com.talsanor.xzm.ui.person.People;
import com.talsanor.xzm.ui.signin.SignUps;
import com.talsanor.xzm.view.ViewFlow;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.SinglePostInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The home timeline: posts of the people the user follows, in pages, refreshed, liked and opened. */
@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {

	/**
	 * Context for every direct CustomerReq request and for looking up string resources.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * New numbers for each test instance, so each run works on new accounts: the author posts and
	 * the reader follows.
	 */
	private final String author = SignUps.newPhone(), reader = SignUps.newPhone();

	@Test
	public void followedPostsComeInPagesRefreshTakeOneLikeAndOpen() throws Exception {
		// The author's account must exist before follow() signs in as it to read its id.
		SignUps.byPhone(author, "secret12");
		// 21 posts: one more than the 20 a first page holds, as the count below shows, so the
		// second page starts with the first post.
		for (int i = 1; i <= 21; i++)
			postAs(author, "Run " + i + " of " + author);
		// follow() leaves the reader signed in on the main screen, whose shown page is the home
		// timeline.
		MainActivity main = follow();
		RecommendActivity home = (RecommendActivity) Screens.shown(main);
		// Newest first: post 21 heads the timeline once the first page has loaded.
		People.waitForText(home, "Run 21 of " + author);
		// The task shortcut's label carries the day's task count.
		assertEquals("2 社区任务", ((TextView) home.findViewById(R.id.tv_community_task)).getText().toString());
		Screens.tap(home, R.id.rl_message_task_layout);
		Screens.follow(home, DailyTaskMoreActivity.class);
		Screens.tap(home, R.id.rl_pk_layout);
		// The challenge screen is looked for as started from the main screen, while the task
		// screen is looked for from home.
		Screens.follow(main, DekaronGroupActivity.class);
		ViewFlow adverts = (ViewFlow) home.findViewById(R.id.viewflow);
		Screens.waitFor(() -> adverts.getAdapter().getCount() == 2); // the long adverts of data.xml
		// The first advert is built from the adapter and its image clicked directly, without the
		// flow scrolling to it.
		adverts.getAdapter().getView(0, null, adverts).findViewById(R.id.iv_advertise).performClick();
		// The advert opens the group screen with groupId 1; the 0 given here is what comes back if
		// the extra is missing.
		assertEquals(1, Screens.follow(home, GroupManagerActivity.class).getIntent().getLongExtra("groupId", 0));
		ListView list = list(main);
		// rows: the list's own header and footer, the timeline's header, the posts and the "more" footer
		Screens.waitFor(() -> list.getFooterViewsCount() == 2);
		// Two headers, the 20 posts of the first page and two footers make 24.
		assertEquals(2 + 20 + 2, list.getCount());
		home.onLastItemVisible(); // as the list calls it when its last row shows
		// the last page: the author's first post, then any posts the server recommends to everyone
		Screens.waitFor(() -> list.getFooterViewsCount() == 1);
		// Wrapped positions 0 to 19 hold posts 21 down to 2, so position 20 is the next page's
		// first row, post 1.
		assertEquals("Run 1 of " + author, row(main, 20));

		// Posting signs the app in as the author, so the reader signs in again before the refresh.
		postAs(author, "Fresh run of " + author);
		People.signIn(reader);
		// Pulling the list reloads its first page, which brings in the fresh post.
		Screens.pull(home.findViewById(R.id.mTrackListView));
		// The like count is looked up in the same row as the fresh post's text.
		TextView likes = (TextView) People.row(People.waitForText(home, "Fresh run of " + author), R.id.tv_like_count);
		People.row(likes, R.id.ll_like).performClick();
		// After this first click the count reads 1; after the second click and a refresh, the
		// post's own page still reports one like.
		Screens.waitFor(() -> "1".equals(likes.getText().toString()));
		People.row(likes, R.id.ll_like).performClick();
		PullToRefreshListView pulled = (PullToRefreshListView) home.findViewById(R.id.mTrackListView);
		Screens.tab(main, 0); // Home again: back to the top and refreshed
		// The refresh started by tapping the tab must finish before the row is looked up again.
		Screens.waitFor(() -> !pulled.isRefreshing());

		People.row(People.waitForText(home, "Fresh run of " + author), R.id.time_line_layout).performClick();
		Activity post = Screens.follow(main, ASinglePhotoInfoActivity.class);
		// The post reaches its screen as a serialized SinglePostInfo extra.
		assertEquals("Fresh run of " + author, ((SinglePostInfo) post.getIntent().getSerializableExtra("singlepostinfo")).getContentText());
		People.waitForText(post, app.getString(R.string.like, 1));
	}

	/**
	 * Makes the server refuse the next load by signing out there, then checks that the list saved
	 * from the previous start still shows and the empty-state layout stays hidden.
	 */
	@Test
	public void theLastListShowsAtTheNextStartAndStaysWhenTheServerRefuses() throws Exception {
		SignUps.byPhone(author, "secret12");
		postAs(author, "Kept run of " + author);
		// #200 is the success reply; the nickname is changed on the server while the author is
		// signed in.
		assertEquals("#200", new CustomerReq().updateCustomerNickName("Pim Sorrel " + author, app));
		View kept = People.waitForText(Screens.shown(follow()), "Kept run of " + author);
		// The row shows the author's new nickname, trimmed of surrounding spaces.
		assertEquals("Pim Sorrel " + author, ((TextView) People.row(kept, R.id.iv_name)).getText().toString().trim());

		postAs(author, "Newer run of " + author);
		People.signIn(reader);
		// Only create() has run, so row 0 can come only from the list of the previous start: the
		// newer post is not in it yet.
		ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class, new Intent()).create();
		assertEquals("Kept run of " + author, row(again.get(), 0));
		// Starting and resuming loads afresh, which brings in the newer post.
		People.waitForText(Screens.shown(again.start().resume().visible().get()), "Newer run of " + author);

		// The session ends on the server, while the app still holds Customer's ids.
		assertEquals("#200", new CustomerReq().loginOut(Customer.talsanorId, Customer.sessionId, app));
		MainActivity refused = Screens.start(MainActivity.class, new Intent());
		Thread.sleep(500); // the server's refusal
		// The refused load leaves the earlier list in place.
		People.waitForText(Screens.shown(refused), "Newer run of " + author);
		assertEquals(View.GONE, Screens.shown(refused).findViewById(R.id.ll_no_data_layout).getVisibility());
	}

	/**
	 * Signs in as the given phone first, which changes the app's current user, so callers sign the
	 * reader in again afterwards.
	 */
	private static void postAs(String phone, String text) {
		People.signIn(phone);
		People.post(text);
	}

	/** The reader signs up, follows the author and signs in on the screens; returns the main screen. */
	private MainActivity follow() throws Exception {
		People.signIn(author);
		// The author's id is read while the author is the signed-in user, before the reader signs
		// in.
		int authorId = Customer.talsanorId;
		SignUps.byPhone(reader, "secret12");
		People.signIn(reader);
		new CustomerReq().followPerson(authorId, 1, 0, 0, 0, app);
		return SignUps.toMain(reader);
	}

	/**
	 * The refreshable view inside the pull-to-refresh wrapper is the ListView whose headers and
	 * footers are counted.
	 */
	private static ListView list(MainActivity main) {
		return ((PullToRefreshListView) Screens.shown(main).findViewById(R.id.mTrackListView)).getRefreshableView();
	}

	/** The text of the timeline's post at this position as its row shows it, scrolled to or not. */
	private static String row(MainActivity main, int position) {
		ListView list = list(main);
		// Built from the wrapped adapter with no view to reuse, so positions count posts only, not
		// headers, and the row need not be on screen.
		View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.tv_description)).getText().toString();
	}
}
