/*
 * Gives tests a fake device address book. install empties the list and registers the provider
 * under the contacts authority, add appends a name and number, and query returns every added entry
 * as a cursor row. The list is static, so all instances share it, and it lasts between tests in
 * one JVM until install clears it again.
 */
package com.talsanor.waddr.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The device's address book, which Robolectric has none of: a contacts provider that answers
 * queries for phone rows with the rows that a test has added.
 */
public class HostContacts extends ContentProvider {

	/**
	 * Each entry is {display name, number}; query reads index 0 and index 1.
	 */
	private static final List<String[]> phones = new ArrayList<String[]>();

	/** Installs an empty address book on the device. */
	public static void install() {
		phones.clear();
		// Registering under ContactsContract.AUTHORITY sends every ContentResolver query for a
		// contacts URI here.
		Robolectric.setupContentProvider(HostContacts.class, ContactsContract.AUTHORITY);
	}

	public static void add(String name, String number) {
		phones.add(new String[] { name, number });
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// A null projection falls back to the name and number columns, in that order.
		String[] columns = projection != null ? projection
				: new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER };
		MatrixCursor rows = new MatrixCursor(columns);
		for (String[] phone : phones) {
			Object[] row = new Object[columns.length];
			// The URI, selection, arguments and sort order are ignored, so every query returns all
			// entries in the order they were added. Any column other than number or name reads
			// null: with projection {_ID, NUMBER} and one entry ("Home", "123"), the row is {null,
			// "123"}.
			for (int i = 0; i < columns.length; i++)
				row[i] = ContactsContract.CommonDataKinds.Phone.NUMBER.equals(columns[i]) ? phone[1]
						: ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME.equals(columns[i]) ? phone[0] : null;
			rows.addRow(row);
		}
		return rows;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Writes change nothing: insert returns null, and delete and update report 0 rows.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
