/*
 * Checks recommending from the home timeline and from the recommended games list. A follower's
 * recommendation is stored on the replacement server as the follower's own post, and both
 * recommendations then show on the follower's home timeline. Records are read back as "text|…"
 * strings from ReplacementServer.posts, using the id taken right after each sign-in. The second
 * test checks that both screens refuse an empty text with a toast and store nothing.
 */
package com.talsanor.xzm.ui.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.talsanor.stubs.server.ReplacementServer;
import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.game.RecommendedGamesActivity;
import com.talsanor.xzm.ui.signin.SignUps;
import com.talsanor.xzm.vo.Customer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

	@Test
	public void aFollowerRecommendsAPostAndAGameWhichThenShowAsItsPosts() throws Exception {
		String author = SignUps.newUser(), fan = SignUps.newUser();
		Posts.write(SignUps.toMain(author), "Boss down at dawn");
		int authorId = Customer.talsanorId;
		Posts.follow(fan, authorId);
		MainActivity main = SignUps.toMain(fan);
		int fanId = Customer.talsanorId;
		Screens.waitFor(() -> Screens.shows(main, "Boss down at dawn"));
		// The first recommend button on the timeline, the one on the author's post.
		Screens.shown(main.getWindow().getDecorView(), R.id.ll_recommend).performClick();
		Activity recommend = Screens.follow(main);
		Screens.type(recommend, R.id.rec_edittext, "Watch how they did it");
		Screens.tap(recommend, R.id.doneLayout);
		Screens.waitForToast("发布成功");
		assertTrue(recommend.isFinishing());
		// The fan has exactly one post, stored with the fan's typed text rather than the author's.
		assertEquals("[Watch how they did it|0|0|0]", ReplacementServer.posts(fanId).toString());

		Activity games = Screens.start(RecommendedGamesActivity.class, new Intent());
		ListView list = Screens.list(games, R.id.mTrackListView);
		Screens.waitForRows(list, 1);
		// Position 1 is tapped once the list has rows; it opens a game's recommend screen.
		Screens.tapItem(list, 1);
		Activity game = Screens.follow(games);
		Screens.type(game, R.id.rec_edittext, "Best tanks on a table");
		Screens.tap(game, R.id.doneLayout);
		Screens.waitFor(() -> game.isFinishing());
		// Sending from the game screen also finishes the games list.
		assertTrue(games.isFinishing());
		// The game recommendation is the fan's second stored post.
		assertEquals("Best tanks on a table|0|0|0", ReplacementServer.posts(fanId).get(1));

		Activity home = SignUps.toMain(fan);
		Screens.waitFor(() -> Screens.shows(home, "Best tanks on a table"));
		// Scrolls to position 3 so the older rows come into view.
		Screens.list(home, R.id.mTrackListView).setSelection(3);
		Screens.waitFor(() -> Screens.shows(home, "Watch how they did it") && Screens.shows(home, "Boss down at dawn"));
	}

	@Test
	public void anEmptyRecommendationIsRefused() throws Exception {
		MainActivity main = SignUps.toMain(SignUps.newUser());
		Posts.write(main, "My own run");
		Screens.waitFor(() -> Screens.shows(main, "My own run"));
		Screens.shown(main.getWindow().getDecorView(), R.id.ll_recommend).performClick();
		// The post's recommend screen refuses an empty text with this toast.
		assertEquals("转发内容不能为空!", Screens.tapForToast(Screens.follow(main), R.id.doneLayout));
		Activity games = Screens.start(RecommendedGamesActivity.class, new Intent());
		ListView list = Screens.list(games, R.id.mTrackListView);
		Screens.waitForRows(list, 1);
		Screens.tapItem(list, 1);
		// The game screen refuses an empty description with its own toast.
		assertEquals("描述不能为空!", Screens.tapForToast(Screens.follow(games), R.id.doneLayout));
		// Only the user's own post is stored; neither refused recommendation reached the server.
		assertEquals(1, ReplacementServer.posts(Customer.talsanorId).size());
	}
}
