/*
 * Drives the signed-in main screen under Robolectric against the test servers. It checks which
 * screen each tab, top-bar button, More-menu entry and publish-panel entry opens, and that the
 * messages tab's badge counts private messages pushed by the chat server. It also checks that the
 * group offer after an e-mail sign-up joins exactly the chosen groups. Every test starts signed
 * out through signOut. The group tests share two helpers: offerAfterEmailSignUp signs up and waits
 * for the offer's list, and recommended asks the server for the list the offer shows, so a test
 * can compare before and after Done.
 */
package com.talsanor.xzm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.talsanor.stubs.chat.ChatServer;

import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.chat.network.InitChatConnection;
import com.talsanor.xzm.netwrok.api.impl.GroupReq;
import com.talsanor.xzm.ui.discover.DiscoverActivity;
import com.talsanor.xzm.ui.group.PostSelectGroupActivity;
import com.talsanor.xzm.ui.home.FirstPageGameActivity;
import com.talsanor.xzm.ui.home.RecommendActivity;
import com.talsanor.xzm.ui.message.MessageManagerActivity;
import com.talsanor.xzm.ui.signin.SignUpWidthEmailActivity;
import com.talsanor.xzm.ui.signin.SignUps;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.PinnedHeaderListView;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.group.Group;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The main screen: its tabs, its top bar, the More menu and the publish panel. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The Robolectric application, used to read string resources and as the context of the app's
	 * own request in recommended.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Runs before each test so that customer data stored by an earlier test cannot sign the app
	 * in; each test then signs up or signs in a fresh user.
	 */
	@Before
	public void signOut() {
		Utils.clearCustomerData(app);
	}

	@Test
	public void tabsTopBarMenuAndPublishPanelOpenTheirScreens() throws Exception {
		MainActivity main = SignUps.signedInMain(SignUps.newPhone(), "secret12");
		// Screens.tab returns the activity hosted by the chosen tab, so its class tells which
		// screen the tab holds.
		assertTrue(Screens.tab(main, 1) instanceof MessageManagerActivity);
		assertTrue(Screens.tab(main, 3) instanceof FirstPageGameActivity);
		assertTrue(Screens.tab(main, 4) instanceof DiscoverActivity);
		// Tab 0 is chosen last so that the main screen is back on its first tab when the title is
		// read.
		assertTrue(Screens.tab(main, 0) instanceof RecommendActivity);
		assertEquals(app.getString(R.string.main), ((TextView) main.findViewById(R.id.actionbar_title)).getText().toString());

		// Each opens call taps a view on main, checks the class name of the activity it started
		// and returns that activity.
		opens(main, R.id.ll_action_list, "com.talsanor.xzm.ui.person.PersonCenterActivity");
		opens(main, R.id.ll_action_create_group, "com.talsanor.xzm.ui.discover.SearchActivity");

		// The More menu is opened first, since the entries checked below sit in ll_more_layout.
		Screens.tap(main, R.id.ll_action_more);
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_more_layout).getVisibility());
		// A new user's balance line is the balance format filled with "0".
		assertEquals(String.format(app.getString(R.string.balance), "0"), ((TextView) main.findViewById(R.id.tv_my_account)).getText().toString());
		Activity account = opens(main, R.id.ll_my_account, "com.talsanor.xzm.ui.discover.MyAccountActivity");
		assertEquals("0", account.getIntent().getStringExtra("key_enableBalance")); // as the server answered
		// Opening My Account closes the More menu.
		assertEquals(View.GONE, main.findViewById(R.id.ll_more_layout).getVisibility());
		String shop = opens(main, R.id.ll_shop, "com.talsanor.xzm.ui.web.ViewURLActivity").getIntent().getStringExtra("url");
		// The shop URL carries the user id and session from the Customer statics; only its ending
		// is compared, so the host is left out.
		assertTrue(shop.endsWith("/app_store.action?talsanorID=" + Customer.talsanorId + "&sessionID=" + Customer.sessionId));
		opens(main, R.id.ll_scan_code, "com.talsanor.xzm.ui.CaptureActivity");
		opens(main, R.id.ll_setting, "com.talsanor.xzm.ui.setting.SettingActivity");

		// Tab 2's activity is not checked: choosing it shows the publish panel on the main screen,
		// whose entries are tapped next.
		Screens.tab(main, 2);
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_publish_layout).getVisibility());
		opens(main, R.id.ll_deliver_state, "com.talsanor.xzm.ui.post.DeliverStateActivity");
		opens(main, R.id.ll_newpost_pk, "com.talsanor.xzm.ui.pk.PKChoiceGamesActivity");
	}

	@Test
	public void theMessagesTabCountsUnreadPrivateMessagesAsTheyComeIn() throws Exception {
		// Only the sender's id is kept, to address the messages the chat server pushes.
		int sender = SignUps.byPhone(SignUps.newPhone(), "secret12");
		InitChatConnection.stopBackgroundTimer();
		MainActivity main = SignUps.toMain(SignUps.newUser());
		int me = Customer.talsanorId;
		// The badge can only count pushed messages once the main screen's chat login has reached
		// the chat server, so the test waits for that before sending.
		Screens.waitFor(() -> ChatServer.isOnline(me));
		// Child 1 of the tab widget is the messages tab, the index the first test checks as
		// MessageManagerActivity.
		View tab = ((TabHost) main.findViewById(R.id.tabhost)).getTabWidget().getChildAt(1);
		TextView count = (TextView) tab.findViewById(R.id.mygrouphome_numTxt);
		// With nothing unread, the badge layout starts hidden.
		assertEquals(View.GONE, tab.findViewById(R.id.mygrouphome_numLayout).getVisibility());

		// what the chat server does with a text that the sender's own device sends
		ChatServer.sendPrivate(sender, me, 0, "are you there?");
		// The badge appears with 1 only once the pushed message has reached the app, so waitFor
		// polls for it.
		Screens.waitFor(() -> "1".equals(count.getText().toString()));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.mygrouphome_numLayout).getVisibility());
		ChatServer.sendPrivate(sender, me, 0, "hello?");
		// A second message from the same sender adds to the count rather than replacing it.
		Screens.waitFor(() -> "2".equals(count.getText().toString()));
	}

	@Test
	public void anEmailSignUpOffersGroupsAndJoinsTheChosenOnes() throws Exception {
		PostSelectGroupActivity offer = offerAfterEmailSignUp();
		// The server's list, fetched before anything is joined, so the test knows which groups
		// were offered.
		List<Group> offered = recommended();
		// a pull loads the offer again in place of the one shown, every group chosen again
		List<Group> shown = ReflectionHelpers.getField(offer, "groupList");
		// Position 1 is the first offered group, offered.get(0), as the last check shows; this
		// click unchooses it before the pull.
		list(offer).performItemClick(null, 1, 0);
		// groupList was read before the pull and is the same list object, so its first element
		// being selected shows that the reload has chosen every group again.
		Screens.pull(offer.findViewById(R.id.joingroupListView));
		Screens.waitFor(() -> shown.get(0).isSelected());
		// The title is the count of offered groups followed by the how_group_count text, e.g. 5
		// groups give "5" and then that text.
		assertEquals(offered.size() + app.getString(R.string.how_group_count), ((TextView) offer.findViewById(R.id.tvTitle)).getText().toString());
		// After the reload the first group is unchosen once more, so Done joins all the others.
		list(offer).performItemClick(null, 1, 0);
		Screens.tap(offer, R.id.doneLayout);
		assertEquals(MainActivity.class.getName(), Screens.waitForNext(offer).getComponent().getClassName());
		assertTrue(offer.isFinishing());
		// left collects the ids that the server still recommends after Done.
		List<Long> left = new ArrayList<Long>();
		for (Group group : recommended())
			left.add(group.getId());
		for (Group group : offered) // all but the unchosen first one are joined, so no longer offered
			assertEquals(group == offered.get(0), left.contains(group.getId()));
	}

	@Test
	public void withEveryGroupUnchosenDoneJoinsNoneAndGoesOn() throws Exception {
		PostSelectGroupActivity offer = offerAfterEmailSignUp();
		int offered = recommended().size();
		// Positions 1 to offered cover every group row, each tapped once; since the offer starts
		// with every group chosen, this unchooses them all.
		for (int row = 1; row <= offered; row++)
			list(offer).performItemClick(null, row, 0);
		Screens.tap(offer, R.id.doneLayout);
		assertEquals(MainActivity.class.getName(), Screens.waitForNext(offer).getComponent().getClassName());
		// An unchanged recommended count shows that Done joined no group.
		assertEquals(offered, recommended().size());
	}

	/** Signs up on the e-mail screen and returns the group offer that follows, its list loaded. */
	private PostSelectGroupActivity offerAfterEmailSignUp() throws Exception {
		SignUpWidthEmailActivity signUp = Screens.start(SignUpWidthEmailActivity.class, null);
		// nanoTime modulo 1000000000 keeps at most nine digits, e.g. "joiner123456789", so the
		// name and address are new to the server on each run.
		String name = "joiner" + System.nanoTime() % 1000000000L;
		Screens.type(signUp, R.id.login_edit_account, name + "@example.com");
		Screens.type(signUp, R.id.login_edit_name, name);
		Screens.type(signUp, R.id.login_edit_password, "secret1");
		Screens.tap(signUp, R.id.btn_signup);
		// Sign-up asks for confirmation in a dialog, and its positive button must be tapped before
		// the next screen starts.
		Screens.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		// Sign-up reaches the offer through one screen in between: the inner follow takes the
		// screen that sign-up starts, the outer the one that screen starts, checked to be
		// PostSelectGroupActivity.
		PostSelectGroupActivity offer = Screens.follow(Screens.follow(signUp), PostSelectGroupActivity.class);
		// The offer counts as loaded once its title shows the size of the same server list that
		// recommended fetches here.
		int offered = recommended().size();
		Screens.waitFor(() -> ((TextView) offer.findViewById(R.id.tvTitle)).getText().toString()
				.equals(offered + app.getString(R.string.how_group_count)));
		return offer;
	}

	private static ListView list(PostSelectGroupActivity offer) {
		// Item clicks go to the list inside the pull-to-refresh wrapper; in it, the first group is
		// at position 1.
		return ((PinnedHeaderListView) offer.findViewById(R.id.joingroupListView)).getRefreshableView();
	}

	/** The groups the server recommends to the signed-in user, asked as the app asks. */
	private List<Group> recommended() {
		List<Group> groups = new ArrayList<Group>();
		// The request fills groups before returning, which the sizes and loops that use its result
		// depend on.
		new GroupReq().seachGroupRecommend(groups, false, app, "0", "0");
		return groups;
	}

	private static Activity opens(Activity main, int view, String screen) throws Exception {
		Screens.tap(main, view);
		Activity opened = Screens.follow(main);
		assertEquals(screen, opened.getClass().getName());
		return opened;
	}
}
