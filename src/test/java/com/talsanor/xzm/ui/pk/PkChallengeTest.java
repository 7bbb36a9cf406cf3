package com.talsanor.xzm.ui.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.netwrok.api.impl.GameReq;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.signin.SignUps;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.GameActivitys;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PkChallengeTest {

	private static final String PASSWORD = "secret12";

	@Before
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
		ListView people = Screens.list(friends, R.id.mTrackListView);
		Screens.waitForRows(people, 1);
		Screens.tapItem(people, 1);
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
		assertEquals("至少邀请一个好友!", Screens.tapForToast(challenge, R.id.followLayout));
		// open to everyone needs no friend, but the server refuses it without a time limit
		Screens.tap(challenge, R.id.public_pk_switch);
		assertEquals("参数错误!", Screens.tapForToast(challenge, R.id.followLayout));
		assertFalse(challenge.isFinishing());
	}

	@Test
	public void theChallengedFriendJoinsItsPkGroup() throws Exception {
		String phone = SignUps.newPhone(), friendPhone = SignUps.newPhone();
		int friend = SignUps.byPhone(friendPhone, PASSWORD);
		MainActivity main = SignUps.signedInMain(phone, PASSWORD);
		assertEquals("#200", new GameReq().schSendChallengeData(main, "2", "30", "Tanks at dawn", "3", String.valueOf(friend), "", "", "0"));
		Utils.clearCustomerData(main);

		// the friend sees it on the home tab's entry and opens its PK group from the list under way
		main = SignUps.signIn(friendPhone, PASSWORD);
		Activity home = Screens.tab(main, 0);
		TextView entry = (TextView) home.findViewById(R.id.tv_pk_title);
		Screens.waitFor(() -> entry.getText().toString().equals("1 挑战进行中"));
		Screens.tap(home, R.id.rl_pk_layout);
		Activity lists = Screens.follow(main);
		View row = Screens.waitForView(lists, R.id.list_friend_launch);
		Screens.waitFor(() -> ((ViewGroup) row).getChildCount() > 0);
		((ViewGroup) row).getChildAt(0).findViewById(R.id.rl_dekaron_game_list).performClick();
		Activity group = Screens.follow(lists);
		TextView players = (TextView) group.findViewById(R.id.tv_play_game_count);
		Screens.waitFor(() -> players.getText().toString().equals("1人参赛"));
		assertEquals("Tanks at dawn", text(group, R.id.tv_activity_name));
		assertEquals("获胜条件:Most wins", text(group, R.id.tv_win_condition));
		assertEquals("p" + friendPhone, text(group, R.id.tv_wait_info));

		assertEquals("只有参战队友才能参与讨论", Screens.tapForToast(group, R.id.ll_person_chat));
		assertEquals("参加成功", Screens.tapForToast(group, R.id.btn_challenge));
		Screens.waitFor(() -> players.getText().toString().equals("2人参赛"));
		assertEquals(2, Screens.rows(Screens.list(group, R.id.mTrackListView)));
		assertEquals(View.GONE, group.findViewById(R.id.ll_wait_layout).getVisibility());
		assertEquals(View.GONE, group.findViewById(R.id.ll_bottom_layout).getVisibility());

		Screens.tap(group, R.id.ll_person_chat);
		Activity chat = Screens.follow(group);
		assertEquals(PkGroupChatActivity.class, chat.getClass());
		assertEquals("Tanks at dawn", text(chat, R.id.tvTitle));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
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
