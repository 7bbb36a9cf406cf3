/*
 * Follows the shop's web pages from the More menu down to a game category. It then checks the
 * category screen's list, its paging request, the group that each game opens and a game download.
 * The download runs the service that the button started, waits for the file and for the
 * notification to go, and expects the installer to be started on the saved APK.
 */
package com.talsanor.xzm.ui.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.talsanor.config.ServerHost;
import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.netwrok.api.impl.GameReq;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.group.GroupManagerActivity;
import com.talsanor.xzm.ui.signin.SignUps;
import com.talsanor.xzm.vo.group.Game;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	@Test
	public void aCategoryLinkShowsItsGamesWhoseGroupOpensAndWhoseDownloadArrives() throws Exception {
		MainActivity main = SignUps.signedInMain(SignUps.newPhone(), "secret12");
		Screens.tap(main, R.id.ll_action_more);
		Screens.tap(main, R.id.ll_shop);
		Activity shop = Screens.follow(main);
		Screens.browse(page(shop));
		Screens.tapLink(page(shop), "Racing track");
		Activity zone = Screens.follow(shop);
		Screens.browse(page(zone));
		Screens.tapLink(page(zone), "Action");
		GameActivity games = (GameActivity) Screens.follow(zone);

		assertEquals("Action", ((TextView) games.findViewById(R.id.tvTitle)).getText().toString());
		ListView list = Screens.list(games, R.id.mTrackListView);
		// Waits for two rows, then idles so that they are laid out before a child is read.
		Screens.waitForRows(list, 2);
		Screens.idle();
		// Children are counted from the first visible position, so subtracting it finds the view
		// of adapter position 1, the first game, even if the list has scrolled.
		View tanks = list.getChildAt(1 - list.getFirstVisiblePosition());
		assertEquals("Tiny Tanks", ((TextView) tanks.findViewById(R.id.tvName)).getText().toString());
		// Position 2 is built through the adapter, so it needs no laid-out child.
		assertEquals("Sky Racer", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tvName)).getText().toString());
		// a later page of the category starts after the game that its cursor names
		List<Game> page = new ArrayList<Game>();
		// The request fills page directly, without the screen.
		new GameReq().schAllGameByCategoryData(page, games, false, 2, 2, 1, 1);
		assertEquals("Sky Racer", page.get(0).getGameName());
		Screens.tapItem(list, 1);
		Intent group = Screens.waitForNext(games);
		assertEquals(GroupManagerActivity.class.getName(), group.getComponent().getClassName());
		assertEquals(2L, group.getLongExtra("groupId", 0));
		Screens.tapItem(list, 2);
		// Sky Racer's group is 4.
		assertEquals(4L, Screens.waitForNext(games).getLongExtra("groupId", 0));

		// Deleting any APK left by an earlier run means the length check below sees only this
		// download.
		new File(ServerHost.LOCAL_APK_PATH, "Tiny Tanks.apk").delete();
		tanks.findViewById(R.id.btn_download).performClick();
		// The label changes to the downloading text as soon as the button is tapped.
		assertEquals(games.getString(R.string.downloading_game), ((TextView) tanks.findViewById(R.id.btn_download)).getText().toString());
		// Robolectric does not run started services on its own, so the service the button asked
		// for is run here.
		Screens.runService(games);
		NotificationManager notices = (NotificationManager) games.getSystemService(Context.NOTIFICATION_SERVICE);
		File apk = new File(ServerHost.LOCAL_APK_PATH, "Tiny Tanks.apk");
		// The download is complete at 64 * 1024 = 65536 bytes and is finished once the
		// notification with id 1060 has been removed.
		Screens.waitFor(() -> apk.length() == 64 * 1024 && shadowOf(notices).getNotification(1060) == null);
		// then handed to the installer
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	private static WebView page(Activity screen) {
		// Both shop pages keep their web view under mTrackListView, inside a pull-to-refresh
		// wrapper.
		return ((PullToRefreshWebView) screen.findViewById(R.id.mTrackListView)).getRefreshableView();
	}
}
