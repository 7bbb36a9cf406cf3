/*
 * Tests the search screen opened by the main screen's create-group button, searching as a user who
 * does not own the group. The group's full name finds exactly one group row, which opens the group
 * manager with the name as an extra, while the person tab shows nothing for that text. The
 * nickname p plus phone finds the owner, whose row opens their page with their id. Clear and
 * cancel are checked last. createGroup makes the group through the app's own requests and then
 * clears the stored customer data.
 */
package com.talsanor.xzm.ui.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.netwrok.api.impl.PostReq;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.group.GroupManagerActivity;
import com.talsanor.xzm.ui.person.UserActivity;
import com.talsanor.xzm.ui.signin.SignUps;
import com.talsanor.xzm.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Test
	public void aTextFindsGroupsAndUsersWhoseRowsOpenTheirPages() throws Exception {
		String phone = SignUps.newPhone(), group = "Clan " + phone;
		// The group's owner signs up first; their id is kept for the person result.
		int owner = SignUps.byPhone(phone, "secret12");
		createGroup(phone, group);
		// A second new user does the searching, so the group belongs to someone else.
		MainActivity main = SignUps.signedInMain(SignUps.newPhone(), "secret12");
		Screens.tap(main, R.id.ll_action_create_group);
		SearchActivity search = (SearchActivity) Screens.follow(main);
		ListView groups = search.findViewById(R.id.searchGroupList), people = search.findViewById(R.id.searchPersonList);

		Screens.type(search, R.id.searchEdit, group);
		Screens.tap(search, R.id.btn_tab_group);
		// Results arrive asynchronously; the wait needs the group list visible with exactly one
		// row, which the phone number in the name makes unique.
		Screens.waitFor(() -> groups.getVisibility() == View.VISIBLE && groups.getChildCount() == 1);
		assertEquals(group, ((TextView) groups.getChildAt(0).findViewById(R.id.address)).getText().toString());
		groups.performItemClick(groups.getChildAt(0), 0, 0);
		Intent page = Screens.waitForNext(search);
		assertEquals(GroupManagerActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(group, page.getStringExtra("groupName"));

		// no user is called so: the person tab shows no rows
		Screens.tap(search, R.id.btn_tab_person);
		Screens.waitFor(() -> people.getVisibility() == View.VISIBLE);
		assertEquals(0, people.getAdapter().getCount());

		Screens.type(search, R.id.searchEdit, "p" + phone);
		Screens.tap(search, R.id.btn_tab_person);
		Screens.waitFor(() -> people.getChildCount() == 1);
		assertEquals("p" + phone, ((TextView) people.getChildAt(0).findViewById(R.id.person_name)).getText().toString());
		people.performItemClick(people.getChildAt(0), 0, 0);
		// The person row opens the owner's page, with their id in key_talsanorID.
		assertEquals(owner, Screens.waitForNext(search).getIntExtra("key_talsanorID", 0));

		Screens.tap(search, R.id.btn_search_clear);
		// Clear empties both the text field and the person results.
		assertEquals("", search.searchEdit.getText().toString());
		assertEquals(0, people.getAdapter().getCount());
		Screens.tap(search, R.id.btnCancel);
		assertTrue(search.isFinishing());
	}

	/** Signs in as this user with the app's request and creates a group as CreateGroupActivity does. */
	static void createGroup(String phone, String name) {
		Context app = RuntimeEnvironment.getApplication();
		// Signs in with the MD5 hash of the password, as the app sends it, and requires the #200
		// reply.
		assertEquals("#200", new CustomerReq().login(phone, Utils.getMd5Hash("secret12"), app));
		// The callback reports through a one-element array, and sets it only for a reply
		// containing #200, so the wait goes on until the group is made.
		boolean[] done = { false };
		new PostReq().createGroup(name, "", "", "", "0", "0", 0, app, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String reply) {
				done[0] = reply.contains("#200");
			}
		});
		Screens.waitFor(() -> done[0]);
		// Clears the stored customer data, so this sign-in does not carry into the screens the
		// test opens next.
		Utils.clearCustomerData(app);
	}
}
