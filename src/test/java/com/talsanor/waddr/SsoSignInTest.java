/*
 * These tests run the cross-app sign-in from the calling app's side, through four helpers. bindSso
 * gets the service's interface. ask starts the screen the service names, passing the caller's
 * extras. authorize loads that screen's web page and waits for the screen to finish.
 * assertSignedInAs reads the result it hands back. signOut runs before each test, so every case
 * starts with the servers up and no stored user. The three cases cover a user already signed in,
 * nobody signed in, and a session the server has already ended.
 */
package com.talsanor.waddr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.talsanor.config.SsoType;
import com.talsanor.sso.ILoveGameSSO;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.service.RemoteSSOService;
import com.talsanor.xzm.ui.signin.LoginActivity;
import com.talsanor.xzm.ui.signin.SignUps;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.Customer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Another app asks this one to sign it in: it binds RemoteSSOService for the signed-in user's name
 * and the screen to start, starts that screen with its client id and redirect address, and gets
 * back the user's id and a token from the SSO service.
 */
@RunWith(RobolectricTestRunner.class)
public class SsoSignInTest {

	/**
	 * Passed as redirect_uri by ask; no assertion reads it back.
	 */
	private static final String REDIRECT = "othergame://signed-in";

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new instance for each test, so nanoTime gives each test its own name, and its
	 * own e-mail address built from it.
	 */
	private final String name = "Player" + System.nanoTime();

	@Before
	public void signOut() {
		Screens.startServers();
		// With the stored customer data cleared, nobody is signed in until a test signs up or
		// signs in.
		Utils.clearCustomerData(app);
	}

	@Test
	public void theOtherAppGetsTheSignedInUsersNameAndToken() throws Exception {
		signUpByEmail();
		ILoveGameSSO sso = bindSso();
		// The service reports the name given as the nickname in signUpByEmail.
		assertEquals(name, sso.getLoginUserName());
		assertEquals("com.talsanor.waddr", sso.getPackageName());
		assertEquals("1.0", sso.getAppVersion());

		// Customer.talsanorId holds the id that the e-mail sign-up set, and the token's uid must
		// match it.
		assertSignedInAs(Customer.talsanorId, authorize(ask(sso)));
	}

	@Test
	public void withNobodySignedInTheUserSignsInFirst() throws Exception {
		String phone = SignUps.newPhone();
		// The account exists on the server, but nobody is signed in on the device, as the null
		// name below shows.
		int account = SignUps.byPhone(phone, "secret");
		ILoveGameSSO sso = bindSso();
		assertNull(sso.getLoginUserName());

		ActivityController<? extends Activity> auth = ask(sso);
		// The auth screen does not load its page; it hands over to LoginActivity with the auth
		// type extra, and its WebView stays empty.
		Intent toSignIn = Screens.waitForNext(auth.get());
		assertEquals(LoginActivity.class.getName(), toSignIn.getComponent().getClassName());
		assertEquals(SsoType.AUTH_INTENT_CODE.getValue(), toSignIn.getIntExtra("key_auth_type", -1));
		assertNull(shadowOf((WebView) auth.get().findViewById(R.id.web_auth)).getLastLoadedUrl());

		Activity signIn = Screens.start(LoginActivity.class, toSignIn);
		Screens.tap(signIn, R.id.tv_phone_login);
		Activity phoneSignIn = Screens.follow(signIn);
		SignUps.type(phoneSignIn, phone, "secret");
		Screens.tap(phoneSignIn, R.id.signin_btn);
		// Once the phone sign-in succeeds, both sign-in screens finish and start nothing further,
		// so control falls back to the auth screen.
		Screens.waitFor(phoneSignIn::isFinishing);
		assertTrue(signIn.isFinishing());
		assertNull(shadowOf(phoneSignIn).getNextStartedActivity());

		// Drives the auth screen through the lifecycle it goes through when the screens above it
		// close, so it can pick up the new session before its page runs.
		auth.pause().stop().restart().start().resume();
		assertSignedInAs(account, authorize(auth));
	}

	@Test
	public void aSessionTheServerNoLongerHoldsIsRefused() throws Exception {
		signUpByEmail();
		// Ends the session on the server while Customer still holds it, so the service hands over
		// a session the server no longer accepts.
		new CustomerReq().loginOut(Customer.talsanorId, Customer.sessionId, app);
		ActivityController<? extends Activity> auth = ask(bindSso());
		Screens.browse((WebView) auth.get().findViewById(R.id.web_auth));
		assertEquals("授权失败", Screens.waitForToast());
		// On refusal the screen shows the toast and stays open rather than finishing with a
		// result.
		assertFalse(auth.get().isFinishing());
	}

	/** Signs up (and so in) by e-mail, as the e-mail sign-up screen does. */
	private void signUpByEmail() {
		// register answers "#200" on success. The password goes as its MD5 hash, and name is
		// passed as the nickname.
		assertEquals("#200", new CustomerReq().register(name + "@example.com", Utils.getMd5Hash("secret"), "10", null, name, app));
	}

	/** Binds the service as the system does for another app, through Robolectric's service controller. */
	private static ILoveGameSSO bindSso() {
		Intent intent = new Intent("com.talsanor.sso.ILoveGameSSO");
		// create() runs the service's onCreate before onBind. asInterface wraps the returned
		// binder in the same interface another app would get.
		return ILoveGameSSO.Stub.asInterface(Robolectric.buildService(RemoteSSOService.class, intent).create().get().onBind(intent));
	}

	/** Starts the screen the service names, with what the other app passes. */
	private static ActivityController<? extends Activity> ask(ILoveGameSSO sso) throws Exception {
		// The component comes from the package and activity names the service reports, so the test
		// follows whatever screen the service names.
		Intent intent = new Intent().setClassName(sso.getPackageName(), sso.getActivityName())
				.putExtra("client_id", "othergame").putExtra("secret", "othersecret").putExtra("redirect_uri", REDIRECT);
		ActivityController<? extends Activity> auth = Robolectric.buildActivity(
				Class.forName(sso.getActivityName()).asSubclass(Activity.class), intent).setup();
		// Lets work that the screen posted during setup run before the test goes on.
		Screens.idle();
		return auth;
	}

	/** The authorisation page runs, and the screen finishes with what it hands back. */
	private static Activity authorize(ActivityController<? extends Activity> auth) throws Exception {
		Screens.browse((WebView) auth.get().findViewById(R.id.web_auth));
		// The screen's result is only final once it finishes, so the assertions wait for that.
		Screens.waitFor(auth.get()::isFinishing);
		return auth.get();
	}

	private static void assertSignedInAs(int account, Activity auth) {
		// The result must be RESULT_OK, carrying the uid as a decimal string, an expires_in of
		// "7200" and a non-empty access_token.
		assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
		Bundle token = shadowOf(auth).getResultIntent().getExtras();
		assertEquals(String.valueOf(account), token.getString("uid"));
		assertEquals("7200", token.getString("expires_in"));
		assertFalse(TextUtils.isEmpty(token.getString("access_token")));
	}
}
