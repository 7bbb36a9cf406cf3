/*
 * Drives the profile editor reached from My page: each test signs a new phone account in to the
 * main screen, opens My page with openMyPage and follows its edit button to the editor. The first
 * test fills every field, picks a location over two list rows whose result it hands back to the
 * editor itself, uploads an avatar, saves, and then checks both a reopened My page and the profile
 * the server returns. The other two check that saving is refused for an empty nickname and for a
 * nickname another account already holds.
 */
package com.talsanor.xzm.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.setting.EditUserProfileActivity;
import com.talsanor.xzm.ui.signin.SignUps;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.CustomerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Editing one's profile from My page: each field, the location from the city list, a new avatar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class EditProfileTest {

	@Test
	public void eachFieldIsSavedAndMyPageShowsItAfterReopening() throws Exception {
		MainActivity main = People.signInToMain(SignUps.newPhone());
		Activity page = openMyPage(main);
		Screens.tap(page, R.id.ll_edit_profile);
		Activity edit = Screens.follow(page);
		// nanoTime makes the name differ between runs, so the later equality checks can only pass
		// on a name this run saved.
		String name = "Renamed" + System.nanoTime();

		Screens.type(edit, R.id.profile_show_nickname, name);
		Screens.tap(edit, R.id.profile_edit_sex);
		Screens.chooseDialogItem(1);
		Screens.tap(edit, R.id.profile_edit_birthday);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 6 is saved as month 07, as the birthday
		// assertion further down expects.
		date.updateDate(1990, 6, 15);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.tap(edit, R.id.profile_edit_location);
		Activity cities = Screens.follow(edit);
		// The first row tapped is the province and the second the city; the saved location is the
		// two joined by a space.
		People.tapRow(People.waitForText(cities, "广东"));
		People.tapRow(People.waitForText(cities, "深圳"));
		assertTrue(cities.isFinishing());
		// The city list finishes with a result, and the test delivers that result to the editor
		// itself before typing more fields.
		People.returnResult(cities, edit);
		Screens.type(edit, R.id.profile_show_job, "Tester");
		Screens.type(edit, R.id.profile_show_company, "Acme");
		Screens.type(edit, R.id.profile_show_school, "Night School");
		Screens.type(edit, R.id.profile_show_introduce_yourself, "I play chess");

		Screens.tap(edit, R.id.profile_edit_avatar);
		Screens.chooseDialogItem(1);
		// Two answered picture requests are needed before the upload toast arrives; the avatar is
		// uploaded on its own, before the done button saves the rest.
		Screens.answerPicture(edit);
		Screens.answerPicture(edit);
		Screens.waitForToast("上传头像成功");
		assertEquals("修改成功", Screens.tapForToast(edit, R.id.doneLayout));
		assertTrue(edit.isFinishing());

		// Leaves My page and opens it again from the main screen, so the checks read a freshly
		// loaded page and not the one the editor returned to.
		Screens.tap(page, R.id.btnLayout);
		page = openMyPage(main);
		assertEquals(name, People.text(page, R.id.profile_name));
		assertEquals("I play chess", People.text(page, R.id.profile_idiograph).trim());
		// Fetched through the app's profile request, so this is the server's copy; the index-1 sex
		// item is held there as "2".
		CustomerInfo held = People.profile(Customer.talsanorId);
		assertTrue(held.getAvatar(), held.getAvatar().contains("/upload/avatar/"));
		assertEquals("2", held.getSex());
		Screens.tap(page, R.id.profile_show_all);
		Activity profile = Screens.follow(page);
		// The birthday is checked on the server's copy; the remaining fields are checked on the
		// full-profile screen.
		assertEquals("1990-07-15", held.getBirthday());
		assertEquals("广东 深圳", People.text(profile, R.id.user_profile_location));
		assertEquals("Tester", People.text(profile, R.id.user_profile_job));
		assertEquals("Acme", People.text(profile, R.id.user_profile_company));
		assertEquals("Night School", People.text(profile, R.id.user_profile_school));
	}

	@Test
	public void anEmptyNicknameIsRefused() throws Exception {
		String phone = SignUps.newPhone();
		MainActivity main = People.signInToMain(phone);
		Activity page = openMyPage(main);
		Screens.tap(page, R.id.ll_edit_profile);
		Activity edit = Screens.follow(page);

		Screens.type(edit, R.id.profile_show_nickname, "");
		Screens.tap(edit, R.id.doneLayout);
		// Waits for the dialog shown while saving to close, so the finishing check runs only after
		// the save attempt has ended.
		Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(edit.isFinishing());
		Screens.tap(page, R.id.btnLayout);
		// The nickname is still the one the account started with, "p" followed by its phone, both
		// on My page and on the server.
		assertEquals("p" + phone, People.text(openMyPage(main), R.id.profile_name));
		assertEquals("p" + phone, People.profile(Customer.talsanorId).getNickName());
	}

	@Test
	public void aNicknameAnotherUserHasIsNamedTaken() throws Exception {
		String other = SignUps.newPhone();
		// This account only signs up and is never signed in; its nickname "p" plus its phone is
		// what the second user tries to take.
		SignUps.byPhone(other, "secret12");
		Activity page = openMyPage(People.signInToMain(SignUps.newPhone()));
		Screens.tap(page, R.id.ll_edit_profile);
		Activity edit = Screens.follow(page);

		Screens.type(edit, R.id.profile_show_nickname, "p" + other);
		assertEquals(edit.getString(R.string.nickname_exist), Screens.tapForToast(edit, R.id.doneLayout));
	}

	/** Opens My page from the main screen once its profile has come. */
	static Activity openMyPage(MainActivity main) throws Exception {
		Screens.tap(main, R.id.ll_action_list);
		Activity page = Screens.follow(main);
		// Waits for both the locally stored profile (object type 9) of Customer.talsanorId and a
		// non-empty name on the page, so callers can read either of them right away.
		Screens.waitFor(() -> new CommonService(People.app()).commonGetObjectData(9, Customer.talsanorId) != null
				&& !People.text(page, R.id.profile_name).isEmpty());
		return page;
	}
}
