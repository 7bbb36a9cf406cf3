package com.talsanor.xzm.ui.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talsanor.stubs.server.ReplacementServer;
import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.db.service.GroupChatMsgService;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.netwrok.api.impl.GameReq;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.group.GroupManagerActivity;
import com.talsanor.xzm.ui.person.Chats;
import com.talsanor.xzm.ui.person.UserActivity;
import com.talsanor.xzm.ui.signin.SignUps;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.GameActivitys;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PkChallengeTest {

	private static final String PASSWORD = "secret12";

	@Before
	@After
	public void signedOut() {
		Utils.clearCustomerData(RuntimeEnvironment.getApplication());
	}

	@Test
	public void sendAChallengeToAFriend() throws Exception {
		String friendPhone = SignUps.newPhone(), phone = SignUps.newPhone();
		int friend = SignUps.byPhone(friendPhone, PASSWORD);
		SignUps.byPhone(phone, PASSWORD);
		MainActivity main = SignUps.signIn(phone, PASSWORD);
		assertEquals("#200", new CustomerReq().followOrDletePerson(friend, main, "30157"));

		Activity challenge = openChallengeForm(main);
		Screens.tap(challenge, R.id.condition_layout);
		Screens.chooseDialogItem(1);
		Screens.tap(challenge, R.id.time_layout);
		Screens.chooseDialogItem(1);
		Screens.type(challenge, R.id.tv_challenge, "Beat my score");
		Screens.tap(challenge, R.id.friend_layout);
		Activity friends = Screens.follow(challenge);
		pickFirstFriend(friends);
		Screens.tap(friends, R.id.doneLayout);
		Screens.returnResult(friends, challenge);
		Screens.tap(challenge, R.id.followLayout);
		Screens.waitForToast("挑战发起成功!");
		assertTrue(challenge.isFinishing());

		// the server holds it among the challenges this user started
		assertEquals("#200", new GameReq().schSearchAllDekaron(main, 20, 1).getResult());
		GameActivitys sent = ((List<GameActivitys>) new CommonService(main).commonGetData(16, 1)).get(0);
		assertEquals("Beat my score", sent.getTitle());
		assertEquals("Richest station", sent.getWinCondition());
		assertEquals(60 * 60 * 1000L, sent.getEndTime() - sent.getStartTime());
		assertEquals("p" + friendPhone, sent.getWaitText());
	}

	@Test
	public void aChallengeWithARequiredFieldLeftEmptyIsRefused() throws Exception {
		String phone = SignUps.newPhone();
		SignUps.byPhone(phone, PASSWORD);
		Activity challenge = openChallengeForm(SignUps.signIn(phone, PASSWORD));

		assertEquals("挑战宣言不能为空!", Screens.tapForToast(challenge, R.id.followLayout));
		Screens.type(challenge, R.id.tv_challenge, "Beat my score");
		// open to everyone needs no friend, but it needs a time limit
		Screens.tap(challenge, R.id.public_pk_switch);
		assertEquals("请选择时间期限!", Screens.tapForToast(challenge, R.id.followLayout));
		Screens.tap(challenge, R.id.public_pk_switch);
		Screens.tap(challenge, R.id.time_layout);
		Screens.chooseDialogItem(1);
		assertEquals("至少邀请一个好友!", Screens.tapForToast(challenge, R.id.followLayout));
		assertFalse(challenge.isFinishing());
	}

	@Test
	public void theChallengedFriendJoinsItsPkGroupAndTalksWithTheStarterInItsChat() throws Exception {
		String phone = SignUps.newPhone(), friendPhone = SignUps.newPhone();
		int friend = SignUps.byPhone(friendPhone, PASSWORD), starter = SignUps.byPhone(phone, PASSWORD);
		MainActivity main = Chats.signIn(phone, starter);
		assertEquals("#200", new GameReq().schSendChallengeData(main, "2", "30", "Tanks at dawn", "3", String.valueOf(friend), "", "", "0"));

		// the friend sees it on the home tab's entry and opens its PK group from the list under way
		main = Chats.signIn(friendPhone, friend);
		TextView entry = (TextView) Screens.tab(main, 0).findViewById(R.id.tv_pk_title);
		Screens.waitFor(() -> entry.getText().toString().equals("1 挑战进行中"));
		Activity group = openPkGroup(main, R.id.list_friend_launch);
		TextView players = (TextView) group.findViewById(R.id.tv_play_game_count);
		Screens.waitFor(() -> players.getText().toString().equals("1人参赛"));
		assertEquals("Tanks at dawn", text(group, R.id.tv_activity_name));
		assertEquals("获胜条件:Most wins", text(group, R.id.tv_win_condition));
		assertEquals("p" + friendPhone, text(group, R.id.tv_wait_info));

		assertEquals("只有参战队友才能参与讨论", Screens.tapForToast(group, R.id.ll_person_chat));
		assertEquals("参加成功", Screens.tapForToast(group, R.id.btn_challenge));
		Screens.waitFor(() -> players.getText().toString().equals("2人参赛"));
		ListView joined = Screens.list(group, R.id.mTrackListView);
		assertEquals(2, Screens.rows(joined));
		// a player's row opens that player's page
		Screens.tapItem(joined, joined.getHeaderViewsCount());
		Intent player = Screens.waitForNext(group);
		assertEquals(UserActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(starter, player.getIntExtra("key_talsanorID", 0));
		assertEquals(View.GONE, group.findViewById(R.id.ll_wait_layout).getVisibility());
		assertEquals(View.GONE, group.findViewById(R.id.ll_bottom_layout).getVisibility());

		// its game's icon opens the game's group
		Screens.tap(group, R.id.iv_game_icon);
		Intent gameGroup = Screens.waitForNext(group);
		assertEquals(GroupManagerActivity.class.getName(), gameGroup.getComponent().getClassName());
		assertEquals(2L, gameGroup.getLongExtra("groupId", 0));

		// the PK chat: a message each way through the chat server, each shown in the other's PK history
		Screens.tap(group, R.id.ll_person_chat);
		Activity chat = Screens.follow(group);
		assertEquals("Tanks at dawn", text(chat, R.id.tvTitle));
		Screens.type(chat, R.id.edit_msg, "Ready when you are");
		Screens.tap(chat, R.id.btn_send);
		Screens.waitFor(() -> Chats.shows(chat, "Ready when you are"));
		// sent: the chat server has it before the starter's own device starts
		Screens.waitFor(() -> Chats.rows(chat).get(0).findViewById(R.id.pb_send_status).getVisibility() != View.VISIBLE);

		Activity starterChat = openPkChat(onOwnDevice(phone, starter), R.id.list_user_launch);
		Screens.waitFor(() -> Chats.shows(starterChat, "Ready when you are"));
		Screens.type(starterChat, R.id.edit_msg, "Go!");
		Screens.tap(starterChat, R.id.btn_send);
		Screens.waitFor(() -> Chats.shows(starterChat, "Go!"));
		// "Go!" is pushed to the friend's earlier device, and this one app hands the push to the chat
		// it holds open for the challenge, the starter's (a second row there), which stores it: the
		// friend's own device starts again only after that
		Screens.waitFor(() -> Chats.rows(starterChat).size() == 3);

		Activity friendChat = openPkChat(onOwnDevice(friendPhone, friend), R.id.list_user_join);
		// the pushed message and the history from the server come in either order
		Screens.waitFor(() -> Chats.shows(friendChat, "Go!") && Chats.rows(friendChat).size() == 2);
		assertTrue(Chats.showing(Chats.rows(friendChat).get(0), "Ready when you are") != null);
		assertEquals(2, Chats.rows(friendChat).size());
	}

	/** Signs in on the user's own device, whose chat store holds none of the other user's messages. */
	private static MainActivity onOwnDevice(String phone, int id) throws Exception {
		new GroupChatMsgService(RuntimeEnvironment.getApplication()).deleteAllGroupChatMsgData();
		return Chats.signIn(phone, id);
	}

	/** A player's PK group from one of the lists under way, then its chat. */
	private static Activity openPkChat(MainActivity main, int list) throws ClassNotFoundException {
		Activity group = openPkGroup(main, list);
		Screens.waitFor(() -> ((TextView) group.findViewById(R.id.tv_play_game_count)).getText().toString().equals("2人参赛"));
		Screens.tap(group, R.id.ll_person_chat);
		return Screens.follow(group);
	}

	@Test
	public void challengesUnderWayAndEndedAreListedApart() throws Exception {
		String phone = SignUps.newPhone(), friendPhone = SignUps.newPhone();
		int friend = SignUps.byPhone(friendPhone, PASSWORD);
		MainActivity main = SignUps.signedInMain(phone, PASSWORD);
		assertEquals("#200", new CustomerReq().followOrDletePerson(friend, main, "30157"));
		assertEquals("#200", new GameReq().schSendChallengeData(main, "1", "30", "First to a thousand", "1", "", "", "", "1"));
		ReplacementServer.endChallengesOf(Customer.talsanorId);
		assertEquals("#200", new GameReq().schSendChallengeData(main, "3", "60", "Dragons at noon", "5", "", "", "", "1"));

		Screens.tap(Screens.tab(main, 0), R.id.rl_pk_layout);
		Activity lists = Screens.follow(main);
		ViewGroup running = (ViewGroup) Screens.find(page(lists, UnderwayChaActivity.class), R.id.list_user_launch);
		Screens.waitFor(() -> running.getChildCount() == 1);
		assertEquals("Dragons at noon", text(running.getChildAt(0), R.id.tv_activity_name));
		assertEquals("[Dragon Chess]", text(running.getChildAt(0), R.id.tv_game_name));

		// a player invites a friend from its PK group
		running.getChildAt(0).findViewById(R.id.rl_dekaron_game_list).performClick();
		Activity runningGroup = Screens.follow(lists);
		Screens.waitFor(() -> runningGroup.findViewById(R.id.inclue_edit).getVisibility() == View.VISIBLE);
		Screens.tap(runningGroup, R.id.inclue_edit);
		Activity friends = Screens.follow(runningGroup);
		pickFirstFriend(friends);
		assertEquals(SignUps.text(R.string.done), Screens.tapForToast(friends, R.id.doneLayout));
		assertEquals("#200", new GameReq().schSearchAllDekaron(main, 20, 1).getResult());
		assertEquals("p" + friendPhone, ((List<GameActivitys>) new CommonService(main).commonGetData(16, 1)).get(0).getWaitText());

		((ViewGroup) ((ViewGroup) lists.findViewById(R.id.horizontal_scrollview)).getChildAt(0)).getChildAt(1).performClick();
		ViewGroup ended = (ViewGroup) Screens.find(page(lists, EndChatActivity.class), R.id.list_user_launch);
		Screens.waitFor(() -> ended.getChildCount() == 1);
		assertEquals("First to a thousand", text(ended.getChildAt(0), R.id.tv_activity_name));

		// its PK group tells that it is over
		ended.getChildAt(0).findViewById(R.id.rl_dekaron_game_list).performClick();
		Activity group = Screens.follow(lists);
		Screens.waitFor(() -> text(group, R.id.tv_win_condition).equals("挑战结束"));
		assertEquals("已结束", text(group, R.id.btn_challenge));
	}

	/** Chooses the first of the user's friends on the friends screen. */
	private static void pickFirstFriend(Activity friends) {
		ListView people = Screens.list(friends, R.id.mTrackListView);
		Screens.waitForRows(people, 1);
		Screens.tapItem(people, 1);
	}

	/** The page of the screen that hosts it, showing this screen. */
	private static View page(Activity host, Class<? extends Activity> screen) {
		ViewGroup pager = (ViewGroup) host.findViewById(R.id.viewpager);
		Screens.waitFor(() -> pager.getChildCount() == 2);
		for (int i = 0;; i++) {
			Context context = pager.getChildAt(i).findViewById(android.R.id.content).getContext();
			while (context instanceof ContextWrapper && !(context instanceof Activity))
				context = ((ContextWrapper) context).getBaseContext();
			if (screen.isInstance(context))
				return pager.getChildAt(i);
		}
	}

	/** The home tab's challenge entry, then the first challenge of one of the lists under way. */
	private static Activity openPkGroup(MainActivity main, int list) throws ClassNotFoundException {
		Screens.tap(Screens.tab(main, 0), R.id.rl_pk_layout);
		Activity lists = Screens.follow(main);
		ViewGroup rows = (ViewGroup) Screens.waitForView(lists, list);
		Screens.waitFor(() -> rows.getChildCount() > 0);
		rows.getChildAt(0).findViewById(R.id.rl_dekaron_game_list).performClick();
		return Screens.follow(lists);
	}

	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The publish panel's PK entry, then the first game of the server's list. */
	private static Activity openChallengeForm(MainActivity main) throws ClassNotFoundException {
		Screens.tap(main, R.id.ll_newpost_pk);
		Activity games = Screens.follow(main);
		ListView list = Screens.list(games, R.id.mTrackListView);
		Screens.waitForRows(list, 3);
		list.getChildAt(1).findViewById(R.id.headerLayout).performClick();
		return Screens.follow(games);
	}
}
