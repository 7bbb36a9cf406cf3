/*
 * Takes a new QQ user from the sign-in screen through the more-ways sheet to the profile screen.
 * There it picks an avatar, fills in e-mail, nickname and password, and confirms. It then checks
 * the main screen, both toasts and the stored record. The user is chosen through the qq.uin system
 * property, which is set for each run and cleared afterwards.
 */
package com.talsanor.xzm.ui.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;

import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.db.service.CustomerService;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.vo.CustomerInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A QQ user with no account here yet, from the sign-in screen: "more ways to sign in", QQ, then the
 * profile screen (PerfectInformationActivity) takes e-mail, nickname, password and a picture as
 * avatar, signs up and uploads the picture.
 */
@RunWith(RobolectricTestRunner.class)
public class QqFirstSignInTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void nobodySignedIn() {
		new CustomerService(app).initCustomer();
	}

	@After
	public void defaultQqUser() {
		// Clears the user so this run's id does not carry into later tests.
		System.clearProperty("qq.uin");
	}

	@Test
	public void aNewQqUsersProfileTakesAPictureAsAvatar() throws Exception {
		// The remainder keeps at most 12 digits: a nanoTime of 5123456789012345 gives
		// 456789012345. The same value also feeds the e-mail and the nickname.
		String uin = String.valueOf(System.nanoTime() % 1000000000000L);
		System.setProperty("qq.uin", uin);
		LoginActivity login = Screens.start(LoginActivity.class, null);
		Screens.tap(login, R.id.tv_more_login);
		Activity more = Screens.follow(login);
		Screens.tap(more, R.id.login_by_qq);
		Activity profile = Screens.follow(more);
		assertEquals(PerfectInformationActivity.class, profile.getClass());

		Screens.tap(profile, R.id.ll_avatar_layout);
		// Picks the second dialog item, then answers the two picture requests that follow.
		Screens.chooseDialogItem(1);
		Screens.answerPicture(profile);
		Screens.answerPicture(profile);
		Screens.type(profile, R.id.login_edit_account, "qq" + uin + "@example.com");
		Screens.type(profile, R.id.login_edit_name, "qq" + uin);
		Screens.type(profile, R.id.login_edit_password, "secret1");
		Screens.tap(profile, R.id.btn_done);
		// Confirms the dialog the done tap raises.
		Screens.tapDialogButton(DialogInterface.BUTTON_POSITIVE);

		assertEquals(MainActivity.class.getName(), Screens.waitForNext(profile).getComponent().getClassName());
		Screens.waitForToast(app.getString(R.string.create_sucess));
		// Also waits for the avatar toast, given as literal text.
		Screens.waitForToast("上传头像成功");
		CustomerInfo stored = new CustomerService(app).getCustomerInfo(0);
		assertEquals("qq" + uin, stored.getNickName());
		assertNotNull(stored.getSessionID());
	}
}
