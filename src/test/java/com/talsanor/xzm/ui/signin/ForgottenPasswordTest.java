/*
 * Walks the reset chain that starts at the phone sign-in screen: the forget-password screen, the
 * code screen, then the new-password screen, each reached by typing, tapping and following the
 * next started activity. The code typed is the one ReplacementServer recorded for the number, so
 * it can only be read after the number has been submitted. Each test starts with a fresh phone
 * account whose password is oldsecret, signed out. The sign-in screen stays open so it can be used
 * again after the reset.
 */
package com.talsanor.xzm.ui.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talsanor.stubs.server.ReplacementServer;
import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A forgotten password: from the phone sign-in screen, reset with the code the SMS gateway sent. */
@RunWith(RobolectricTestRunner.class)
public class ForgottenPasswordTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private String phone;
	private int account;
	private PhoneLoginActivity signIn;

	/** A phone account signed up as the app does it, then signed out. */
	@Before
	public void signUpByPhoneAndSignOut() {
		phone = SignUps.newPhone();
		// byPhone signs up and then signs out, so the sign-in screen below opens with nobody
		// signed in.
		account = SignUps.byPhone(phone, "oldsecret");
		signIn = Screens.start(PhoneLoginActivity.class, new Intent());
	}

	@Test
	public void theTextedCodeSetsANewPasswordAndOnlyThatOneSignsIn() throws Exception {
		Activity forget = forgetPassword();
		Activity code = askForCode(forget, phone);
		Activity reset = enterCode(code, ReplacementServer.lastSmsCode(phone));

		assertEquals(app.getString(R.string.update_success), setPassword(reset, "newsecret", "newsecret"));
		// A successful reset finishes all three screens of the chain, not just the last one.
		assertTrue(reset.isFinishing() && code.isFinishing() && forget.isFinishing());

		// The old password is now refused with the phone sign-in error text.
		assertEquals(app.getString(R.string.logining_phone_error), SignUps.refusal(signIn, phone, "oldsecret"));
		SignUps.type(signIn, phone, "newsecret");
		Screens.tap(signIn, R.id.signin_btn);
		assertEquals(MainActivity.class.getName(), Screens.waitForNext(signIn).getComponent().getClassName());
		SignUps.assertSignedInAs(account);
	}

	@Test
	public void thePhoneScreenRefusesAnEmptyMalformedOrUnknownNumber() throws Exception {
		Activity forget = forgetPassword();
		assertEquals(app.getString(R.string.please_input_phone_number), Screens.tapForToast(forget, R.id.btn_next));
		Screens.type(forget, R.id.login_edit_account, "12345");
		assertEquals(app.getString(R.string.input_phone_ero), Screens.tapForToast(forget, R.id.btn_next));

		String unknown = SignUps.newPhone();
		Screens.type(forget, R.id.login_edit_account, unknown);
		Screens.tap(forget, R.id.btn_next);
		// Waits for the dialog shown during the request to close, so the checks below run only
		// after the answer has come back.
		Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(forget).getNextStartedActivity());
		// No code was recorded for the unknown number, so no SMS went out.
		assertNull(ReplacementServer.lastSmsCode(unknown));
	}

	@Test
	public void aWrongCodeAndEmptyOrMismatchedPasswordsAreRefused() throws Exception {
		Activity code = askForCode(forgetPassword(), phone);
		assertEquals(app.getString(R.string.please_input_ver_code), Screens.tapForToast(code, R.id.btn_submit));
		// Appending a digit makes text that cannot match: a sent code of 123456 becomes 1234560.
		Screens.type(code, R.id.edit_verification_code, ReplacementServer.lastSmsCode(phone) + "0");
		assertEquals(app.getString(R.string.vercode_error), Screens.tapForToast(code, R.id.btn_submit));
		assertNull(shadowOf(code).getNextStartedActivity());

		// The right code still passes after a wrong one on the same screen.
		Activity reset = enterCode(code, ReplacementServer.lastSmsCode(phone));
		assertEquals(app.getString(R.string.pwd_not_null), setPassword(reset, "", "newsecret"));
		assertEquals(app.getString(R.string.confirm_pwd), setPassword(reset, "newsecret", ""));
		assertEquals(app.getString(R.string.pwderr), setPassword(reset, "newsecret", "othersecret"));
		assertFalse(reset.isFinishing());
		// The refused resets left the old password valid: a direct login request with its MD5 hash
		// still answers #200.
		assertEquals("#200", new CustomerReq().login(phone, Utils.getMd5Hash("oldsecret"), app));
	}

	private Activity forgetPassword() throws Exception {
		Screens.tap(signIn, R.id.forget_password);
		return Screens.follow(signIn);
	}

	private static Activity askForCode(Activity forget, String number) throws Exception {
		Screens.type(forget, R.id.login_edit_account, number);
		Screens.tap(forget, R.id.btn_next);
		return Screens.follow(forget);
	}

	private static Activity enterCode(Activity code, String text) throws Exception {
		Screens.type(code, R.id.edit_verification_code, text);
		Screens.tap(code, R.id.btn_submit);
		return Screens.follow(code);
	}

	private static String setPassword(Activity reset, String password, String again) {
		Screens.type(reset, R.id.login_edit_password, password);
		Screens.type(reset, R.id.login_edit_retry_password, again);
		return Screens.tapForToast(reset, R.id.signin_btn);
	}
}
