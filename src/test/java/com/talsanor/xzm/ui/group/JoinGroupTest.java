/*
 * Tests joining groups through the group link as a user who is not the owner, reading membership
 * back from ReplacementServer.members. In the lists it returns, ids before the asks: entry are
 * members and ids after it are pending applicants. The first test joins an open group, checks the
 * post button and the member count, and leaves through the last item of the options grid. It then
 * applies to a second group, which editGroup has set to need an application. The second test has
 * the owner ban a user and expects that user's join to be refused with nothing added.
 */
package com.talsanor.xzm.ui.group;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.talsanor.stubs.server.ReplacementServer;
import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.network.handlers.BlackHouseReq;
import com.talsanor.xzm.netwrok.api.impl.PostReq;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.post.PostContentActivity;
import com.talsanor.xzm.ui.signin.SignUps;
import com.talsanor.xzm.vo.Customer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JoinGroupTest {

	@Test
	public void aPublicGroupIsJoinedAndLeftAPrivateOneAskedToJoin() throws Exception {
		SignUps.toMain(SignUps.newUser());
		int owner = Customer.talsanorId;
		String open = "Open " + System.nanoTime(), closed = "Closed " + System.nanoTime();
		long openId = Members.group(open), closedId = Members.group(closed);
		boolean[] done = new boolean[1];
		// Edits the second group so that joining needs an application, as the later asserts
		// expect; the handler only marks that a reply came.
		new PostReq().editGroup(closed, closedId, "", "", "", 1, 1, "", 0, 0, "", 2, RuntimeEnvironment.getApplication(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						done[0] = true;
					}
				});
		Screens.waitFor(() -> done[0]);

		// A second new user becomes the signed-in one, and me is their id.
		MainActivity main = SignUps.toMain(SignUps.newUser());
		int me = Customer.talsanorId;
		GroupManagerActivity manager = open(openId);
		Activity page = Members.page(manager);
		// Before joining, the label of the post button reads the join text.
		assertEquals(manager.getString(R.string.join), ((TextView) manager.findViewById(R.id.tv_typeComment)).getText().toString());
		Screens.tap(manager, R.id.new_post_btn_layout);
		Screens.waitForToast(manager.getString(R.string.joined));
		// Joining the open group adds this user straight after the owner, before asks:, with
		// nothing pending.
		assertEquals(Arrays.asList(owner + "", me + "", "asks:"), ReplacementServer.members(openId));
		Screens.tap(page, R.id.btn_delever);
		assertEquals(PostContentActivity.class.getName(), Screens.waitForNext(page).getComponent().getClassName());
		Members.listed(Screens.tab(main, 3), open);
		Members.tapText(page, "Members");
		Members.listed(page, "Members( 2 )");

		Screens.tap(manager, R.id.moreLayout);
		Screens.waitFor(() -> manager.findViewById(R.id.share_more_layout).isShown());
		GridView options = (GridView) manager.findViewById(R.id.optionsGid);
		// The last cell of the options grid leaves the group; the bottom bar then shows again and
		// the user is gone from the members.
		options.performItemClick(null, options.getCount() - 1, 0);
		Screens.waitFor(() -> manager.findViewById(R.id.bottom_deal_layout).isShown());
		assertEquals(Arrays.asList(owner + "", "asks:"), ReplacementServer.members(openId));

		GroupManagerActivity closedPage = open(closedId);
		Members.page(closedPage);
		// The private group shows the apply text instead of join.
		assertEquals(manager.getString(R.string.group_apply), ((TextView) closedPage.findViewById(R.id.tv_typeComment)).getText().toString());
		Screens.tap(closedPage, R.id.new_post_btn_layout);
		// The tap sends an application; the wait is for a third entry, and the user appears after
		// asks: as an applicant, not as a member.
		Screens.waitFor(() -> ReplacementServer.members(closedId).size() == 3);
		assertEquals(Arrays.asList(owner + "", "asks:", me + ""), ReplacementServer.members(closedId));
	}

	@Test
	public void aUserTheGroupBannedIsRefused() throws Exception {
		String phone = SignUps.newPhone();
		int banned = SignUps.byPhone(phone, "secret12");
		SignUps.signInByRequest(SignUps.newUser(), "secret12");
		int owner = Customer.talsanorId;
		long id = Members.group("Strict " + System.nanoTime());
		// The owner bans the phone user by request before that user signs in.
		assertEquals("#200", new BlackHouseReq().addPersonToBlackHouse(id, banned, RuntimeEnvironment.getApplication()));

		SignUps.toMain(phone);
		GroupManagerActivity manager = open(id);
		Members.page(manager);
		// The banned user's tap gets the fail toast and leaves only the owner in the list.
		assertEquals(manager.getString(R.string.fail), Screens.tapForToast(manager, R.id.new_post_btn_layout));
		assertEquals(Arrays.asList(owner + "", "asks:"), ReplacementServer.members(id));
	}

	private static GroupManagerActivity open(long id) {
		return Screens.start(GroupManagerActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("xiaozumi://group?groupID=" + id)));
	}
}
