/*
 * Tests My page's album on a tall screen. It signs in, opens the album, adds one photo by the
 * camera and one from the phone's gallery, and checks through People.profile that the server holds
 * one path, then two. Reopened, the grid shows three cells: the add tile and the two photos. The
 * second cell opens the pager at 1/2, and deleting there leaves one path. My page's first picture
 * is then drawn as a bitmap.
 */
package com.talsanor.xzm.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.post.Posts;
import com.talsanor.xzm.ui.signin.SignUps;
import com.talsanor.xzm.vo.Customer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The album of My page: photos from the camera, shown on the page and in the pager, one deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AlbumTest {

	@Test
	public void twoPhotosFromTheCameraShowOnThePageAndInThePagerAndOneIsDeleted() throws Exception {
		MainActivity main = People.signInToMain(SignUps.newPhone());
		Activity page = EditProfileTest.openMyPage(main);
		// The id read after sign-in is the one whose server profile is checked.
		int me = Customer.talsanorId;
		Screens.tap(page, R.id.layout_mulavatar);
		Activity album = Screens.follow(page);

		// the first: the empty album's button, the camera
		Screens.tap(album, R.id.add_pic);
		// The dialog's first item, then a picture returned as the camera's result.
		Screens.chooseDialogItem(0);
		Screens.answerPicture(album);
		// The server must list one path before the second photo is added.
		Screens.waitFor(() -> People.profile(me).getPathList().size() == 1);

		// the second: the album's add tile, then a picture of the phone's gallery
		Posts.galleryHolds(1);
		GridView grid = ((PullToRefreshGridView) album.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		// Position 0 of the grid is the add tile, so clicking it opens the picker.
		grid.performItemClick(null, 0, 0);
		Activity picker = Screens.follow(album);
		ListAdapter gallery = ((GridView) picker.findViewById(R.id.grid_view)).getAdapter();
		// With one gallery picture the picker shows two cells, and the picture sits at position 1.
		Screens.waitFor(() -> gallery.getCount() == 2);
		gallery.getView(1, null, grid).findViewById(R.id.parent).performClick();
		Screens.tap(picker, R.id.inclue_edit);
		// Hands the picker's result back to the album.
		People.returnResult(picker, album);
		Screens.waitFor(() -> People.profile(me).getPathList().size() == 2);

		// reopened, the album shows the photos as the server holds them
		Screens.tap(album, R.id.btnLayout);
		Screens.tap(page, R.id.btnLayout);
		page = EditProfileTest.openMyPage(main);
		Screens.tap(page, R.id.layout_mulavatar);
		album = Screens.follow(page);
		GridView photos = ((PullToRefreshGridView) album.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		// Three cells, the add tile and the two photos, once frames have been drawn.
		Screens.waitFor(() -> People.frames() && photos.getChildCount() == 3);
		// Position 1 is the first photo, so the pager reads 1 of 2.
		photos.performItemClick(photos.getChildAt(1), 1, 1);
		Activity pager = Screens.follow(album);
		assertEquals("1/2", People.text(pager, R.id.count));
		Screens.tap(pager, R.id.btn_delete);
		// The sure button of the confirm dialog carries out the delete.
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick();
		Screens.waitForToast(SignUps.text(R.string.del_success));
		// One path is left on the server.
		assertEquals(1, People.profile(me).getPathList().size());

		Screens.tap(album, R.id.btnLayout);
		Screens.tap(page, R.id.btnLayout);
		page = EditProfileTest.openMyPage(main);
		ImageView cover = page.findViewById(R.id.mulavatar_first);
		// The first picture on the reopened page turns into a bitmap once loaded.
		Screens.waitFor(() -> cover.getDrawable() instanceof BitmapDrawable);
	}
}
