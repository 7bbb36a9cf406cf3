package com.talsanor.xzm.ui.signin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.talsanor.stubs.server.ReplacementServer;
import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.db.service.CustomerService;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.Customer;

import java.util.Random;

import org.robolectric.RuntimeEnvironment;

/**
 * Accounts made the way a user makes them, through the server's sign-up requests as the sign-up
 * screens send them (the app's CustomerReq), and the typing on the sign-in screens, which share
 * their view ids.
 */
public final class SignUps {

	private static final Random random = new Random();

	static {
		Screens.startServers();
	}

	private SignUps() {
	}

	/** A phone number nobody has signed up with yet. */
	public static String newPhone() {
		return "13" + (100000000 + random.nextInt(900000000));
	}

	public static String newEmail() {
		return "signin" + random.nextInt(1000000000) + "@example.com";
	}

	/**
	 * Signs up with the SMS code the server sends, as PhoneRegisterActivity does, and signs out;
	 * returns the new user's id.
	 */
	public static int byPhone(String phone, String password) {
		return byPhone(phone, password, "p" + phone);
	}

	/** Signs up by phone with this nickname, as byPhone does; returns the new user's id. */
	public static int byPhone(String phone, String password, String nickName) {
		CustomerReq request = new CustomerReq();
		assertEquals("#200", request.sendVerificationCode(phone, 0, app()));
		assertEquals("#200", request.register(phone, ReplacementServer.lastSmsCode(phone), nickName,
				Utils.getMd5Hash(password), app()));
		return signOut();
	}

	/** Signs up with an e-mail address, as SignUpWidthEmailActivity does, and signs out; returns the new user's id. */
	public static int byEmail(String email, String password) {
		assertEquals("#200", new CustomerReq().register(email, Utils.getMd5Hash(password), "10", null,
				"e" + random.nextInt(1000000000), app()));
		return signOut();
	}

	/**
	 * Signs up by phone, signs in on the phone sign-in screen as that user and returns the main
	 * screen it opens.
	 */
	public static MainActivity signedInMain(String phone, String password) throws ClassNotFoundException {
		byPhone(phone, password);
		return signIn(phone, password);
	}

	private static int signOut() {
		int id = Customer.talsanorId;
		Utils.clearCustomerData(app());
		return id;
	}

	/** A new user signed up by phone with the password "secret12"; returns its phone number. */
	public static String newUser() {
		String phone = newPhone();
		byPhone(phone, "secret12");
		return phone;
	}

	/** Signs this user (password "secret12") in on the phone sign-in screen; returns the main screen it opens. */
	public static MainActivity toMain(String phone) throws ClassNotFoundException {
		Utils.clearCustomerData(app());
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			; // screens that earlier ones started
		return signIn(phone, "secret12");
	}

	/** Signs in as the phone sign-in screen does, for what a user then does through the app's requests. */
	public static void signInByRequest(String phone, String password) {
		assertEquals("#200", new CustomerReq().login(phone, Utils.getMd5Hash(password), app()));
	}

	/** Signs in on the phone sign-in screen and returns the main screen it opens. */
	public static MainActivity signIn(String phone, String password) throws ClassNotFoundException {
		Activity login = Screens.start(PhoneLoginActivity.class, null);
		type(login, phone, password);
		Screens.tap(login, R.id.signin_btn);
		return Screens.follow(login, MainActivity.class);
	}

	public static void type(Activity screen, String account, String password) {
		Screens.type(screen, R.id.login_edit_account, account);
		Screens.type(screen, R.id.login_edit_password, password);
	}

	/** Types account and password, taps sign-in and returns the toast the screen answers with. */
	public static String refusal(Activity screen, String account, String password) {
		type(screen, account, password);
		return Screens.tapForToast(screen, R.id.signin_btn);
	}

	/** The user the app holds as signed in, and the one it keeps for the next start. */
	public static void assertSignedInAs(int id) {
		assertEquals(id, Customer.talsanorId);
		assertEquals(id, new CustomerService(app()).getCustomerInfo(id).getTalsanorID());
	}

	public static String text(int id) {
		return app().getString(id);
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}
}
