/*
 * Tests the group members screen. An owner makes a group, 21 new users join it by request, and a
 * further user opens the screen by group id. The title must count 22 members, the first page must
 * show 20 rows and a scroll to the end the other two, and the row at position 1 must open the
 * owner's user page with their nickname.
 */
package com.talsanor.xzm.ui.group;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.netwrok.api.impl.GroupReq;
import com.talsanor.xzm.ui.person.UserActivity;
import com.talsanor.xzm.ui.signin.SignUps;
import com.talsanor.xzm.vo.Customer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GroupMembersTest {

	@Test
	public void theMembersShowByPageAndEachOpensTheirPage() throws Exception {
		String owner = SignUps.newUser();
		SignUps.signInByRequest(owner, "secret12");
		long id = Members.group("Crowd " + System.nanoTime());
		String first = Customer.nickName;
		for (int i = 0; i < 21; i++) {
			SignUps.signInByRequest(SignUps.newUser(), "secret12");
			// Each joiner is signed in by request first, so the join is made as that user.
			assertEquals("#200", new GroupReq().addJoinGroup(id, RuntimeEnvironment.getApplication()));
		}
		// A fresh user views the screen, one who neither owns the group nor has joined it.
		SignUps.toMain(SignUps.newUser());

		GroupMembersActivity members = Screens.start(GroupMembersActivity.class, new Intent().putExtra("groupId", id));
		Members.listed(members, first);
		assertEquals(members.getString(R.string.member, 22), ((TextView) members.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals(20, Screens.rows(Screens.list(members, R.id.mTrackListView)));
		Members.scrollToEnd(members);
		Screens.waitFor(() -> Screens.rows(Screens.list(members, R.id.mTrackListView)) == 22);
		Screens.tapItem(Screens.list(members, R.id.mTrackListView), 1);
		Intent user = Screens.waitForNext(members);
		assertEquals(UserActivity.class.getName(), user.getComponent().getClassName());
		assertEquals(first, user.getStringExtra("key_userName"));
	}
}
