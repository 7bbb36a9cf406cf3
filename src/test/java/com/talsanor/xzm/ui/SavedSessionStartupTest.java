/*
 * Checks that a user who signed in once is taken by the startup screen straight to the main
 * screen. The user id is restored from what sign-in stored, not from the in-memory statics, and
 * main then logs that user in to the chat server.
 */
package com.talsanor.xzm.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.talsanor.stubs.chat.ChatServer;
import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.chat.network.GroupChatTimeTask;
import com.talsanor.xzm.ui.signin.PhoneLoginActivity;
import com.talsanor.xzm.ui.signin.SignUps;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.Customer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavedSessionStartupTest {

	@Before
	public void signedOutWithNoChat() {
		// Clears stored customer data, so the only session the startup screen can find is the one
		// that this test's own sign-in stores.
		Utils.clearCustomerData(RuntimeEnvironment.getApplication());
		// as the sign-out in SettingActivity leaves it
		GroupChatTimeTask.isRun = false;
	}

	@Test
	public void afterSignInTheStartGoesStraightToMainWhichLogsInToChat() throws Exception {
		String phone = SignUps.newPhone();
		int id = SignUps.byPhone(phone, "secret12");
		PhoneLoginActivity login = Screens.start(PhoneLoginActivity.class, null);
		SignUps.type(login, phone, "secret12");
		Screens.tap(login, R.id.signin_btn);
		// Waiting for the screen after login means sign-in has stored the session before the
		// statics are cleared.
		Screens.waitForNext(login);

		// a new process: the statics start empty, the database keeps what sign-in stored
		Customer.talsanorId = 0;
		Customer.sessionId = null;
		StartupActivity startup = Screens.start(StartupActivity.class, null);
		// Advances the main looper by one second so the startup screen's delayed step runs before
		// the started activity is followed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Activity main = Screens.follow(startup);

		assertEquals(MainActivity.class, main.getClass());
		// The id is back in the static, restored from storage on the way to main.
		assertEquals(id, Customer.talsanorId);
		Screens.waitFor(() -> ChatServer.isOnline(id));
	}
}
