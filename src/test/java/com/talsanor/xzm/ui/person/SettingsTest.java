/*
 * Tests the settings screen: each test signs in a fresh user, opens settings through openSettings
 * and checks the outcome on screen, in toasts, dialogs and started intents, or in server state
 * read through People.profile, CustomerReq.login, ReplacementServer and ChatServer.
 * ReplacementServer.release sets the version the server offers, and the version test puts "1.0"
 * back once it has checked the update offer.
 */
package com.talsanor.xzm.ui.person;

import static com.talsanor.xzm.ui.signin.SignUps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import com.talsanor.xzm.view.Switch;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.talsanor.stubs.chat.ChatServer;
import com.talsanor.stubs.server.ReplacementServer;
import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.StartupActivity;
import com.talsanor.xzm.ui.StartupVideoActivity;
import com.talsanor.xzm.ui.setting.AboutActivity;
import com.talsanor.xzm.ui.setting.FeedBackActivity;
import com.talsanor.xzm.ui.signin.LoginActivity;
import com.talsanor.xzm.ui.signin.SignUps;
import com.talsanor.xzm.ui.web.ViewURLActivity;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.Customer;

import java.time.Duration;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen, opened from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void followConfirmationVersionHelpAboutAndSignOut() throws Exception {
		MainActivity main = People.signInToMain(SignUps.newPhone());
		// Read before signing out, since sign-out resets Customer.talsanorId to zero.
		int me = Customer.talsanorId;
		Activity settings = openSettings(main);

		Screens.tap(settings, R.id.fri_confirm_swtich);
		Screens.waitFor(() -> People.profile(me).getFriendValidation() == 1);
		// The flag is first seen on the server, then a second settings screen shows the switch
		// checked, so the screen reads it back.
		assertTrue(((Switch) openSettings(main).findViewById(R.id.fri_confirm_swtich)).isChecked());

		Screens.tap(settings, R.id.play_anim);
		Intent anim = Screens.waitForNext(settings);
		assertEquals(StartupVideoActivity.class.getName(), anim.getComponent().getClassName());
		// fromSet of 1 marks the animation as started from settings.
		assertEquals(1, anim.getIntExtra("fromSet", 0));

		ReplacementServer.release("1.0", "");
		// With the server offering "1.0" there is no update, only a toast.
		assertEquals(text(R.string.upgrade_current), Screens.tapForToast(settings, R.id.rl_new_version));
		ReplacementServer.release("1.1", "Faster chat");
		Screens.tap(settings, R.id.rl_new_version);
		Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// A newer version brings a dialog whose message ends with that release's notes.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("Faster chat"));
		ReplacementServer.release("1.0", "");

		Screens.tap(settings, R.id.rl_help);
		Activity help = Screens.follow(settings);
		assertEquals(ViewURLActivity.class, help.getClass());
		assertTrue(People.page(((PullToRefreshWebView) help.findViewById(R.id.mTrackListView)).getRefreshableView()).contains("How do I follow someone?"));
		Screens.tap(settings, R.id.rl_about);
		Activity about = Screens.follow(settings);
		assertEquals(AboutActivity.class, about.getClass());
		assertEquals(text(R.string.about), People.text(about, R.id.tvTitle));

		Screens.tap(settings, R.id.signout_layout);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_logout).performClick();
		// Confirming sign-out leads to the login screen, takes the user off the chat server and
		// clears the stored id.
		Chats.next(settings, LoginActivity.class);
		Screens.waitFor(() -> !ChatServer.isOnline(me) && Customer.talsanorId == 0);
		assertTrue(settings.isFinishing());
		StartupActivity startup = Screens.start(StartupActivity.class, null);
		// Advancing the main looper a second lets the startup screen's delayed steps run; it then
		// goes to login, so sign-out lasts past a restart.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Chats.next(startup, LoginActivity.class);
	}

	@Test
	public void aNewPasswordReplacesTheOldOneAndAWrongOldOneOrAMismatchIsRefused() throws Exception {
		String phone = SignUps.newPhone();
		Activity settings = openSettings(People.signInToMain(phone));
		Screens.tap(settings, R.id.password_layout);
		Activity password = Screens.follow(settings);

		Screens.type(password, R.id.now_password, People.PASSWORD);
		Screens.type(password, R.id.new_password, "newer123");
		// Done stays disabled until the confirmation field is filled in too.
		assertFalse(password.findViewById(R.id.doneLayout).isEnabled());
		Screens.type(password, R.id.confirm_new_password, "newer124");
		assertEquals(text(R.string.both_pwd), Screens.tapForToast(password, R.id.doneLayout));
		// Matching but three characters long, so the length rule refuses it.
		Screens.type(password, R.id.new_password, "new");
		Screens.type(password, R.id.confirm_new_password, "new");
		assertEquals(text(R.string.pwd_length), Screens.tapForToast(password, R.id.doneLayout));
		Screens.type(password, R.id.now_password, "wrong-old");
		Screens.type(password, R.id.new_password, "newer123");
		Screens.type(password, R.id.confirm_new_password, "newer123");
		// A wrong current password is refused and the screen stays open.
		assertEquals(text(R.string.chang_pwd_error), Screens.tapForToast(password, R.id.doneLayout));
		assertFalse(password.isFinishing());

		Screens.type(password, R.id.now_password, People.PASSWORD);
		assertEquals(text(R.string.chang_pwd_right), Screens.tapForToast(password, R.id.doneLayout));
		assertTrue(password.isFinishing());
		// Clears the stored user so the two login requests below start signed out.
		Utils.clearCustomerData(People.app());
		// After the change, the old password's hash no longer gets the "#200" that the new one
		// gets.
		assertEquals("#210", new CustomerReq().login(phone, Utils.getMd5Hash(People.PASSWORD), People.app()));
		assertEquals("#200", new CustomerReq().login(phone, Utils.getMd5Hash("newer123"), People.app()));
	}

	@Test
	public void feedbackIsSent() throws Exception {
		People.signInToMain(SignUps.newPhone());
		Activity feedback = Screens.start(FeedBackActivity.class, new Intent());
		WebView page = feedback.findViewById(R.id.web_feedback);
		// Waits until the feedback page has loaded before filling its form.
		Screens.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
		String words = "The chat could be faster " + System.nanoTime();
		String answer = People.submit(page, "content", words);
		// The server's answer echoes the submitted text, made unique by nanoTime.
		assertTrue(answer, answer.contains("We got your feedback:</p><p>" + words));
	}

	private static Activity openSettings(MainActivity main) throws Exception {
		// Settings sits in the main screen's more menu; follow returns the settings activity that
		// tap started.
		Screens.tap(main, R.id.ll_action_more);
		Screens.tap(main, R.id.ll_setting);
		return Screens.follow(main);
	}
}
