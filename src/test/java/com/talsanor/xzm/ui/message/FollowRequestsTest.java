/*
 * Tests following between two fresh accounts, with the requests made by CustomerReq and the
 * results seen on the messages tab. The first test turns on follow confirmation for one user and
 * has the other ask to follow with a note. It accepts the request from the new-friends page, then
 * checks the friend list and that no request is left. The second follows without confirmation and
 * checks that only the general notice count shows. It also checks that the new-friends page is
 * empty and that the server counts one unread notice.
 */
package com.talsanor.xzm.ui.message;

import static com.talsanor.xzm.ui.message.NoticesTest.messagesTab;
import static com.talsanor.xzm.ui.message.NoticesTest.shown;
import static com.talsanor.xzm.ui.message.NoticesTest.tapShown;
import static com.talsanor.xzm.ui.message.NoticesTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.netwrok.api.impl.NoticeReq;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.signin.SignUps;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.home.QuickContent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Follow requests to a user who confirms followers, and follows of one who doesn't. */
@RunWith(RobolectricTestRunner.class)
public class FollowRequestsTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void signOut() {
		Screens.startServers();
		// Starting the servers and clearing the customer leaves each test signed out.
		Utils.clearCustomerData(app);
	}

	@Test
	public void aRequestToAUserWhoConfirmsWaitsUntilAccepted() throws Exception {
		String phone = SignUps.newUser(), other = SignUps.newUser();
		SignUps.signInByRequest(phone, "secret12");
		// The first user's id is read while that user is signed in.
		int me = Customer.talsanorId;
		// 1 turns confirmation on for the signed-in user.
		assertEquals("#200", new CustomerReq().setFollowConfirm(app, 1));
		SignUps.signInByRequest(other, "secret12");
		// The request carries a note that the requests page shows later.
		assertEquals("#200", new CustomerReq().followConfirm(app, me, "let me in"));

		MainActivity main = messagesTab(phone);
		Screens.waitFor(() -> shown(main, R.id.ll_new_fri_layout) != null);
		// The new-friends badge counts the single waiting request.
		assertEquals("1", ((TextView) shown(main, R.id.new_fri_num)).getText().toString());
		tapShown(main, R.id.rl_new_friends);
		Activity requests = Screens.follow(main);
		waitForText(requests, "let me in");
		// The follow button in the requester's row accepts the request.
		NoticesTest.inRow(waitForText(requests, "p" + other), R.id.bottom_follow).performClick();
		waitForText(requests, app.getString(R.string.friend_added));

		List<QuickContent> friends = new ArrayList<QuickContent>();
		assertEquals("#200", new CustomerReq().getFfriendsList(app, 100, friends).getResult());
		// The requester is now first among the friends.
		assertEquals("p" + other, friends.get(0).getName());
		// No request waits after it has been accepted.
		assertEquals(0, new NoticeReq().requestAtNewData(app, 0).getRequestFriendsCount());
	}

	@Test
	public void withoutConfirmationAFollowIsAFanAtOnceAndNoRequestWaits() throws Exception {
		String phone = SignUps.newUser(), other = SignUps.newUser();
		SignUps.signInByRequest(phone, "secret12");
		int me = Customer.talsanorId;
		SignUps.signInByRequest(other, "secret12");
		// A plain follow, made without confirmation turned on.
		Others.follow(app, me);

		MainActivity main = messagesTab(phone);
		Screens.waitFor(() -> shown(main, R.id.ll_toast_new_layout) != null);
		// The general notice badge shows, but not the new-friends one.
		assertNull(shown(main, R.id.ll_new_fri_layout));
		tapShown(main, R.id.rl_new_friends);
		waitForText(Screens.follow(main), app.getString(R.string.nothing_here));
		BaseResult counts = new NoticeReq().requestAtNewData(app, 0);
		assertEquals(0, counts.getRequestFriendsCount());
		// The follow counts as one unread notice.
		assertEquals(1, counts.getUnreadCount());
	}
}
