/*
 * Tests the friends chooser opened from the post writer's @ button. The chooser's ViewPager holds
 * a friends page, filled from the server and searched by the top edit box, and a contacts page
 * read from the phone when its update button is pressed. The static helpers page, list, names and
 * tapRow are also used by other tests to find and tap rows on these pages. When done is tapped,
 * chosen contacts come back as a JSON array under "content", the nick under "remark", and chosen
 * friends as "@name " in the writer's text.
 */
package com.talsanor.xzm.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.waddr.host.HostContacts;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.signin.SignUps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	/** The view of the pager's page: 0 the friends, 1 the phone's contacts. */
	public static View page(Activity friends, int page) {
		// Takes the child at that index of the pager's container; this is null until the page's
		// view has been made, which callers wait out.
		return ((ViewGroup) friends.findViewById(R.id.viewpager)).getChildAt(page);
	}

	public static ListView list(View page) {
		// The inner ListView of the page's pull-to-refresh list.
		return ((PullToRefreshListView) page.findViewById(R.id.mTrackListView)).getRefreshableView();
	}

	/** The names its rows show, in order (null for a row without one). */
	public static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// Asks the adapter for a fresh view at each position with nothing to reuse, so rows
			// that are off screen are read too; a row may use either of two name view ids.
			View row = list.getAdapter().getView(i, null, list);
			TextView name = row.findViewById(R.id.tv_name) != null ? row.findViewById(R.id.tv_name) : row.findViewById(R.id.tvName);
			names.add(name != null ? name.getText().toString() : null);
		}
		return names;
	}

	/** Taps the row that shows this name. */
	public static void tapRow(ListView list, String name) {
		// indexOf takes the first row with that name; -1 fails the assertion, with the name as its
		// message.
		int row = names(list).indexOf(name);
		assertTrue(name, row >= 0);
		Screens.tapItem(list, row);
	}

	@Test
	public void friendsFromTheServerAreSearchedAndChosenAndAContactNeedsAPhoneNickFirst() throws Exception {
		// Puts two contacts in the phone's contact store for the contacts page to read.
		HostContacts.install();
		HostContacts.add("Anna Lee", "13900000001");
		HostContacts.add("Ines Valdez", "13900000002");
		// Three new accounts made by phone; the test signs in as the third and follows the other
		// two.
		String bob = SignUps.newPhone(), cid = SignUps.newPhone(), phone = SignUps.newPhone();
		int b = SignUps.byPhone(bob, "secret12");
		int c = SignUps.byPhone(cid, "secret12");
		SignUps.byPhone(phone, "secret12");
		MainActivity main = SignUps.signIn(phone, "secret12");
		// followed from their pages
		assertEquals("#200", new CustomerReq().followOrDletePerson(b, RuntimeEnvironment.getApplication(), "30157"));
		assertEquals("#200", new CustomerReq().followOrDletePerson(c, RuntimeEnvironment.getApplication(), "30157"));

		// Tab 2's deliver button opens the writer, and the writer's @ button opens the chooser.
		Screens.tab(main, 2);
		Screens.tap(main, R.id.ll_deliver_state);
		Activity post = Screens.follow(main);
		Screens.tap(post, R.id.ivAtUser);
		Activity friends = Screens.follow(post);
		// Waits until the friends page exists and lists both followed users by their shown names,
		// "p" plus their phone.
		Screens.waitFor(() -> page(friends, 0) != null && names(list(page(friends, 0))).containsAll(Arrays.asList("p" + bob, "p" + cid)));

		View friendsPage = page(friends, 0);
		Screens.type(friends, R.id.edittext, "p" + bob);
		ListView found = friendsPage.findViewById(R.id.searchListView);
		// Searching a full name shows a search list that holds exactly that user.
		Screens.waitFor(() -> found.isShown() && names(found).equals(Arrays.asList("p" + bob)));
		Screens.type(friends, R.id.edittext, "nobody");
		// A search with no match shows the no-match view; clear then empties the box.
		Screens.waitFor(() -> friendsPage.findViewById(R.id.no_match_friends).isShown());
		Screens.tap(friends, R.id.btn_search_clear);
		assertEquals("", ((TextView) friends.findViewById(R.id.edittext)).getText().toString());

		// bob is chosen on the friends page.
		tapRow(list(friendsPage), "p" + bob);

		// the phone's contacts: read on update; choosing one asks for the name they know the user by
		((ViewPager) friends.findViewById(R.id.viewpager)).setCurrentItem(1);
		Screens.idle();
		View contactsPage = page(friends, 1);
		contactsPage.findViewById(R.id.update).performClick();
		Screens.waitFor(() -> names(list(contactsPage)).contains("Anna Lee"));
		tapRow(list(contactsPage), "Anna Lee");
		Activity nick = Screens.follow(friends);
		Screens.type(nick, R.id.edit_nick, "Sam");
		Screens.tap(nick, R.id.doneLayout);
		Screens.returnResult(nick, friends);
		// After the nick comes back, the chooser shows it.
		assertTrue(friends.findViewById(R.id.ll_phone_nick).isShown());
		assertEquals("Sam", ((TextView) friends.findViewById(R.id.tv_phone_nick)).getText().toString());
		tapRow(list(contactsPage), "Anna Lee");
		tapRow(list(contactsPage), "Ines Valdez");

		Screens.tap(friends, R.id.doneLayout);
		assertTrue(friends.isFinishing());
		// Both tapped contacts come back as JSON name and number pairs, in the order they were
		// tapped.
		assertEquals("[{\"name\":\"Anna Lee\",\"number\":\"13900000001\"},{\"name\":\"Ines Valdez\",\"number\":\"13900000002\"}]",
				shadowOf(friends).getResultIntent().getStringExtra("content"));
		assertEquals("Sam", shadowOf(friends).getResultIntent().getStringExtra("remark"));
		Screens.returnResult(friends, post);
		// bob's mention is put into the writer's text with a trailing space.
		assertTrue(((TextView) post.findViewById(R.id.deliver_state_edittext)).getText().toString().contains("@p" + bob + " "));
	}
}
