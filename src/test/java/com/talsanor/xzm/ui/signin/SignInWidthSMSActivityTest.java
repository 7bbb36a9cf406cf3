/*
 * Checks the SMS-style sign-in screen with a phone account made by SignUps.byPhone. The number and
 * password sign in and open the main screen, and the more-ways link opens the phone sign-in
 * screen. Refusals and empty or malformed fields give the same texts as on the e-mail sign-in
 * screen. Each test starts the screen with nobody signed in.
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

/**
 * The screen takes an account (e-mail or number) and a password and signs in with them (request
 * 100); here the account is the phone number an SMS sign-up gave.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInWidthSMSActivityTest {

	private static final String PASSWORD = "secret12";

	private SignInWidthSMSActivity screen;

	@Before
	public void openSignedOut() {
		Utils.clearCustomerData(RuntimeEnvironment.getApplication());
		screen = Screens.start(SignInWidthSMSActivity.class, null);
	}

	@Test
	public void theNumberOfAnSmsSignUpAndItsPasswordSignInAndOpenMain() {
		String phone = SignUps.newPhone();
		int id = SignUps.byPhone(phone, PASSWORD);

		SignUps.type(screen, phone, PASSWORD);
		Screens.tap(screen, R.id.signin_btn);

		assertEquals(MainActivity.class.getName(), Screens.waitForNext(screen).getComponent().getClassName());
		assertTrue(screen.isFinishing());
		SignUps.assertSignedInAs(id);
	}

	@Test
	public void moreWaysLeadToPhoneSignIn() {
		// The link goes to PhoneLoginActivity rather than to the sheet of other sign-in ways.
		Screens.tap(screen, R.id.ll_more_sign);

		assertEquals(PhoneLoginActivity.class.getName(), Screens.waitForNext(screen).getComponent().getClassName());
	}

	@Test
	public void aWrongPasswordOrAnUnknownAccountIsRefused() {
		String phone = SignUps.newPhone();
		SignUps.byPhone(phone, PASSWORD);

		// A wrong password for a real number and an address that was never signed up share
		// logining_error, not the phone error text.
		assertEquals(text(R.string.logining_error), refusal(screen, phone, "wrong-password"));
		assertEquals(text(R.string.logining_error), refusal(screen, SignUps.newEmail(), PASSWORD));
		assertNull(shadowOf(screen).getNextStartedActivity());
		// Zero after both refusals shows that neither attempt signed anyone in.
		assertEquals(0, Customer.talsanorId);
	}

	@Test
	public void anEmptyOrMalformedFieldIsCaughtBeforeAnyRequest() {
		assertEquals(text(R.string.account_error), refusal(screen, "", PASSWORD));
		assertEquals(text(R.string.pwd_error), refusal(screen, SignUps.newPhone(), ""));
		// Text that is neither an address nor a number gets the malformed-input text.
		assertEquals(text(R.string.input_ero), refusal(screen, "not-an-address", PASSWORD));
	}
}
