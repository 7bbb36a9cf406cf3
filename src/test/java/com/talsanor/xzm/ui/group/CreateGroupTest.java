/*
 * Tests the group creation screen, opened through the app_create_guild link and through the guild
 * link on the shop's web page. The first test is refused on done with no name, picks a cover
 * through the dialog, chooses chat type, checks that the name is available and creates the group.
 * It then finds the group on the games tab, and for a second screen the same name is unavailable
 * and creating fails. The second test checks the guild title and the number taken from the link's
 * gID parameter, then finds the new group by that number. check types a name, advances the main
 * looper 600 ms and reads the name-check label.
 */
package com.talsanor.xzm.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.netwrok.api.impl.GroupReq;
import com.talsanor.xzm.netwrok.api.impl.QuickSearchReq;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.web.ViewURLActivity;
import com.talsanor.xzm.ui.signin.SignUps;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CreateGroupTest {

	@Test
	public void aNamedChatGroupWithACoverShowsInTheGamesTabAndItsNameIsTakenThen() throws Exception {
		MainActivity main = SignUps.toMain(SignUps.newUser());
		String name = "Guild " + System.nanoTime();
		CreateGroupActivity create = open();
		// With the name field still empty, done is refused with a toast.
		assertEquals("小组名称不能为空", Screens.tapForToast(create, R.id.doneLayout));

		Screens.tap(create, R.id.rl_group_cover_layout);
		// After the dialog item at index 1, the cover flow is answered with a picture twice before
		// the type and name are set.
		Screens.chooseDialogItem(1);
		Screens.answerPicture(create);
		Screens.answerPicture(create);
		Screens.tap(create, R.id.chat_layout);
		assertEquals(create.getString(R.string.group_name_available), check(create, name));
		assertEquals("创建小组成功", Screens.tapForToast(create, R.id.doneLayout));
		assertTrue(create.isFinishing());
		// pageType is static, so it can be read after the screen has finished; a chat group leaves
		// it at 1.
		assertEquals(1, CreateGroupActivity.pageType);

		assertTrue(Members.listed(Screens.tab(main, 3), name));
		// The server's name check now gives #423 for this name, and a second screen must show it
		// as unavailable.
		assertEquals("#423", new GroupReq().veriGroupName(name, RuntimeEnvironment.getApplication()));
		CreateGroupActivity again = open();
		assertEquals(again.getString(R.string.group_name_noavailable), check(again, name));
		assertEquals("创建小组失败", Screens.tapForToast(again, R.id.doneLayout));
	}

	@Test
	public void theShopsGuildLinkCreatesAGuildWithItsNumber() throws Exception {
		MainActivity main = SignUps.toMain(SignUps.newUser());
		Screens.tap(main, R.id.ll_action_more);
		Screens.tap(main, R.id.ll_shop);
		Activity shop = Screens.follow(main, ViewURLActivity.class);
		WebView page = ((PullToRefreshWebView) shop.findViewById(R.id.mTrackListView)).getRefreshableView();
		Screens.browse(page);
		Screens.tapLink(page, "Create a guild");
		CreateGroupActivity create = (CreateGroupActivity) Screens.follow(shop);
		// The guild number is the gID query parameter of the link the shop page opened; the title
		// and number label are checked against it.
		String number = create.getIntent().getData().getQueryParameter("gID");
		assertEquals(create.getString(R.string.zujian_sociaty), ((TextView) create.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals(create.getString(R.string.group_no, number), ((TextView) create.findViewById(R.id.tv_group_id)).getText().toString());
		String name = "Guild " + System.nanoTime();
		check(create, name);
		assertEquals("创建小组成功", Screens.tapForToast(create, R.id.doneLayout));
		// A search by that number must return the new group as its first result.
		assertEquals(name, new QuickSearchReq().seachGroup(null, number, 10, RuntimeEnvironment.getApplication()).get(0).getGroupName());
	}

	/** The screen as the link app_create_guild in a page opens it. */
	private static CreateGroupActivity open() {
		return Screens.start(CreateGroupActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("xiaozumi://app_create_guild")));
	}

	/** Types the name, pauses as a user does, and returns what the name check shows. */
	private static String check(CreateGroupActivity create, String name) {
		Screens.type(create, R.id.et_groupName, name);
		// Advances the main looper 600 ms of simulated time, the pause after typing, before
		// waiting for the check label to show.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		Screens.waitFor(() -> create.findViewById(R.id.tv_toast).isShown());
		return ((TextView) create.findViewById(R.id.tv_toast)).getText().toString();
	}
}
