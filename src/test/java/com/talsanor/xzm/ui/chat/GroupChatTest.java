/*
 * Drives group chats between several phone users under Robolectric against the stub chat server.
 * It covers creating a chat with a followed friend, inviting another user from the chat info
 * screen, sending, resending a failed message, quitting, and showing a pushed notice that names a
 * member. Users have the nickname "p" plus their phone unless byPhone is given one; Chats.signIn
 * switches the app to a user and Chats.follow makes the friends the chooser lists. create and
 * choose share the chooser flow: choose finds the friend by search, taps Done and waits for the
 * success toast, and create then opens the new chat from the user's list.
 */
package com.talsanor.xzm.ui.chat;

import static com.talsanor.xzm.ui.signin.SignUps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.talsanor.stubs.chat.ChatServer;
import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.person.Chats;
import com.talsanor.xzm.ui.signin.SignUps;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

	@Test
	public void aGroupChatOfFriendsWithOneInvitedReachesEachMemberInTheirListsAndInfo() throws Exception {
		// Three users: the first creates the chat with the second and later invites the third.
		String[] phones = { SignUps.newPhone(), SignUps.newPhone(), SignUps.newPhone() };
		int[] ids = new int[3];
		for (int i = 0; i < 3; i++)
			ids[i] = SignUps.byPhone(phones[i], Chats.PASSWORD);
		MainActivity main = Chats.signIn(phones[0], ids[0]);
		// Following both users first puts them among the friends that the chooser loads and choose
		// searches.
		Chats.follow(main, "p" + phones[1]);
		Chats.follow(main, "p" + phones[2]);

		GroupChatActivity chat = create(main, "p" + phones[1]);

		Screens.tap(chat, R.id.moreLayout);
		GroupChatInfoActivity info = Chats.next(chat, GroupChatInfoActivity.class);
		GridView people = info.findViewById(R.id.grid_group_person);
		// Two members give 4 cells and three give 5, so there are two cells beyond the members;
		// index 2 is the first cell past the two members, and after the invite it shows the third
		// user.
		Screens.waitFor(() -> people.getAdapter().getCount() == 4);
		people.getAdapter().getView(2, null, people).findViewById(R.id.iv_add).performClick();
		CreateGroupChatActivity invite = Chats.next(info, CreateGroupChatActivity.class);
		choose(invite, "p" + phones[2]);
		Chats.returnTo(info, invite);
		Screens.waitFor(() -> people.getAdapter().getCount() == 5);
		assertTrue(Chats.showing(people.getAdapter().getView(2, null, people), "p" + phones[2]) != null);

		Screens.type(chat, R.id.edit_msg, "hi all");
		Screens.tap(chat, R.id.btn_send);
		// The sent text shows in the chat that sent it.
		Screens.waitFor(() -> Chats.shows(chat, "hi all"));
		// the chooser's list of the user's group chats opens it too
		MyGroupChatActivity mine = Chats.myGroupChats(main);
		Screens.tap(mine, R.id.moreLayout);
		CreateGroupChatActivity chooser = Chats.next(mine, CreateGroupChatActivity.class);
		Screens.tap(chooser, R.id.rl_choice_chat_layout);
		GroupChatListActivity list = Chats.next(chooser, GroupChatListActivity.class);
		// The user's only group chat is the one made above, so the chooser's list has one row.
		Screens.waitFor(() -> Chats.rows(list).size() == 1);
		Chats.rows(list).get(0).findViewById(R.id.rl_chat_layout).performClick();
		// Tapping the row finishes the list screen and opens that chat, which shows the earlier
		// message.
		assertTrue(list.isFinishing());
		GroupChatActivity again = Chats.next(list, GroupChatActivity.class);
		Screens.waitFor(() -> Chats.shows(again, "hi all"));

		// Users 1 and 2, the first friend and the invited one, each sign in and see the message
		// sent before they opened the chat.
		for (int i = 1; i < 3; i++) {
			MyGroupChatActivity theirs = Chats.myGroupChats(Chats.signIn(phones[i], ids[i]));
			// The list is pulled, then the test waits for the single row of the chat the creator
			// made.
			Chats.pull(theirs, () -> Chats.rows(theirs).size() == 1);
			Chats.rows(theirs).get(0).findViewById(R.id.rl_chat_layout).performClick();
			GroupChatActivity open = Chats.next(theirs, GroupChatActivity.class);
			Screens.waitFor(() -> Chats.shows(open, "hi all"));
		}
	}

	@Test
	public void aFailedMessageIsResentAndAMemberWhoQuitsIsOutOfTheChatAndTheirList() throws Exception {
		String phoneA = SignUps.newPhone(), phoneB = SignUps.newPhone();
		int a = SignUps.byPhone(phoneA, Chats.PASSWORD);
		int b = SignUps.byPhone(phoneB, Chats.PASSWORD);
		MainActivity main = Chats.signIn(phoneA, a);
		Chats.follow(main, "p" + phoneB);
		GroupChatActivity chat = create(main, "p" + phoneB);
		// The new chat's id comes from the key_groupId extra that opened it, and the chat server
		// knows the group by it.
		long id = chat.getIntent().getLongExtra("key_groupId", 0);
		// The creator and the chosen friend are both members from the start.
		assertEquals(new HashSet<Integer>(Arrays.asList(a, b)), ChatServer.members(id));

		// the chat server has forgotten A's login: the message fails, the app logs in again, and
		// the resend button sends it (forgotten once the chat's history request has its answer, so
		// that the message is the next request)
		Screens.waitFor(() -> ReflectionHelpers.getField(chat, "returnReuslt") != null);
		ChatServer.forget(a);
		Screens.type(chat, R.id.edit_msg, "are you there");
		Screens.tap(chat, R.id.btn_send);
		// Row 0 is the message just sent; its fail button shows once the send is refused.
		Screens.waitFor(() -> Chats.rows(chat).get(0).findViewById(R.id.btn_send_fail).getVisibility() == View.VISIBLE);
		// The resend is tapped only after the app has logged in again and the chat server sees A
		// online.
		Screens.waitFor(() -> ChatServer.isOnline(a));
		Chats.rows(chat).get(0).findViewById(R.id.btn_send_fail).performClick();
		// Resending asks for confirmation in a dialog; its positive button sends.
		Screens.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		// After a successful resend the fail button becomes INVISIBLE, not GONE.
		Screens.waitFor(() -> Chats.rows(chat).get(0).findViewById(R.id.btn_send_fail).getVisibility() == View.INVISIBLE);
		// B's message comes on the chat's thread: the list that A's chat shows grows on its own thread only
		ChatServer.sendGroup(b, id, 0, "here now");
		// A fixed second passes before the rows are counted, so a message added off the chat's
		// thread would have had time to appear; one row means only A's message is listed so far.
		Thread.sleep(1000);
		assertEquals(1, Chats.rows(chat).size());
		// B's message then shows once the chat's own thread adds it.
		Screens.waitFor(() -> Chats.shows(chat, "here now"));

		MainActivity mainOfB = Chats.signIn(phoneB, b);
		MyGroupChatActivity groups = Chats.myGroupChats(mainOfB);
		Chats.pull(groups, () -> Chats.rows(groups).size() == 1);
		Chats.rows(groups).get(0).findViewById(R.id.rl_chat_layout).performClick();
		GroupChatActivity open = Chats.next(groups, GroupChatActivity.class);
		Screens.waitFor(() -> Chats.shows(open, "are you there"));
		Screens.tap(open, R.id.moreLayout);
		GroupChatInfoActivity info = Chats.next(open, GroupChatInfoActivity.class);
		Screens.tap(info, R.id.signout_layout);
		// The quit confirmation is a custom dialog, confirmed through its ll_sure view rather than
		// a standard button.
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick();
		Screens.waitForToast("退出成功");
		// Only A is left in the group on the chat server.
		assertEquals(Collections.singleton(a), ChatServer.members(id));
		MyGroupChatActivity after = Chats.myGroupChats(mainOfB);
		// Waiting for the loading view to go means an empty list shows that B has no chats, not
		// that none have loaded yet.
		Screens.waitFor(() -> after.findViewById(R.id.ll_loading_layout).getVisibility() == View.GONE);
		assertEquals(0, Chats.rows(after).size());
	}

	@Test
	public void theBlackHouseNoticeOfAMemberWithAPercentSignInTheNicknameShowsThatNickname() throws Exception {
		String phoneA = SignUps.newPhone(), phoneB = SignUps.newPhone();
		// The nickname holds a percent sign, e.g. "100%Gamer" followed by B's phone; the notice is
		// expected to show it unchanged.
		String nameB = "100%Gamer" + phoneB;
		int a = SignUps.byPhone(phoneA, Chats.PASSWORD);
		// The third argument gives B this nickname instead of "p" plus the phone.
		int b = SignUps.byPhone(phoneB, Chats.PASSWORD, nameB);
		MainActivity main = Chats.signIn(phoneA, a);
		Chats.follow(main, nameB);
		GroupChatActivity created = create(main, nameB);
		long id = created.getIntent().getLongExtra("key_groupId", 0);
		// a first message: the chat that B opens shows pushed messages only once it has one
		Screens.type(created, R.id.edit_msg, "welcome");
		Screens.tap(created, R.id.btn_send);
		Screens.waitFor(() -> Chats.shows(created, "welcome"));

		MyGroupChatActivity groups = Chats.myGroupChats(Chats.signIn(phoneB, b));
		Chats.pull(groups, () -> Chats.rows(groups).size() == 1);
		Chats.rows(groups).get(0).findViewById(R.id.rl_chat_layout).performClick();
		GroupChatActivity chat = Chats.next(groups, GroupChatActivity.class);
		Screens.waitFor(() -> Chats.shows(chat, "welcome"));
		// the notice that the chat server pushes to the group when its owner puts B in the black house
		Map<String, Object> blacked = new LinkedHashMap<String, Object>();
		// The body names B by both id and nickname, and the shown notice is expected to carry this
		// nickname.
		blacked.put("talsanorID", b);
		blacked.put("nickName", nameB);
		blacked.put("status", 1);
		ChatServer.sendGroup(a, id, 16, blacked);
		// The notice text is the nickname, percent sign and all, followed by fixed wording.
		Screens.waitFor(() -> Chats.shows(chat, nameB + " was put in the penalty box"));
	}

	/** Makes a group chat with this friend from the user's group chats and opens it from there. */
	private static GroupChatActivity create(MainActivity main, String friend) throws Exception {
		MyGroupChatActivity groups = Chats.myGroupChats(main);
		Screens.tap(groups, R.id.moreLayout);
		CreateGroupChatActivity create = Chats.next(groups, CreateGroupChatActivity.class);
		choose(create, friend);
		Chats.returnTo(groups, create);
		// Each test's user starts with no group chats, so the new chat is the list's single row.
		Screens.waitFor(() -> Chats.rows(groups).size() == 1);
		Chats.rows(groups).get(0).findViewById(R.id.rl_chat_layout).performClick();
		return Chats.next(groups, GroupChatActivity.class);
	}

	/** Finds the friend with the chooser's search, chooses them and taps Done. */
	private static void choose(CreateGroupChatActivity chooser, String nickName) {
		// the search looks through the friends that the chooser has loaded
		Screens.waitFor(() -> Screens.shows(chooser, nickName));
		Screens.type(chooser, R.id.tv_search, nickName);
		ListView found = chooser.findViewById(R.id.searchListView);
		// The search list is visible with exactly one match, the friend whose unique nickname was
		// typed.
		Screens.waitFor(() -> found.getVisibility() == View.VISIBLE && found.getAdapter().getCount() == 1);
		found.performItemClick(null, 0, 0);
		// Done's label counts the chosen people: one friend gives the done text followed by "(1)".
		assertEquals(text(R.string.done) + "(1)", Chats.text(chooser, R.id.inclue_edit));
		Screens.tap(chooser, R.id.inclue_edit);
		// Done creates the chat and finishes the chooser, and the success toast follows.
		Screens.waitFor(chooser::isFinishing);
		Screens.waitForToast(text(R.string.create_success));
	}
}
