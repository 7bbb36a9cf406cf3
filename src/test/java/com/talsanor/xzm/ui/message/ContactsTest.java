/*
 * Tests the Friends page of the messages tab against the stub servers and HostContacts, an address
 * book installed before each test. The first test has the signed-in user follow one account and
 * fills the book with a signed-up number and a number without an account. It checks the friend
 * list, following the matched contact and the SMS invitation, then polls the server until two
 * friends are listed. The second signs in by e-mail, sees the offer to bind a phone, and checks
 * that an empty book shows the first layout in place of the list. tapText climbs from the found
 * text to the view that handles the click.
 */
package com.talsanor.xzm.ui.message;

import static com.talsanor.xzm.ui.message.NoticesTest.messagesTab;
import static com.talsanor.xzm.ui.message.NoticesTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.waddr.host.HostContacts;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.signin.BindingMobilePhoneActivity;
import com.talsanor.xzm.ui.signin.EmailLoginActivity;
import com.talsanor.xzm.ui.signin.SignUps;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.home.QuickContent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Friends page of the messages tab: friends from the server and the phone's contacts who have signed up. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void signOut() {
		Screens.startServers();
		Utils.clearCustomerData(app);
		// The book is installed afresh for each test; contacts are added to it inside the test.
		HostContacts.install();
	}

	@Test
	public void friendsShowAndUploadedContactsWhoSignedUpCanBeFollowed() throws Exception {
		// newUser numbers have accounts already; the stranger's number is new, with no account.
		String phone = SignUps.newUser(), friend = SignUps.newUser(), contact = SignUps.newUser(), stranger = SignUps.newPhone();
		// Signing in as the friend gives its id.
		SignUps.signIn(friend, "secret12");
		int friendId = Customer.talsanorId;
		// The rest of the test runs as the first user, who then follows the friend.
		SignUps.signInByRequest(phone, "secret12");
		Others.follow(app, friendId);
		HostContacts.add("Carol", contact);
		HostContacts.add("Dave", stranger);

		MainActivity main = messagesTab(phone);
		tapText(main, app.getString(R.string.friends));
		// Advances the main looper by a second before looking for the friend.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Accounts show under the name p followed by their phone number.
		waitForText(main, "p" + friend);
		tapText(main, app.getString(R.string.phone_friend));
		Activity contacts = Screens.follow(main);
		// Tapping update makes the page list the book's contacts.
		Screens.tap(contacts, R.id.update);
		View carol = waitForText(contacts, "p" + contact);
		// A contact without an account shows as the phone-friend label followed by its name in the
		// book.
		View dave = waitForText(contacts, app.getString(R.string.phone_friend) + ":Dave");
		NoticesTest.inRow(carol, R.id.tv_follow).performClick();
		// Dave has no account: the invitation goes to him by SMS
		NoticesTest.inRow(dave, R.id.tv_invite).performClick();
		// The invitation is an ACTION_SENDTO intent to smsto plus the number, with the invite text
		// as sms_body.
		Intent sms = Screens.waitForNext(contacts);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:" + stranger, sms.getDataString());
		assertEquals(app.getString(R.string.invite_content), sms.getStringExtra("sms_body"));

		List<QuickContent> friends = new ArrayList<QuickContent>();
		// The list is cleared on each poll before getFfriendsList fills it; two entries mean the
		// friend and the contact followed above.
		Screens.waitFor(() -> {
			friends.clear();
			return "#200".equals(new CustomerReq().getFfriendsList(app, 100, friends).getResult()) && friends.size() == 2;
		});
	}

	@Test
	public void anEmptyAddressBookMatchesNobodyAndAnAccountWithoutPhoneIsOfferedBinding() throws Exception {
		String email = SignUps.newEmail();
		// An e-mail account has no phone, so the screens offer binding.
		SignUps.byEmail(email, "secret12");
		EmailLoginActivity login = Screens.start(EmailLoginActivity.class, null);
		SignUps.type(login, email, "secret12");
		Screens.tap(login, R.id.signin_btn);
		MainActivity main = (MainActivity) Screens.follow(login);
		// The day's tasks screen starts first after sign-in.
		assertEquals(DailyTaskActivity.class.getName(), Screens.waitForNext(main).getComponent().getClassName());
		// Tab 1 is the messages tab.
		Screens.tab(main, 1);

		NoticesTest.tapShown(main, R.id.ll_bind_phone_layout);
		assertEquals(BindingMobilePhoneActivity.class.getName(), Screens.waitForNext(main).getComponent().getClassName());
		tapText(main, app.getString(R.string.phone_friend));
		Activity contacts = Screens.follow(main);
		Screens.tap(contacts, R.id.update);
		// The dialog shown while reading the book must have closed before the empty layout is
		// checked.
		Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		// With no contacts the first layout shows and the list stays hidden.
		Screens.waitFor(() -> contacts.findViewById(R.id.first_layout).isShown());
		assertFalse(contacts.findViewById(R.id.mTrackListView).isShown());
	}

	/** Taps the shown text, or the view around it that takes the tap. */
	static void tapText(Activity screen, String text) {
		View view = waitForText(screen, text);
		// Climbs through parents until a view has a click listener, starting with the found text
		// itself; it relies on some ancestor taking clicks.
		while (!view.hasOnClickListeners())
			view = (View) view.getParent();
		view.performClick();
		// Idles so the click's effects run before the caller looks.
		Screens.idle();
	}
}
