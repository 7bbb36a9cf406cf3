/*
 * Checks the sheet of other sign-in ways. The e-mail choice starts the e-mail sign-in screen, and
 * tapping the backdrop closes the sheet. Each of the two social choices first leads a new user
 * through the profile screen to a sign-up, then signs that same user straight in. The social user
 * id and avatar are handed over through system properties, which each test sets and which are
 * cleared afterwards.
 */
package com.talsanor.xzm.ui.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.db.service.CustomerService;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.Customer;

import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreLoginActivityTest {

	/**
	 * Every property a test here may set; forgetSnsUser clears them all so a user set here does
	 * not carry into a later test.
	 */
	private static final String[] SNS_USER = { "qq.uin", "qq.avatar", "weibo.uid", "weibo.avatar" };

	@Before
	public void signedOut() {
		Utils.clearCustomerData(RuntimeEnvironment.getApplication());
	}

	@After
	public void forgetSnsUser() {
		for (String property : SNS_USER) {
			System.clearProperty(property);
		}
	}

	@Test
	public void emailLeadsToEmailSignInAndTheBackdropCloses() {
		MoreLoginActivity sheet = Screens.start(MoreLoginActivity.class, null);

		Screens.tap(sheet, R.id.login_by_email);
		Intent next = shadowOf(sheet).getNextStartedActivity();
		assertEquals(EmailLoginActivity.class.getName(), next.getComponent().getClassName());
		// The -1 default makes the check fail if the extra is missing, instead of passing by
		// accident.
		assertEquals(0, next.getIntExtra("key_auth_type", -1));

		Screens.tap(sheet, R.id.view_bg_layout);
		assertTrue(sheet.isFinishing());
		// Closing by the backdrop still reports RESULT_OK to the caller.
		assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
	}

	@Test
	public void aNewQQUserCompletesTheProfileAndLaterSignsInStraightAway() throws Exception {
		signUpThenSignInThrough(R.id.login_by_qq, "qq.uin", "qq.avatar");
	}

	@Test
	public void aNewWeiboUserCompletesTheProfileAndLaterSignsInStraightAway() throws Exception {
		signUpThenSignInThrough(R.id.login_by_weibo, "weibo.uid", "weibo.avatar");
	}

	/**
	 * The first sign-in of a new user of the network (the SDK stand-in's user property) finds no
	 * account and opens the profile screen, which signs up; the next one signs in. The user's
	 * picture is one the replacement server serves.
	 */
	private void signUpThenSignInThrough(int choice, String userProperty, String avatarProperty) throws Exception {
		// The sum is done in long because 2000000000 plus up to 999999999 passes
		// Integer.MAX_VALUE; the ids range from 2000000000 to 2999999999.
		System.setProperty(userProperty, String.valueOf(2000000000L + new Random().nextInt(1000000000)));
		System.setProperty(avatarProperty, System.getProperty("talsanor.server") + "/upload/art/avatar.png");
		String nickname = "sns" + new Random().nextInt(1000000000);

		Activity profile = Screens.follow(choose(choice));
		assertEquals(PerfectInformationActivity.class, profile.getClass());
		Screens.type(profile, R.id.login_edit_account, SignUps.newEmail());
		Screens.type(profile, R.id.login_edit_name, nickname);
		Screens.type(profile, R.id.login_edit_password, "secret12");
		Screens.tap(profile, R.id.btn_done);
		// Confirms the dialog that the done tap raises before the sign-up goes on.
		Screens.tapDialogButton(DialogInterface.BUTTON_POSITIVE);

		assertEquals(MainActivity.class.getName(), Screens.waitForNext(profile).getComponent().getClassName());
		int id = Customer.talsanorId;
		assertEquals(nickname, new CustomerService(profile).getCustomerInfo(id).getName());

		// A second, new sheet with the same user properties now goes to the main screen without
		// passing the profile screen.
		MoreLoginActivity again = choose(choice);
		assertEquals(MainActivity.class.getName(), Screens.waitForNext(again).getComponent().getClassName());
		SignUps.assertSignedInAs(id);
	}

	private MoreLoginActivity choose(int choice) {
		MoreLoginActivity sheet = Screens.start(MoreLoginActivity.class, null);
		Screens.tap(sheet, choice);
		return sheet;
	}
}
