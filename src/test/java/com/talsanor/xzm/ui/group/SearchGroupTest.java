/*
 * Tests finding groups by name in two places: the search screen opened from the main screen, where
 * a shared prefix lists both matching groups, and the guild search screen. The guild screen
 * refuses an empty field and an unknown name with toasts. A single match opens straight in the
 * group manager, and several matches go to a results screen.
 */
package com.talsanor.xzm.ui.group;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.discover.SearchActivity;
import com.talsanor.xzm.ui.signin.SignUps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchGroupTest {

	@Test
	public void aNameFindsItsGroupsAndOpensThem() throws Exception {
		SignUps.signInByRequest(SignUps.newUser(), "secret12");
		// The nanoTime suffixes keep names from matching groups of other tests, so the prefix
		// matches exactly the two groups made here.
		String lantern = "Lantern " + System.nanoTime(), unique = "Unique " + System.nanoTime();
		Members.group(lantern + " North");
		Members.group(lantern + " South");
		Members.group(unique);
		MainActivity main = SignUps.toMain(SignUps.newUser());

		Screens.tap(main, R.id.ll_action_create_group);
		SearchActivity search = Screens.follow(main, SearchActivity.class);
		Screens.type(search, R.id.searchEdit, lantern);
		((TextView) search.findViewById(R.id.searchEdit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Members.listed(search, lantern + " South");
		// The row at position 1 is expected to be the South group, which the opened page then
		// shows.
		Screens.tapItem((ListView) search.findViewById(R.id.searchGroupList), 1);
		Members.listed(Members.page(Screens.follow(search, GroupManagerActivity.class)), lantern + " South");

		SearchSociatyActivity sociaty = Screens.start(SearchSociatyActivity.class, null);
		assertEquals(sociaty.getString(R.string.please_input_sociaty), Screens.tapForToast(sociaty, R.id.btnSearch));
		Screens.type(sociaty, R.id.searchEdit, "Nothing " + System.nanoTime());
		assertEquals(sociaty.getString(R.string.group_no_exist), Screens.tapForToast(sociaty, R.id.btnSearch));
		Screens.type(sociaty, R.id.searchEdit, unique);
		// A unique name has exactly one match, which opens the group manager directly.
		Screens.tap(sociaty, R.id.btnSearch);
		Members.listed(Members.page(Screens.follow(sociaty, GroupManagerActivity.class)), unique);
		Screens.type(sociaty, R.id.searchEdit, lantern);
		Screens.tap(sociaty, R.id.btnSearch);
		// The shared prefix matches two groups, so they show on a results screen instead.
		Activity results = Screens.follow(sociaty, SearchSociatyResultActivity.class);
		Members.listed(results, lantern + " North");
		Screens.tapItem(Screens.list(results, R.id.mTrackList), 1);
		Members.listed(Members.page(Screens.follow(results, GroupManagerActivity.class)), lantern + " North");
	}
}
