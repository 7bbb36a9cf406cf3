package com.talsanor.xzm.ui.post;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.talsanor.waddr.Screens;

import java.io.File;
import java.io.IOException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** What the post tests find on the phone. */
final class Posts {

	private Posts() {
	}

	/** Puts this many new pictures in the phone's gallery, the media store that SelectMorePicActivity reads. */
	static void galleryHolds(int pictures) throws IOException {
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
