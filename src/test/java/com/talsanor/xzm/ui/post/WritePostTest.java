/*
 * Writes posts through the publish screen and the group screen, then checks what the replacement
 * server stores and where a follower sees those posts. Posts come back from
 * ReplacementServer.posts as "|"-separated records. The group post's third field is the group id
 * the reader joins with, and its fourth is the section picked on the writer. An empty post is
 * refused on both screens before any upload service starts.
 */
package com.talsanor.xzm.ui.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talsanor.stubs.server.ReplacementServer;
import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.netwrok.api.impl.GroupReq;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.signin.SignUps;
import com.talsanor.xzm.vo.Customer;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WritePostTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void textPhotoAndGroupPostsShowForAFollowerOnTheHomeTimelineAndInTheGroup() throws Exception {
		String author = SignUps.newUser(), reader = SignUps.newUser(), group = "Night Crew " + System.nanoTime();
		MainActivity main = SignUps.toMain(author);
		int authorId = Customer.talsanorId;
		// The first post is text only, written by Posts.write.
		Posts.write(main, "First run of the night");

		Activity writer = Posts.openWriter(main);
		Posts.pickPhotos(writer, 3, 1, 3);
		// The writer's photo grid has 3 entries after the pick.
		assertEquals(3, ((GridView) writer.findViewById(R.id.grid)).getAdapter().getCount());
		Screens.type(writer, R.id.deliver_state_edittext, "Two shots from the run");
		Screens.tap(writer, R.id.inclue_edit);
		Screens.runService(writer);
		// Waits for the stored record of the photo post: its text followed by 2, 0 and 0.
		Screens.waitFor(() -> ReplacementServer.posts(authorId).contains("Two shots from the run|2|0|0"));

		assertEquals("#200", new GroupReq().addGroupNameAndInfo(group, "", "", "", "", "", "", "", "", "", app, ""));
		writer = Posts.openGroupWriter(main, group);
		// The title opens the sections list; tapping position 2 there and returning the result
		// puts "Guides" on the writer.
		Screens.tap(writer, R.id.tvTitle);
		Activity sections = Screens.follow(writer);
		((PullToRefreshListView) sections.findViewById(R.id.mTrackListView)).getRefreshableView().performItemClick(null, 2, 0);
		Screens.returnResult(sections, writer);
		assertTrue(Screens.shows(writer, "Guides"));
		Posts.pickPhotos(writer, 2, 1, 2);
		Screens.type(writer, R.id.deliver_state_edittext, "Meet at the north gate");
		Screens.tap(writer, R.id.inclue_edit);
		Screens.runService(writer);
		// Three posts are stored by now: the text post, the photo post and the group post.
		Screens.waitFor(() -> ReplacementServer.posts(authorId).size() == 3);
		String[] groupPost = ReplacementServer.posts(authorId).get(2).split("\\|");
		// Checks the text and the second field only, because the third field is a group id that
		// differs on every run.
		assertEquals("Meet at the north gate|2", groupPost[0] + "|" + groupPost[1]);
		// The fourth field holds the section chosen above.
		assertEquals("2", groupPost[3]);

		Posts.follow(reader, authorId);
		// Joins the group by the id read from the stored record.
		assertEquals("#200", new GroupReq().addJoinGroup(Long.parseLong(groupPost[2]), app));
		main = SignUps.toMain(reader);
		Activity home = main;
		Screens.waitFor(() -> Screens.shows(home, "Meet at the north gate"));
		((PullToRefreshListView) Screens.shown(home.getWindow().getDecorView(), R.id.mTrackListView)).getRefreshableView().setSelection(3);
		// The newest post shows first; scrolling to position 3 brings the older photo post into
		// view.
		Screens.waitFor(() -> Screens.shows(home, "Two shots from the run"));
		Activity readersGroup = Posts.openGroup(main, group);
		Screens.waitFor(() -> Screens.shows(readersGroup, "Meet at the north gate"));
	}

	@Test
	public void anEmptyPostIsRefusedOnThePublishAndTheGroupScreens() throws Exception {
		MainActivity main = SignUps.toMain(SignUps.newUser());
		// The refusal toast text is read from the app's strings, so both screens are compared
		// against the same message.
		String refusal = app.getString(R.string.description_is_null), group = "Quiet Crew " + System.nanoTime();
		Activity writer = Posts.openWriter(main);
		assertEquals(refusal, Screens.tapForToast(writer, R.id.inclue_edit));
		assertEquals("#200", new GroupReq().addGroupNameAndInfo(group, "", "", "", "", "", "", "", "", "", app, ""));
		writer = Posts.openGroupWriter(main, group);
		assertEquals(refusal, Screens.tapForToast(writer, R.id.inclue_edit));
		// The group writer started no service, so nothing was uploaded.
		assertNull(shadowOf(writer).getNextStartedService());
		assertTrue(ReplacementServer.posts(Customer.talsanorId).isEmpty());
	}

}
