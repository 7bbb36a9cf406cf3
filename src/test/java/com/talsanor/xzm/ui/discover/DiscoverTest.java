/*
 * Checks the discover tab end to end. Ten users each add an album photo through the app's own
 * requests. A fresh user's discover tab then shows nine of those photos, newest first, with long
 * and short adverts, opens the group or user that each one links to, and pages the full photo wall
 * to the tenth. The photos and adverts it loads stay in the local cache, so a discover screen
 * built again shows them. addAlbumPhoto signs in as each user, uploads a generated JPEG, records
 * it in the album and signs out.
 */
package com.talsanor.xzm.ui.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.network.handlers.PostXmlHandler;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.group.GroupManagerActivity;
import com.talsanor.xzm.ui.person.UserActivity;
import com.talsanor.xzm.ui.signin.SignUps;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.ViewFlow;
import com.talsanor.xzm.vo.PhotoWall;
import com.talsanor.xzm.vo.group.Path;
import com.talsanor.xzm.vo.home.AdvertiseListResp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

	@Test
	public void discoverShowsAdvertsAndPhotosPagesThemAndKeepsThemForTheNextStart() throws Exception {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < 10; i++) {
			String phone = SignUps.newPhone();
			SignUps.byPhone(phone, "secret12");
			// Inserting at 0 keeps names newest first: names.get(0) is the last user added and
			// names.get(9) the first, matching the order the photos show.
			names.add(0, "p" + phone);
			addAlbumPhoto(phone);
		}
		MainActivity main = SignUps.signedInMain(SignUps.newPhone(), "secret12");
		Activity discover = Screens.tab(main, 4);
		// one title bar, the main screen's: the tab shows none of its own
		assertFalse(Screens.shows(discover, main.getString(R.string.new_)));

		GridView photos = discover.findViewById(R.id.recommand_game_person_list);
		// Nine photos, both in the adapter and laid out as children; the first user's photo is
		// left for the wall's next page.
		Screens.waitFor(() -> photos.getAdapter().getCount() == 9 && photos.getChildCount() == 9);
		assertEquals(names.get(0), name(photos, 0));
		GridView shortAds = discover.findViewById(R.id.grid_others);
		Screens.waitFor(() -> shortAds.getChildCount() == 1);
		ViewFlow longAds = discover.findViewById(R.id.viewflow);
		// The server gives two long adverts.
		assertEquals(2, longAds.getAdapter().getCount());

		longAds.getSelectedView().findViewById(R.id.iv_advertise).performClick();
		// The long advert shown links to group 1 and the short advert to group 2.
		assertEquals(1L, Screens.waitForNext(main).getLongExtra("groupId", 0));
		shortAds.getChildAt(0).findViewById(R.id.ll_short_ad).performClick();
		Intent group = Screens.waitForNext(main);
		assertEquals(GroupManagerActivity.class.getName(), group.getComponent().getClassName());
		assertEquals(2L, group.getLongExtra("groupId", 0));
		// Child 1, the second photo, belongs to names.get(1).
		photos.getChildAt(1).findViewById(R.id.iv_user_cover).performClick();
		Intent user = Screens.waitForNext(main);
		assertEquals(UserActivity.class.getName(), user.getComponent().getClassName());
		assertEquals(names.get(1), user.getStringExtra("key_userName"));

		Screens.tap(discover, R.id.more_photo);
		MoreUserPhotoActivity more = (MoreUserPhotoActivity) Screens.follow(main);
		PullToRefreshGridView wall = more.findViewById(R.id.pull_refresh_grid);
		GridView grid = wall.getRefreshableView();
		assertEquals(9, grid.getAdapter().getCount());
		// Reports a scroll that shows all nine loaded cells and then the idle state, which makes
		// the wall ask for its next page.
		wall.onScroll(grid, 0, 9, 9);
		wall.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Once the page arrives, cell 0 shows names.get(9), the one photo beyond the first nine.
		Screens.waitFor(() -> grid.getAdapter().getCount() > 0 && name(grid, 0).equals(names.get(9)));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(names.get(9), Screens.waitForNext(more).getStringExtra("key_userName"));

		// the next start shows what the cache holds
		Screens.waitFor(() -> new CommonService(main).commonGetData(8) != null);
		// The list read under key 8 has names.get(9) first, and the object under key 34 is the
		// advert response with its two long adverts.
		List<?> cached = (List<?>) new CommonService(main).commonGetData(8);
		AdvertiseListResp ads = (AdvertiseListResp) new CommonService(main).commonGetObjectData(34);
		assertEquals(names.get(9), ((PhotoWall) cached.get(0)).getCusInfo().getName());
		assertEquals(2, ads.getLongAdvertisements().size());
		// Only create is run: the new screen fills from the cache, and idling then runs what it
		// posted.
		DiscoverActivity again = Robolectric.buildActivity(DiscoverActivity.class).create().get();
		Screens.idle();
		assertTrue(((GridView) again.findViewById(R.id.recommand_game_person_list)).getAdapter().getCount() > 0);
		assertEquals(2, ((ViewFlow) again.findViewById(R.id.viewflow)).getAdapter().getCount());
	}

	private static String name(GridView grid, int position) {
		// The cell's view is built afresh from the adapter, so any position can be read whether or
		// not it is laid out.
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.tv_game_cate_name)).getText().toString();
	}

	/** Signs in as this user with the app's request, adds a photo to its album as AlbumAddActivity does, signs out. */
	private static void addAlbumPhoto(String phone) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The password goes as its MD5 hash, as the app sends it, and the test requires the reply
		// "#200" before going on.
		assertEquals("#200", new CustomerReq().login(phone, Utils.getMd5Hash("secret12"), app));
		File file = new File(app.getCacheDir(), "album" + phone + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A 30 by 30 ARGB bitmap compressed as JPEG at quality 90 gives a real file to upload.
			Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Path path = new Path(file.getPath(), 30, 30);
		boolean[] added = { false };
		// Two requests chained: the upload's reply is parsed into the stored photo path, and only
		// then is the album entry added with it; added flips when that second request succeeds.
		new CustomerReq().postAlbumPhoto(path, file.getName(), app, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String reply) {
				path.setPhotoPath(new PostXmlHandler(app).handlePostPhoto(reply));
				new CustomerReq().addUserAblum(path, app, "", "", new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String reply) {
						added[0] = true;
					}
				});
			}
		});
		// Waits for the second request, then clears the stored sign-in so that the next user
		// starts signed out.
		Screens.waitFor(() -> added[0]);
		Utils.clearCustomerData(app);
	}
}
