/*
 * Shares a group and a post from their More panels and checks what was handed to WeChat, QQ and
 * Weibo, read back through WXAPIFactory.lastSent, Tencent.lastShared and
 * AsyncWeiboRunner.lastStatus. openNewGroup signs a new user in, creates a group through its
 * creation screen and opens it from tab 3. It leaves main and name set for the test that called
 * it. share taps More, and choose then finds the option by its label's text, so the option order
 * does not matter. The QR test also scans the saved code back in and follows its link to the
 * group.
 */
package com.talsanor.xzm.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsanor.config.ServerHost;
import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.ui.ASinglePhotoInfoActivity;
import com.talsanor.xzm.ui.CaptureActivity;
import com.talsanor.xzm.ui.CaptureCallBackActivity;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.group.CreateGroupActivity;
import com.talsanor.xzm.ui.group.GroupManagerActivity;
import com.talsanor.xzm.ui.person.People;
import com.talsanor.xzm.ui.signin.SignUps;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.ui.web.ViewURLActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.net.AsyncWeiboRunner;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A group and a post shared from their screens' More panel: to WeChat, QQ and Weibo, and a group as its QR code. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * The signed-in main screen, set by openNewGroup; the QR test scans from it.
	 */
	private MainActivity main;
	/**
	 * The group's name, also set by openNewGroup and searched for in later checks.
	 */
	private String name;

	/** A new user signs in, makes a group and opens it from the games tab. */
	private GroupManagerActivity openNewGroup() throws Exception {
		String phone = SignUps.newPhone();
		SignUps.byPhone(phone, "secret12");
		main = SignUps.signIn(phone, "secret12");
		// The suffix is System.nanoTime() % 100000, at most five digits, e.g. "Share club 4217".
		name = "Share club " + System.nanoTime() % 100000;
		// The create screen is started with a VIEW intent for the app's own create link.
		CreateGroupActivity create = Screens.start(CreateGroupActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("xiaozumi://app_create_guild")));
		Screens.tap(create, R.id.rl_group_cover_layout);
		// After item 1 of the cover dialog is chosen, two picture answers are given.
		Screens.chooseDialogItem(1);
		Screens.answerPicture(create);
		Screens.answerPicture(create);
		Screens.tap(create, R.id.chat_layout);
		Screens.type(create, R.id.et_groupName, name);
		// the name is checked once the user pauses
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// tv_toast shows once the name has been checked.
		Screens.waitFor(() -> create.findViewById(R.id.tv_toast).isShown());
		// Done is tapped through tapForToast, whose toast text is not checked here.
		Screens.tapForToast(create, R.id.doneLayout);

		ListView list = Screens.list(Screens.tab(main, 3), R.id.mTrackListView);
		// The new group is tapped once a visible row of tab 3's list shows its name.
		Screens.waitFor(() -> row(list, name) >= 0);
		Screens.tapItem(list, row(list, name));
		GroupManagerActivity group = Screens.follow(main, GroupManagerActivity.class);
		Screens.waitFor(() -> Screens.shows(group, name));
		return group;
	}

	private static int row(ListView list, String text) {
		// Looks only at rows laid out now. A match gives its adapter position by adding the first
		// visible position, e.g. child 2 with position 5 first visible is row 7; -1 keeps the
		// caller waiting.
		for (int i = 0; i < list.getChildCount(); i++)
			if (Screens.shows(list.getChildAt(i), text))
				return list.getFirstVisiblePosition() + i;
		return -1;
	}

	/** Opens the More panel and chooses the way with this label. */
	private static void share(Activity screen, int way) {
		Screens.tap(screen, R.id.moreLayout);
		choose(screen, way);
	}

	/** Chooses the way with this label on the screen's share panel once it shows. */
	public static void choose(Activity screen, int way) {
		// Options are matched by the text of their label, not by their position.
		GridView ways = screen.findViewById(R.id.optionsGid);
		Screens.waitFor(() -> ways.isShown() && ways.getChildCount() > 0);
		String label = screen.getString(way);
		for (int i = 0; i < ways.getChildCount(); i++)
			if (Screens.shows(ways.getChildAt(i), label)) {
				// The matching child and its index are passed as the view, the position and the
				// id.
				ways.performItemClick(ways.getChildAt(i), i, i);
				Screens.idle();
				return;
			}
		// Reached only when no option shows the label.
		throw new AssertionError("no way " + label);
	}

	@Test
	public void aGroupIsSharedToWeChatQqAndWeiboWhoseTooLongTextIsCut() throws Exception {
		GroupManagerActivity group = openNewGroup();

		share(group, R.string.weixin_hy);
		// sent once its picture, the group's cover, has been fetched
		Screens.waitFor(() -> WXAPIFactory.lastSent() != null && WXAPIFactory.lastSent().toString().contains(name));
		String sent = WXAPIFactory.lastSent().toString();
		// The WeChat message is a chat share. It starts with the invite text in quotes, holds the
		// name and ends with the group's address on the local test server: a port, "/g/", a number
		// and a final slash.
		assertTrue(sent, sent.startsWith("to a chat: \"" + group.getString(R.string.invite_group) + "\" ") && sent.contains(name)
				&& sent.matches(".* http://127\\.0\\.0\\.1:\\d+/g/\\d+/$"));

		share(group, R.string.qq_fri);
		Bundle qq = Tencent.lastShared();
		assertTrue(qq.getString("summary"), qq.getString("summary").contains(name));
		// QQ's target is that same address: the text after the last space, without the final
		// slash.
		assertEquals(sent.substring(sent.lastIndexOf(' ') + 1, sent.length() - 1), qq.getString("targetUrl"));

		// Weibo: signed in at the first share, the text edited on its own screen
		share(group, R.string.weibo);
		Activity text = Screens.follow(group);
		// Weibo text goes through this package's CustomTextActivity.
		assertEquals(CustomTextActivity.class, text.getClass());
		Screens.type(text, R.id.custom_text, "Come and play with us in " + name);
		assertEquals(text.getString(R.string.snsSendSuc), Screens.tapForToast(text, R.id.doneLayout));
		assertEquals("Come and play with us in " + name, AsyncWeiboRunner.lastStatus());

		// with a picture, a text longer than Weibo's 140 characters goes cut to its last 140
		share(group, R.string.weibo);
		Activity tooLong = Screens.follow(group);
		// typed is 22 + 20 × 16 = 342 characters; the status must be a tail of it, longer than 270
		// and at most 280.
		String typed = "Come and play with us " + "again and again ".repeat(20);
		Screens.type(tooLong, R.id.custom_text, typed);
		assertEquals(text.getString(R.string.snsSendSuc), Screens.tapForToast(tooLong, R.id.doneLayout));
		String status = AsyncWeiboRunner.lastStatus();
		assertTrue(status, typed.endsWith(status) && status.length() > 270 && status.length() <= 280);
	}

	@Test
	public void aGroupsQrCodeIsSavedAndScanningItOpensTheGroup() throws Exception {
		GroupManagerActivity group = openNewGroup();
		share(group, R.string.qr_code);
		QrCodeActivity code = (QrCodeActivity) Screens.follow(group);
		// Saving the code answers with the save toast.
		assertEquals(code.getString(R.string.save_sucess), Screens.tapForToast(code, R.id.btn_save_qrcode));
		// The number is whatever follows the last slash of the shown group link, and the saved
		// file is named qr_code_<number>.png under ServerHost.LOCAL_PATH.
		String number = ((TextView) code.findViewById(R.id.tv_group_link)).getText().toString().replaceAll(".*/", "");
		File saved = new File(ServerHost.LOCAL_PATH + "qr_code_" + number + ".png");
		assertTrue(saved.isFile());

		// scanned from the main screen's More: a picture without a code, then the saved one
		Screens.tap(main, R.id.ll_action_more);
		Screens.tap(main, R.id.ll_scan_code);
		CaptureActivity scan = (CaptureActivity) Screens.follow(main);
		while (shadowOf(scan).getNextStartedActivity() != null)
			; // screens that earlier ones started
		Screens.tap(scan, R.id.item_album);
		// The first picture answered carries no code, so the scan reports that; the second answer
		// is the saved QR file.
		Screens.answerPicture(scan);
		Screens.waitForToast(scan.getString(R.string.qr_code_not_found));
		Screens.tap(scan, R.id.item_album);
		Screens.answerPicture(scan, saved);
		Activity result = Screens.follow(scan);
		assertEquals(CaptureCallBackActivity.class, result.getClass());
		String link = ((TextView) result.findViewById(R.id.scan_code_text)).getText().toString();
		// The scan result shows the group's link, ending in "/g/" and the number.
		assertTrue(link, link.endsWith("/g/" + number));

		Screens.tap(result, R.id.click_layout);
		ViewURLActivity page = (ViewURLActivity) Screens.follow(result);
		// browse loads the link's page in the web view, and that page starts the group screen.
		Screens.browse(((PullToRefreshWebView) page.findViewById(R.id.mTrackListView)).getRefreshableView());
		Activity opened = Screens.follow(page);
		assertEquals(GroupManagerActivity.class, opened.getClass());
		Screens.waitFor(() -> Screens.shows(opened, name));
	}

	@Test
	public void aTextPostSharedToWeiboOverItsLengthIsCut() throws Exception {
		// Two phone accounts; People signs in as each in turn, so authorId is read right after the
		// author's sign-in.
		String author = SignUps.newPhone(), reader = SignUps.newPhone();
		SignUps.byPhone(author, "secret12");
		SignUps.byPhone(reader, "secret12");
		People.signIn(author);
		int authorId = Customer.talsanorId;
		People.post("Late run with the team of " + author);
		People.signIn(reader);
		// The reader follows the author through the server, so the post is on the reader's
		// timeline.
		new CustomerReq().followPerson(authorId, 1, 0, 0, 0, RuntimeEnvironment.getApplication());
		MainActivity main = SignUps.signIn(reader, "secret12");
		// Taps the timeline row that holds the post's text.
		People.row(People.waitForText(Screens.shown(main), "Late run with the team of " + author), R.id.time_line_layout).performClick();
		ASinglePhotoInfoActivity post = Screens.follow(main, ASinglePhotoInfoActivity.class);
		People.waitForText(post, "Late run with the team of " + author);

		// WeChat and QQ get the post's address, whose page shows the post
		share(post, R.string.weixin_hy);
		Screens.waitFor(() -> WXAPIFactory.lastSent() != null && WXAPIFactory.lastSent().toString().contains("Late run with the team of " + author));
		// The link is the message's last word without its final slash: the greedy ".* " drops
		// everything up to the last space.
		String link = WXAPIFactory.lastSent().toString().replaceAll(".* |/$", "");
		share(post, R.string.qq_fri);
		assertEquals(link, Tencent.lastShared().getString("targetUrl"));
		// Fetches that page over HTTP and expects the post's text in it.
		assertTrue(new String(new URL(link).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("Late run with the team of " + author));

		// a post without a picture goes to Weibo as it is typed, cut to Weibo's 140 characters
		share(post, R.string.weibo);
		CustomTextActivity text = Screens.follow(post, CustomTextActivity.class);
		Screens.type(text, R.id.custom_text, "跑".repeat(141));
		assertEquals(text.getString(R.string.snsSendSuc), Screens.tapForToast(text, R.id.doneLayout));
		// 141 characters are typed and 139 are sent.
		assertEquals("跑".repeat(139), AsyncWeiboRunner.lastStatus());
		assertTrue(text.isFinishing());
	}
}
