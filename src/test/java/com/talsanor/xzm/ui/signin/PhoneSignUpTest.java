/*
 * Follows a phone sign-up from start to end. The number is entered on either the sign-in screen or
 * the SMS sign-up screen. The code screen shows the number and takes the code that
 * ReplacementServer recorded. PhoneRegisterActivity then takes the nickname and password and opens
 * the main screen. passCode and signUp are the shared second and third steps, and signUp also
 * checks the stored customer record. Other tests cover a number that is already taken and each
 * validation toast along the way.
 */
package com.talsanor.xzm.ui.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.talsanor.stubs.server.ReplacementServer;
import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.db.service.CustomerService;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.vo.CustomerInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sign-up with a phone number: the number (sign-in screen, or the SMS sign-up screen), the code the
 * SMS gateway sent, then nickname, password and avatar; the new user ends signed in on the main
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneSignUpTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void nobodySignedIn() {
		// Resets the stored customer through CustomerService so no earlier user is signed in.
		new CustomerService(app).initCustomer();
	}

	@Test
	public void aNewNumberSignsUpFromTheSignInScreenWithCodePasswordAndAvatar() throws Exception {
		String phone = SignUps.newPhone();
		LoginActivity login = Screens.start(LoginActivity.class, null);
		Screens.type(login, R.id.edit_phone_number, phone);
		Screens.tap(login, R.id.ll_next_layout);
		PhoneRegisterActivity form = passCode(Screens.follow(login), phone);

		Screens.tap(form, R.id.ll_avatar_layout);
		// Picks the second item of the dialog the avatar tap opens, then answers the two picture
		// requests that follow.
		Screens.chooseDialogItem(1);
		Screens.answerPicture(form);
		Screens.answerPicture(form);
		// The prefix and the random number keep this nickname apart from those of other tests.
		signUp(form, "phone" + phone);
		// The avatar toast is given as literal text rather than as a string resource.
		Screens.waitForToast("上传头像成功");
	}

	@Test
	public void aNewNumberSignsUpFromTheSmsSignUpScreen() throws Exception {
		String phone = SignUps.newPhone();
		SignUpWidthSMSActivity sms = Screens.start(SignUpWidthSMSActivity.class, null);
		Screens.type(sms, R.id.login_edit_account, phone);
		Screens.tap(sms, R.id.signup_btn);
		signUp(passCode(Screens.follow(sms), phone), "sms" + phone);
	}

	@Test
	public void aTakenNumberGetsNoCode() {
		String phone = SignUps.newPhone();
		// Signs the number up first, so it is already taken when it is typed below.
		SignUps.byPhone(phone, "secret1");

		LoginActivity login = Screens.start(LoginActivity.class, null);
		Screens.type(login, R.id.edit_phone_number, phone);
		// Both screens answer a taken number with the email_exist text.
		assertEquals(app.getString(R.string.email_exist), Screens.tapForToast(login, R.id.ll_next_layout));
		assertNull(shadowOf(login).getNextStartedActivity());

		SignUpWidthSMSActivity sms = Screens.start(SignUpWidthSMSActivity.class, null);
		Screens.type(sms, R.id.login_edit_account, phone);
		assertEquals(app.getString(R.string.email_exist), Screens.tapForToast(sms, R.id.signup_btn));
		assertNull(shadowOf(sms).getNextStartedActivity());
	}

	@Test
	public void emptyOrWrongFieldsAndAWrongCodeStopTheSignUp() throws Exception {
		String phone = SignUps.newPhone();
		LoginActivity login = Screens.start(LoginActivity.class, null);
		assertEquals(app.getString(R.string.please_input_phone_number), Screens.tapForToast(login, R.id.ll_next_layout));
		Screens.type(login, R.id.edit_phone_number, "12345");
		assertEquals(app.getString(R.string.input_phone_ero), Screens.tapForToast(login, R.id.ll_next_layout));
		Screens.type(login, R.id.edit_phone_number, phone);
		Screens.tap(login, R.id.ll_next_layout);

		Activity codeScreen = Screens.follow(login);
		assertEquals(app.getString(R.string.please_input_ver_code), Screens.tapForToast(codeScreen, R.id.btn_submit));
		String code = ReplacementServer.lastSmsCode(phone);
		// Chooses a code that surely differs from the sent one: 000000, or 111111 when 000000 was
		// sent.
		Screens.type(codeScreen, R.id.edit_verification_code, code.equals("000000") ? "111111" : "000000");
		assertEquals(app.getString(R.string.vercode_error), Screens.tapForToast(codeScreen, R.id.btn_submit));
		assertNull(shadowOf(codeScreen).getNextStartedActivity());
		// The right code still passes after the wrong one.
		Screens.type(codeScreen, R.id.edit_verification_code, code);
		Screens.tap(codeScreen, R.id.btn_submit);

		Activity form = Screens.follow(codeScreen);
		Screens.type(form, R.id.login_edit_password, "secret1");
		// With a password but no nickname, the name check fires.
		assertEquals(app.getString(R.string.name_not_null), Screens.tapForToast(form, R.id.btn_done));
		Screens.type(form, R.id.login_edit_name, "short" + phone);
		Screens.type(form, R.id.login_edit_password, "abc");
		// A three-letter password gives the length error once the name is filled.
		assertEquals(app.getString(R.string.length_error), Screens.tapForToast(form, R.id.btn_done));
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	/** Checks the code screen names the number, types the code the SMS gateway sent and submits it. */
	private PhoneRegisterActivity passCode(Activity codeScreen, String phone) throws ClassNotFoundException {
		assertEquals(phone, ((TextView) codeScreen.findViewById(R.id.tv_send_phone_number)).getText().toString());
		Screens.type(codeScreen, R.id.edit_verification_code, ReplacementServer.lastSmsCode(phone));
		Screens.tap(codeScreen, R.id.btn_submit);
		// The cast fails with a ClassCastException if the code screen leads anywhere else.
		return (PhoneRegisterActivity) Screens.follow(codeScreen);
	}

	/** Fills in nickname and password, signs up, and checks the main screen and the stored user. */
	private void signUp(PhoneRegisterActivity form, String nickname) {
		Screens.type(form, R.id.login_edit_name, nickname);
		Screens.type(form, R.id.login_edit_password, "secret1");
		Screens.tap(form, R.id.btn_done);
		assertEquals(MainActivity.class.getName(), Screens.waitForNext(form).getComponent().getClassName());
		Screens.waitForToast(app.getString(R.string.create_sucess));
		CustomerInfo stored = new CustomerService(app).getCustomerInfo(0);
		assertEquals(nickname, stored.getNickName());
		// The stored record must carry a session id as well as the nickname.
		assertNotNull(stored.getSessionID());
	}
}
