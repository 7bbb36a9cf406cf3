package com.talsanor.xzm.ui.post;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TabHost;

import com.talsanor.stubs.server.ReplacementServer;
import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.Customer;

import java.io.File;
import java.io.IOException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** The posts that users write for the post tests, and what those tests find on the phone. */
public final class Posts {

	private Posts() {
	}

	/** Opens the writing screen from the main screen's publish panel. */
	static Activity openWriter(MainActivity main) throws Exception {
		((TabHost) main.findViewById(R.id.tabhost)).getTabWidget().getChildAt(2).performClick();
		Screens.tap(main, R.id.ll_deliver_state);
		return Screens.follow(main);
	}

	/** Opens the group from the games tab, where the user's own groups come first. */
	static Activity openGroup(MainActivity main, String name) throws Exception {
		Activity games = Screens.tab(main, 3);
		Screens.waitFor(() -> Screens.shows(games, name));
		Screens.list(games, R.id.mTrackListView).performItemClick(null, 1, 0);
		return Screens.follow(games);
	}

	/** Opens the writing screen of the group from its screen's btn_delever. */
	static Activity openGroupWriter(MainActivity main, String name) throws Exception {
		View root = openGroup(main, name).getWindow().getDecorView();
		Screens.waitFor(() -> Screens.shown(root, R.id.btn_delever) != null);
		Screens.shown(root, R.id.btn_delever).performClick();
		return Screens.follow(main);
	}

	/** Puts pictures in the gallery and picks these cells of SelectMorePicActivity (the camera is cell 0) from the writer's grid. */
	static void pickPhotos(Activity writer, int gallery, int... cells) throws Exception {
		galleryHolds(gallery);
		GridView grid = (GridView) writer.findViewById(R.id.grid);
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		Activity picker = Screens.follow(writer);
		ListAdapter photos = ((GridView) picker.findViewById(R.id.grid_view)).getAdapter();
		Screens.waitFor(() -> photos.getCount() == gallery + 1);
		for (int cell : cells)
			photos.getView(cell, null, grid).findViewById(R.id.parent).performClick();
		Screens.tap(picker, R.id.inclue_edit);
		Screens.returnResult(picker, writer);
	}

	/** Writes a text post from the publish panel, as the signed-in user, and waits until the server holds it. */
	static void write(MainActivity main, String text) throws Exception {
		Activity writer = openWriter(main);
		Screens.type(writer, R.id.deliver_state_edittext, text);
		Screens.tap(writer, R.id.inclue_edit);
		Screens.runService(writer);
		int author = Customer.talsanorId;
		Screens.waitFor(() -> ReplacementServer.posts(author).contains(text + "|0|0|0"));
	}

	/** Signs this user in by request and follows the other user, as its person page does. */
	public static void follow(String phone, int other) {
		Context app = RuntimeEnvironment.getApplication();
		assertEquals("#200", new CustomerReq().login(phone, Utils.getMd5Hash("secret12"), app));
		new CustomerReq().followPerson(other, 1, 0, 0, 0, app);
	}

	/** Puts this many new pictures in the phone's gallery, the media store that SelectMorePicActivity reads. */
	public static void galleryHolds(int pictures) throws IOException {
		MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		for (int i = 0; i < pictures; i++)
			cursor.addRow(new Object[] { Screens.picture(new File(RuntimeEnvironment.getApplication().getCacheDir(),
					"Camera/shot" + System.nanoTime() + ".jpg")).getPath() });
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			public boolean onCreate() {
				return true;
			}

			public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
				return cursor;
			}

			public String getType(Uri uri) {
				return null;
			}

			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			public int delete(Uri uri, String where, String[] args) {
				return 0;
			}

			public int update(Uri uri, ContentValues values, String where, String[] args) {
				return 0;
			}
		});
	}
}
