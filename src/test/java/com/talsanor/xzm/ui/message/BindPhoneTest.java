/*
 * Tests binding a phone number to an account made by e-mail. Before each test the stub servers
 * start and stored customer data is cleared. Each test then signs up by e-mail through
 * CustomerReq, opens the binding screen from the message center and asks for a texted code.
 * ReplacementServer.lastSmsCode reads that code back, so the first test can bind and then sign in
 * with the phone and the e-mail password. The second test checks the toasts for an empty, short or
 * taken number and for a wrong code.
 */
package com.talsanor.xzm.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talsanor.stubs.server.ReplacementServer;
import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.db.service.CustomerService;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.signin.SignUps;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.Customer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Binding a phone number to an account signed up by e-mail, from the messages screen. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

	/**
	 * Context for the direct requests, the local CustomerService and string lookups.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * nanoTime makes the name, and the e-mail address built from it, new on each run.
	 */
	private final String name = "Binder" + System.nanoTime();
	private final String phone = SignUps.newPhone();

	@Before
	public void signOut() {
		// Servers first, then the stored customer is cleared, so each test starts signed out.
		Screens.startServers();
		Utils.clearCustomerData(app);
	}

	@Test
	public void theTextedCodeBindsThePhoneWhichThenSignsIn() throws Exception {
		signUpByEmail();
		MessageCenterActivity messages = Screens.start(MessageCenterActivity.class, new Intent());
		// The bind row shows while the account has no phone and is gone after binding, as checked
		// below.
		assertEquals(View.VISIBLE, messages.findViewById(R.id.ll_bind_phone_layout).getVisibility());
		Activity binding = openBinding(messages);
		Activity code = askForCode(binding, phone);

		// The code sent to this number by SMS is read back from the stub server.
		Screens.type(code, R.id.edit_verification_code, ReplacementServer.lastSmsCode(phone));
		assertEquals(app.getString(R.string.bind_phone_sucess), Screens.tapForToast(code, R.id.btn_submit));
		// Success leads on to the main screen, and both binding screens finish.
		assertEquals(MainActivity.class.getName(), Screens.waitForNext(code).getComponent().getClassName());
		assertTrue(binding.isFinishing() && code.isFinishing());
		// The local customer record now holds the bound number.
		assertEquals(phone, new CustomerService(app).getCustomerInfo(Customer.talsanorId).getMobile());
		assertEquals(View.GONE, Screens.start(MessageCenterActivity.class, new Intent())
				.findViewById(R.id.ll_bind_phone_layout).getVisibility());

		// The id is kept before clearing, to compare with the account that the phone sign-in
		// gives.
		int account = Customer.talsanorId;
		Utils.clearCustomerData(app);
		// The e-mail password, hashed with MD5 as the app sends it, now signs in with the phone
		// number.
		assertEquals("#200", new CustomerReq().login(phone, Utils.getMd5Hash("secret"), app));
		SignUps.assertSignedInAs(account);
	}

	@Test
	public void anEmptyMalformedOrTakenNumberAndAWrongCodeAreRefused() throws Exception {
		String taken = SignUps.newPhone();
		// An account already signed up with this number, which binding must refuse.
		SignUps.byPhone(taken, "secret");
		signUpByEmail();

		Activity binding = openBinding(Screens.start(MessageCenterActivity.class, new Intent()));
		// Empty, then 12345, then the taken number: each tap only shows a toast, and no screen
		// starts.
		assertEquals(app.getString(R.string.please_input_phone_number), Screens.tapForToast(binding, R.id.btn_next));
		Screens.type(binding, R.id.login_edit_account, "12345");
		assertEquals(app.getString(R.string.input_phone_ero), Screens.tapForToast(binding, R.id.btn_next));
		Screens.type(binding, R.id.login_edit_account, taken);
		assertEquals(app.getString(R.string.email_exist), Screens.tapForToast(binding, R.id.btn_next));
		assertNull(shadowOf(binding).getNextStartedActivity());

		Activity code = askForCode(binding, phone);
		// An appended digit makes the code wrong.
		Screens.type(code, R.id.edit_verification_code, ReplacementServer.lastSmsCode(phone) + "0");
		assertEquals(app.getString(R.string.vercode_error), Screens.tapForToast(code, R.id.btn_submit));
		// No phone is stored after the refused code.
		assertNull(new CustomerService(app).getCustomerInfo(Customer.talsanorId).getMobile());
	}

	/** Signs up (and so in) by e-mail as the e-mail sign-up screen does: an account with no phone. */
	private void signUpByEmail() {
		// The address is the lower-cased name at example.com, so it is new on each run.
		assertEquals("#200", new CustomerReq().register(name.toLowerCase() + "@example.com", Utils.getMd5Hash("secret"), "10", null, name, app));
	}

	private static Activity openBinding(Activity messages) throws Exception {
		// Taps the bind row and returns the screen it starts.
		Screens.tap(messages, R.id.ll_bind_phone_layout);
		return Screens.follow(messages);
	}

	private static Activity askForCode(Activity binding, String number) throws Exception {
		// Types the number and taps next; the screen that follows is the code screen.
		Screens.type(binding, R.id.login_edit_account, number);
		Screens.tap(binding, R.id.btn_next);
		return Screens.follow(binding);
	}
}
