/*
 * Drives the e-mail sign-up screen directly. fill types the address, nickname and password, and
 * signUpAndWaitForToast taps sign-up, confirms the dialog and waits for the answer. A new address
 * ends on the main screen with the stored user's id passed along. A taken address or nickname is
 * refused by the server's answer, and empty or malformed fields are refused with their own toasts.
 * unique builds fresh names from System.nanoTime so that reruns do not collide.
 */
package com.talsanor.xzm.ui.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.db.service.CustomerService;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.CustomerInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sign-up with an e-mail address. No screen of the app starts SignUpWidthEmailActivity, so the
 * tests start it themselves.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpWidthEmailActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private SignUpWidthEmailActivity screen;

	@Before
	public void nobodySignedIn() {
		// Resets the stored customer before each fresh screen, so nobody is signed in.
		new CustomerService(app).initCustomer();
		screen = Screens.start(SignUpWidthEmailActivity.class, null);
	}

	@Test
	public void aNewAddressSignsUpAndOpensTheMainScreen() {
		String name = unique("mail");
		fill(name + "@example.com", name, "secret1");
		signUpAndWaitForToast(R.string.create_sucess);

		Intent main = Screens.waitForNext(screen);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		CustomerInfo stored = new CustomerService(app).getCustomerInfo(0);
		assertEquals(name, stored.getNickName());
		assertNotNull(stored.getSessionID());
		// The main screen receives the new id as the talsanorId extra; the 0 default would fail
		// unless the stored id were also 0.
		assertEquals(stored.getTalsanorID(), main.getIntExtra("talsanorId", 0));
	}

	@Test
	public void aTakenAddressOrNicknameIsRefused() {
		String taken = unique("taken");
		// Registers the address and nickname directly through CustomerReq, with the password sent
		// as an MD5 hash.
		assertEquals("#200", new CustomerReq().register(taken + "@example.com", Utils.getMd5Hash("secret1"), "10", "", taken, app));

		// The taken address with a new nickname gets email_exist; the next fill swaps them round
		// to get nickname_exist.
		fill(taken + "@example.com", "o" + taken, "secret1");
		signUpAndWaitForToast(R.string.email_exist);
		fill("o" + taken + "@example.com", taken, "secret1");
		signUpAndWaitForToast(R.string.nickname_exist);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void emptyOrWrongFieldsAreRefused() {
		// Each fill changes just one field of a valid set, so each toast belongs to one check.
		fill("", "someone", "secret1");
		assertEquals(app.getString(R.string.email_isNot_null), Screens.tapForToast(screen, R.id.btn_signup));
		fill("someone.example.com", "someone", "secret1");
		assertEquals(app.getString(R.string.email_Error), Screens.tapForToast(screen, R.id.btn_signup));
		fill("someone@example.com", "", "secret1");
		assertEquals(app.getString(R.string.name_not_null), Screens.tapForToast(screen, R.id.btn_signup));
		fill("someone@example.com", "someone", "abc");
		assertEquals(app.getString(R.string.length_error), Screens.tapForToast(screen, R.id.btn_signup));
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	/** A name no other test uses, short enough for a nickname (at most 20 characters). */
	private static String unique(String prefix) {
		// Keeping at most 12 digits keeps names short: taken plus 12 digits is 17 characters, and
		// the o prefix makes it 18.
		return prefix + System.nanoTime() % 1000000000000L;
	}

	private void fill(String email, String nickname, String password) {
		Screens.type(screen, R.id.login_edit_account, email);
		Screens.type(screen, R.id.login_edit_name, nickname);
		Screens.type(screen, R.id.login_edit_password, password);
	}

	/** Taps sign-up, confirms the address and waits for the toast that the server's answer brings. */
	private void signUpAndWaitForToast(int text) {
		Screens.tap(screen, R.id.btn_signup);
		Screens.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		Screens.waitForToast(app.getString(text));
	}
}
