/*
 * Drives the phone sign-in screen in the same way as the e-mail one. A phone account made by
 * SignUps.byPhone signs in and opens the main screen. Wrong or unknown credentials share the phone
 * error text, and empty or short input gets its own toast. Each test starts the screen with nobody
 * signed in.
 */
package com.talsanor.xzm.ui.signin;

import static com.talsanor.xzm.ui.signin.SignUps.refusal;
import static com.talsanor.xzm.ui.signin.SignUps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.Customer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginActivityTest {

	private static final String PASSWORD = "secret12";

	private PhoneLoginActivity screen;

	@Before
	public void openSignedOut() {
		Utils.clearCustomerData(RuntimeEnvironment.getApplication());
		screen = Screens.start(PhoneLoginActivity.class, null);
	}

	@Test
	public void phoneAndPasswordSignInAndOpenMain() {
		String phone = SignUps.newPhone();
		int id = SignUps.byPhone(phone, PASSWORD);

		SignUps.type(screen, phone, PASSWORD);
		Screens.tap(screen, R.id.signin_btn);

		assertEquals(MainActivity.class.getName(), Screens.waitForNext(screen).getComponent().getClassName());
		assertTrue(screen.isFinishing());
		SignUps.assertSignedInAs(id);
	}

	@Test
	public void aWrongPasswordOrAnUnknownPhoneIsRefused() {
		String phone = SignUps.newPhone();
		SignUps.byPhone(phone, PASSWORD);

		assertEquals(text(R.string.logining_phone_error), refusal(screen, phone, "wrong-password"));
		// An unknown number gets the same text as a wrong password, so the toast does not tell
		// which of the two was wrong.
		assertEquals(text(R.string.logining_phone_error), refusal(screen, SignUps.newPhone(), PASSWORD));
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals(0, Customer.talsanorId);
	}

	@Test
	public void anEmptyOrMalformedFieldIsCaughtBeforeAnyRequest() {
		// A lone space counts as an empty number, while the password case uses a truly empty
		// string.
		assertEquals(text(R.string.phone_error), refusal(screen, " ", PASSWORD));
		assertEquals(text(R.string.pwd_error), refusal(screen, SignUps.newPhone(), ""));
		// Five digits are refused as a malformed number.
		assertEquals(text(R.string.phone_ero), refusal(screen, "12345", PASSWORD));
	}
}
