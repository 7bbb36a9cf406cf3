/*
 * Drives the post screen end to end under Robolectric against the replacement server. Users are
 * made with SignUps, and posts are written through the writer screen or PostReq. Each test then
 * opens the post from the home timeline to check what readers and the author see.
 * Customer.talsanorId is read while the matching user is signed in, because later steps hand it to
 * server requests as that user's id and the next sign-in replaces it. The private helpers open,
 * comment, send and shows all scroll or wait until the text is on screen, so the steps after them
 * can look views up directly.
 */
package com.talsanor.xzm.ui.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsanor.config.ServerHost;
import com.talsanor.stubs.server.ReplacementServer;
import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.netwrok.api.impl.GroupReq;
import com.talsanor.xzm.netwrok.api.impl.NoticeReq;
import com.talsanor.xzm.netwrok.api.impl.PostReq;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.ViewSingleImageActivity;
import com.talsanor.xzm.ui.group.GroupManagerActivity;
import com.talsanor.xzm.ui.person.People;
import com.talsanor.xzm.ui.share.FriendsTest;
import com.talsanor.xzm.ui.signin.SignUps;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.message.Notification;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadPostTest {

	/**
	 * Passed as the context argument of every request made straight to the server in these tests.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void aFollowerReadsAGroupPostWithPhotosCommentsLikesAndItsAuthorSeesThat() throws Exception {
		String author = SignUps.newUser(), reader = SignUps.newUser(), friend = SignUps.newUser();
		// The group name ends in System.nanoTime(), so repeated runs do not collide on it.
		String group = "Crater Crew " + System.nanoTime();
		MainActivity main = SignUps.toMain(author);
		// Read right after toMain(author), while the author is signed in; the waits on
		// ReplacementServer.posts below use it to find the author's posts.
		int authorId = Customer.talsanorId;
		// Creates the group straight through GroupReq with only its name filled, and expects
		// "#200" back before any screen uses the group.
		assertEquals("#200", new GroupReq().addGroupNameAndInfo(group, "", "", "", "", "", "", "", "", "", app, ""));
		Activity writer = Posts.openGroupWriter(main, group);
		// The post later shows two photos: photos(post) is 2, and the author's photo viewer has 2
		// pages.
		Posts.pickPhotos(writer, 2, 1, 2);
		Screens.type(writer, R.id.deliver_state_edittext, "Sunrise over the crater");
		Screens.tap(writer, R.id.inclue_edit);
		Screens.runService(writer);
		// Waits until the server has stored exactly one post for the author, so the upload service
		// has finished before the readers look.
		Screens.waitFor(() -> ReplacementServer.posts(authorId).size() == 1);

		Posts.follow(friend, authorId);
		// Read right after following as the friend, so it holds that user's id.
		int friendId = Customer.talsanorId;
		Posts.follow(reader, authorId);
		// The reader, the last user to follow, also follows the friend, so the friend can be
		// listed on the friends page that the @ button opens below.
		new CustomerReq().followPerson(friendId, 1, 0, 0, 0, app);
		MainActivity home = SignUps.toMain(reader);
		Activity post = open(home, "Sunrise over the crater");
		// photos counts the children of the post's photo header, one per picked photo.
		assertEquals(2, photos(post));

		comment(post, "Worth the climb");
		Screens.tap(post, R.id.tv_typeComment);
		Screens.type(post, R.id.edit_content, "Look at this");
		Screens.tap(post, R.id.atButton);
		// The @ button opens the friends chooser; picking the friend's row and tapping done
		// returns a mention that is appended to the typed text.
		Activity friends = Screens.follow(post);
		Screens.waitFor(() -> FriendsTest.page(friends, 0) != null && FriendsTest.names(FriendsTest.list(FriendsTest.page(friends, 0))).contains("p" + friend));
		FriendsTest.tapRow(FriendsTest.list(FriendsTest.page(friends, 0)), "p" + friend);
		Screens.tap(friends, R.id.doneLayout);
		Screens.returnResult(friends, post);
		// The expected text is the typed words, then " @p" plus the friend's name, then a trailing
		// space.
		assertEquals("Look at this @p" + friend + " ", ((TextView) post.findViewById(R.id.edit_content)).getText().toString());
		Screens.tap(post, R.id.btn_Send);
		Screens.tap(post, R.id.tv_typeComment);
		Screens.tap(post, R.id.picButton);
		// Answers the picture request from the comment box, so the photo goes with the next
		// comment, "From the top".
		Screens.answerPicture(post);
		// the comment takes the photo's server path once its upload has answered, in place of the file's
		Screens.waitFor(() -> !((String) ReflectionHelpers.getField(post, "imgPath")).startsWith(ServerHost.LOCAL_THUMBNAIL_PATH));
		comment(post, "From the top");
		// the next comment has no photo of its own
		comment(post, "Clear skies all day");
		Screens.tap(post, R.id.ll_like);
		Screens.waitFor(() -> "1".equals(((TextView) post.findViewById(R.id.tv_like_count)).getText().toString()));
		// Four comments by now: "Worth the climb", the mention, "From the top" and "Clear skies
		// all day".
		assertEquals("4 comments", ((TextView) post.findViewById(R.id.commentsCount)).getText().toString());
		int readerId = Customer.talsanorId;
		Screens.tap(post, R.id.moreLayout);
		GridView options = (GridView) post.findViewById(R.id.optionsGid);
		Screens.waitFor(() -> options.isShown());
		// The last option of the More grid is the report: its answer is the reported toast and a
		// server report whose text starts with the reader's id and a colon.
		options.performItemClick(null, options.getAdapter().getCount() - 1, 0);
		Screens.waitForToast(app.getString(R.string.reported));
		Screens.waitFor(() -> ReplacementServer.reports().stream().anyMatch(report -> report.startsWith(readerId + ":")));

		// A second post screen is opened, so the checks below run on the comments as that screen
		// loads them.
		Activity again = open(home, "Sunrise over the crater");
		Screens.waitFor(() -> shows(again, "Clear skies all day"));
		// photoShown looks for a visible comment photo only inside the row of that comment.
		assertFalse("the comment without a photo shows one", photoShown(again, "Clear skies all day"));
		Screens.waitFor(() -> shows(again, "Worth the climb"));
		// Tapping a comment and sending puts "Thanks for the tip" on the post; the author's side
		// checks for it later.
		Screens.showing(again.getWindow().getDecorView(), "Worth the climb").performClick();
		send(again, "Thanks for the tip");
		Screens.tap(again, R.id.groupInfoLayout);
		assertEquals(GroupManagerActivity.class, Screens.follow(again).getClass());

		List<Notification> notices = new ArrayList<Notification>();
		// Signs in as the friend straight through CustomerReq, so the notices fetched next are the
		// friend's.
		assertEquals("#200", new CustomerReq().login(friend, Utils.getMd5Hash("secret12"), app));
		new NoticeReq().schNotifyDetailsByType(app, notices, 0, 20, true, 1);
		// The mention must have reached the friend as a notice that carries the comment text.
		assertTrue(notices.stream().anyMatch(notice -> notice.getContentStr().contains("Look at this @p" + friend)));

		main = SignUps.toMain(author);
		Activity own = open(main, "Sunrise over the crater");
		Screens.waitFor(() -> shows(own, "From the top") && shows(own, "Thanks for the tip") && shows(own, "Look at this @p" + friend));
		assertEquals("1", ((TextView) own.findViewById(R.id.tv_like_count)).getText().toString());
		// The like gallery holds one entry for the single like.
		assertEquals(1, ((GridView) own.findViewById(R.id.like_gallery)).getAdapter().getCount());
		// Scrolls back to the top, where the post's photo is, and lets the looper run so the row
		// is laid out before it is searched.
		Screens.list(own, R.id.mTrackListView).setSelection(0);
		Screens.idle();
		Screens.shown(own.getWindow().getDecorView(), R.id.iv_single_photo).performClick();
		Activity big = Screens.follow(own);
		ViewPager pager = (ViewPager) big.findViewById(R.id.pager);
		// The viewer pages through the post's two photos; moving to the second one shows "2/2".
		assertEquals(2, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		Screens.idle();
		assertEquals("2/2", ((TextView) big.findViewById(R.id.count)).getText().toString());
		// Called for its scrolling: it brings the last comments, including "From the top" with its
		// photo, into view before the photo is looked up.
		shows(own, "From the top");
		Screens.shown(own.getWindow().getDecorView(), R.id.iv_comment).performClick();
		assertEquals(ViewSingleImageActivity.class, Screens.follow(own).getClass());
	}

	@Test
	public void anEmptyOrLineBreakOnlyCommentIsNotSentAndTheAuthorDeletesThePostFromTheMoreMenu() throws Exception {
		MainActivity main = SignUps.toMain(SignUps.newUser());
		String group = "Quiet Crew " + System.nanoTime();
		assertEquals("#200", new GroupReq().addGroupNameAndInfo(group, "", "", "", "", "", "", "", "", "", app, ""));
		Activity writer = Posts.openGroupWriter(main, group);
		Screens.type(writer, R.id.deliver_state_edittext, "Gone by noon");
		Screens.tap(writer, R.id.inclue_edit);
		// The started service is kept so that its notification field can be read below.
		Service poster = Screens.runService(writer);
		Screens.waitFor(() -> ReplacementServer.posts(Customer.talsanorId).size() == 1);
		// the app has the post's answer, on which it refreshes the timeline two seconds later
		Screens.waitFor(() -> {
			android.app.Notification shown = ReflectionHelpers.getField(poster, "notification");
			return shown != null && app.getString(R.string.uploaddone).equals(String.valueOf(shown.tickerText));
		});
		// Advances the main looper by those two seconds, so the refresh has run before the home
		// tab is shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Screens.tab(main, 0);
		Activity post = open(main, "Gone by noon");
		Screens.tap(post, R.id.tv_typeComment);
		// The first send has an empty box and the next holds only two line breaks; neither may add
		// a comment.
		Screens.tap(post, R.id.btn_Send);
		Screens.type(post, R.id.edit_content, "\n\n");
		Screens.tap(post, R.id.btn_Send);
		// The comments count stays hidden while the post has no comments.
		assertFalse(post.findViewById(R.id.commentsCount).isShown());
		Screens.tap(post, R.id.ll_like);
		Screens.waitFor(() -> "1".equals(((TextView) post.findViewById(R.id.tv_like_count)).getText().toString()));
		assertTrue(Screens.shows(post, "Gone by noon"));

		Screens.tap(post, R.id.moreLayout);
		GridView options = (GridView) post.findViewById(R.id.optionsGid);
		Screens.waitFor(() -> options.isShown());
		// The eighth option of the More grid; after its dialog's positive button, the post screen
		// finishes and the server holds no post for the user.
		options.performItemClick(null, 7, 7);
		Screens.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		Screens.waitFor(() -> post.isFinishing());
		assertTrue(ReplacementServer.posts(Customer.talsanorId).isEmpty());
	}

	@Test
	public void aPostWithMoreCommentsThanAPageShowsTheNextPageBelowTheFirst() throws Exception {
		String author = SignUps.newUser();
		Posts.write(SignUps.toMain(author), "Long thread");
		MainActivity main = SignUps.toMain(author);
		int authorId = Customer.talsanorId;
		Activity post = open(main, "Long thread");
		// The post's id is read from the screen's contentID field, and it addresses the comments
		// written straight to the server below.
		long postId = ReflectionHelpers.getField(post, "contentID");
		// Sends 51 comments, one more than the page of 50, each through PostReq by People.send as
		// the author.
		for (int i = 1; i <= 51; i++) {
			String text = "Reply " + i;
			People.send(handler -> new PostReq().postComment(postId, authorId, 0, 0, 0, text, 0, "", app, handler));
		}
		Activity again = open(main, "Long thread");
		// the first page holds 50; a scroll that comes to rest at its end loads the 51st below them
		Screens.waitFor(() -> shows(again, "Reply 50"));
		((AbsListView.OnScrollListener) again.findViewById(R.id.mTrackListView))
				.onScrollStateChanged(Screens.list(again, R.id.mTrackListView), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Screens.waitFor(() -> shows(again, "Reply 51"));
		// All 51 comments are now in the screen's comments list: 50 from the first page and 1 from
		// the next.
		assertEquals(51, ((List<?>) ReflectionHelpers.getField(again, "comments")).size());
	}

	/** Opens the post from the home timeline. */
	private static Activity open(MainActivity home, String text) throws Exception {
		// Waits for the text on the timeline, taps the view that shows it and takes the activity
		// that tap started. It then waits until the new screen shows the same text, so callers get
		// a loaded post.
		Screens.waitFor(() -> Screens.shows(home, text));
		Screens.showing(home.getWindow().getDecorView(), text).performClick();
		Activity post = Screens.follow(home);
		Screens.waitFor(() -> Screens.shows(post, text));
		return post;
	}

	private static int photos(Activity post) {
		// The number of child views in the post's photo header, one per photo.
		return ((com.talsanor.xzm.view.LinearLayoutForListView) Screens.find(post.getWindow().getDecorView(), R.id.headListView)).getChildCount();
	}

	/** Writes the comment in the post screen's comment box and sends it. */
	private static void comment(Activity post, String text) {
		Screens.tap(post, R.id.tv_typeComment);
		// send waits until the text shows, so the next comment is not typed before this one is on
		// screen.
		send(post, text);
	}

	/** Types the text into the open comment box and sends it. */
	private static void send(Activity post, String text) {
		Screens.type(post, R.id.edit_content, text);
		Screens.tap(post, R.id.btn_Send);
		Screens.waitFor(() -> shows(post, text));
	}

	/** Whether the comment row that shows this text shows a photo. */
	private static boolean photoShown(Activity post, String text) {
		View row = Screens.showing(post.getWindow().getDecorView(), text);
		// Climbs from the text view to the ancestor whose parent is the ListView, which is the
		// whole comment row, because the photo view is not inside the text view.
		while (!(row.getParent() instanceof ListView))
			row = (View) row.getParent();
		return row.findViewById(R.id.iv_comment).isShown();
	}

	/** Whether the post screen shows the text, its comments scrolled into view. */
	private static boolean shows(Activity post, String text) {
		ListView comments = Screens.list(post, R.id.mTrackListView);
		// Selecting the last item scrolls the list to its end so the newest comments get rows;
		// idle lets that layout run before the search.
		comments.setSelection(comments.getCount() - 1);
		Screens.idle();
		return Screens.shows(post, text);
	}
}
