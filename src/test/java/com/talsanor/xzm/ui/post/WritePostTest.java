package com.talsanor.xzm.ui.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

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
		Posts.write(main, "First run of the night");

		Posts.galleryHolds(3);
		Activity writer = Posts.openWriter(main);
		GridView grid = (GridView) writer.findViewById(R.id.grid);
		grid.performItemClick(null, 0, 0);
		Activity picker = Screens.follow(writer);
		ListAdapter gallery = ((GridView) picker.findViewById(R.id.grid_view)).getAdapter();
		Screens.waitFor(() -> gallery.getCount() == 4);
		gallery.getView(1, null, grid).findViewById(R.id.parent).performClick();
		gallery.getView(3, null, grid).findViewById(R.id.parent).performClick();
		Screens.tap(picker, R.id.inclue_edit);
		Screens.returnResult(picker, writer);
		assertEquals(3, grid.getAdapter().getCount());
		Screens.type(writer, R.id.deliver_state_edittext, "Two shots from the run");
		Screens.tap(writer, R.id.inclue_edit);
		Screens.runService(writer);
		Screens.waitFor(() -> ReplacementServer.posts(authorId).contains("Two shots from the run|2|0|0"));

		assertEquals("#200", new GroupReq().addGroupNameAndInfo(group, "", "", "", "", "", "", "", "", "", app, ""));
		Activity groupScreen = openGroup(main, group);
		View root = groupScreen.getWindow().getDecorView();
		Screens.waitFor(() -> Screens.shown(root, R.id.btn_delever) != null);
		Screens.shown(root, R.id.btn_delever).performClick();
		writer = Screens.follow(groupScreen);
		Screens.tap(writer, R.id.tvTitle);
		Activity sections = Screens.follow(writer);
		((PullToRefreshListView) sections.findViewById(R.id.mTrackListView)).getRefreshableView().performItemClick(null, 2, 0);
		Screens.returnResult(sections, writer);
		assertTrue(Screens.shows(writer, "Guides"));
		Screens.type(writer, R.id.deliver_state_edittext, "Meet at the north gate");
		Screens.tap(writer, R.id.inclue_edit);
		Screens.runService(writer);
		Screens.waitFor(() -> ReplacementServer.posts(authorId).size() == 3);
		String[] groupPost = ReplacementServer.posts(authorId).get(2).split("\\|");
		assertEquals("Meet at the north gate|0", groupPost[0] + "|" + groupPost[1]);
		assertEquals("2", groupPost[3]);

		Posts.follow(reader, authorId);
		assertEquals("#200", new GroupReq().addJoinGroup(Long.parseLong(groupPost[2]), app));
		main = SignUps.toMain(reader);
		Activity home = main;
		Screens.waitFor(() -> Screens.shows(home, "Meet at the north gate"));
		((PullToRefreshListView) Screens.shown(home.getWindow().getDecorView(), R.id.mTrackListView)).getRefreshableView().setSelection(3);
		Screens.waitFor(() -> Screens.shows(home, "Two shots from the run"));
		Activity readersGroup = openGroup(main, group);
		Screens.waitFor(() -> Screens.shows(readersGroup, "Meet at the north gate"));
	}

	@Test
	public void anEmptyPostIsRefusedOnThePublishAndTheGroupScreens() throws Exception {
		MainActivity main = SignUps.toMain(SignUps.newUser());
		String refusal = app.getString(R.string.description_is_null), group = "Quiet Crew " + System.nanoTime();
		Activity writer = Posts.openWriter(main);
		assertEquals(refusal, Screens.tapForToast(writer, R.id.inclue_edit));
		assertEquals("#200", new GroupReq().addGroupNameAndInfo(group, "", "", "", "", "", "", "", "", "", app, ""));
		View root = openGroup(main, group).getWindow().getDecorView();
		Screens.waitFor(() -> Screens.shown(root, R.id.btn_delever) != null);
		Screens.shown(root, R.id.btn_delever).performClick();
		writer = Screens.follow(main);
		assertEquals(refusal, Screens.tapForToast(writer, R.id.inclue_edit));
		assertNull(shadowOf(writer).getNextStartedService());
		assertTrue(ReplacementServer.posts(Customer.talsanorId).isEmpty());
	}

	/** Opens the group from the games tab, where the user's own groups come first. */
	private static Activity openGroup(MainActivity main, String name) throws Exception {
		Activity games = Screens.tab(main, 3);
		Screens.waitFor(() -> Screens.shows(games, name));
		((PullToRefreshListView) games.findViewById(R.id.mTrackListView)).getRefreshableView().performItemClick(null, 1, 0);
		return Screens.follow(games);
	}
}
