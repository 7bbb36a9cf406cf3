/*
 * Tests one-to-one chat between freshly signed-up accounts in one process, with Chats signing
 * users in and opening chats: the device of the user who signed in earlier keeps its connection
 * and its open chat screen, so messages sent from the later user's screens can be checked as they
 * arrive there. The tests cover text, emoji and voice messages and this device's kept history,
 * which history reads by the other user's id. They also cover the server's history pages after a
 * chat is deleted, muting and blocking, a message that waits for a user to sign in, and a chat
 * screen stopped and restarted before a message arrives.
 */
package com.talsanor.xzm.ui.person;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.talsanor.config.ServerHost;
import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.chat.util.AudioRecord;
import com.talsanor.xzm.chat.vo.PersonMsg;
import com.talsanor.xzm.db.service.PrivateChatMsgService;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.signin.SignUps;
import com.talsanor.xzm.util.ImageFileCache;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PersonChatTest {

	@Test
	public void aTextAnEmojiAndAVoiceReachTheOtherUsersOpenChatAndHistory() throws Exception {
		String phoneA = SignUps.newPhone();
		String phoneB = SignUps.newPhone();
		int a = SignUps.byPhone(phoneA, Chats.PASSWORD);
		int b = SignUps.byPhone(phoneB, Chats.PASSWORD);
		// B signs in first, so B's open chat is the receiving side; once A signs in, the screens
		// act for A.
		PersonChatActivity chatOfB = Chats.chatWith(Chats.signIn(phoneB, b), "p" + phoneA);
		PersonChatActivity chatOfA = Chats.chatWith(Chats.signIn(phoneA, a), "p" + phoneB);

		Screens.type(chatOfA, R.id.edit_msg, "hello there");
		Screens.tap(chatOfA, R.id.btn_send);
		Screens.waitFor(() -> Chats.shows(chatOfB, "hello there"));

		// the first emoji of the panel goes as its code and shows as its picture
		Screens.tap(chatOfA, R.id.ll_chat_emotion_layout);
		// The first grid inside the emoji layout is the panel's first page, and its item 0 is the
		// emoji tapped below.
		GridView emojis = Chats.first(chatOfA.findViewById(R.id.emoji_layout), GridView.class);
		emojis.getAdapter().getView(0, null, emojis).performClick();
		assertEquals("[哈哈]", ((TextView) chatOfA.findViewById(R.id.edit_msg)).getText().toString());
		Screens.tap(chatOfA, R.id.btn_send);
		Screens.waitFor(() -> Chats.rows(chatOfB).size() == 2);
		// An emoji row shows a single object replacement character carrying one ImageSpan, the
		// picture, instead of the code that was typed.
		TextView emoji = Chats.showing(Chats.rows(chatOfB).get(1), "\uFFFC");
		assertEquals(1, ((Spanned) emoji.getText()).getSpans(0, emoji.length(), ImageSpan.class).length);

		// a voice: held for two seconds, the microphone's sound goes up and comes down to B
		byte[] sound = "#!AMR\n two seconds of sound".getBytes("UTF-8");
		Screens.tap(chatOfA, R.id.ll_keyboard_layout);
		// A touch down starts recording; the wait lasts until the recorder exists and its shadow
		// reports the recording state.
		chatOfA.findViewById(R.id.group_btn_voice).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		Screens.waitFor(() -> AudioRecord.getIntance().getMediaRecorder() != null
				&& shadowOf(AudioRecord.getIntance().getMediaRecorder()).getState() == ShadowMediaRecorder.STATE_RECORDING);
		// Writes known bytes to the recorder's output file so that the file B later downloads can
		// be compared byte for byte.
		Files.write(new File(shadowOf(AudioRecord.getIntance().getMediaRecorder()).getOutputPath()).toPath(), sound);
		Thread.sleep(1100);
		// The hold lasts 1.1 s of real time and 2.1 s of the main looper's clock before release;
		// B's row then reads 2" and the kept message has a length of 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		chatOfA.findViewById(R.id.group_btn_voice).dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
		Screens.waitFor(() -> Chats.shows(chatOfB, "2\""));
		// Index 2 is the voice, after the text and the emoji; the cache file name is derived from
		// its sound URL.
		String url = history(a).get(2).getSoundUrl();
		File download = new File(ServerHost.LOCAL_CACHEAUDIO_PATH + "/" + ImageFileCache.convertUrlToFileName(url, ""));
		// Waits for the whole download, so the byte comparison does not run against a partly
		// written file.
		Screens.waitFor(() -> download.length() == sound.length);
		assertArrayEquals(sound, Files.readAllBytes(download.toPath()));
		Chats.rows(chatOfB).get(2).findViewById(R.id.rl_fri_contentLayout).performClick();
		// Chats.played records every source handed to the player, so the tapped row's file must
		// appear there.
		Screens.waitFor(() -> Chats.played.contains(DataSource.toDataSource(download.getAbsolutePath())));

		List<PersonMsg> kept = history(a);
		assertEquals("hello there", kept.get(0).getData());
		// The emoji is kept as an img tag around the code without its brackets, not as the typed
		// text.
		assertEquals("<img src=\"哈哈\"/>", kept.get(1).getData());
		assertEquals(2, kept.get(2).getSoundLength());
	}

	@Test
	public void reopenedAfterDeletingTheChatShowsTheServersHistoryNewestLastAndTheEarlierPageOnPull() throws Exception {
		String phoneA = SignUps.newPhone();
		int a = SignUps.byPhone(phoneA, Chats.PASSWORD);
		String nameB = "p" + SignUps.newPhone();
		// substring(1) drops the leading "p" to recover the phone that this nickname was built
		// from.
		SignUps.byPhone(nameB.substring(1), Chats.PASSWORD);
		MainActivity main = Chats.signIn(phoneA, a);
		PersonChatActivity chat = Chats.chatWith(main, nameB);
		for (int i = 1; i <= 12; i++) {
			Screens.type(chat, R.id.edit_msg, "message " + i);
			Screens.tap(chat, R.id.btn_send);
		}
		// Also waits until no row shows an empty text view, so that all 12 rows have their content
		// before the chat is deleted.
		Screens.waitFor(() -> Chats.rows(chat).size() == 12 && !Chats.shows(chat, ""));
		shadowOf(chat).clickMenuItem(R.id.delete_msg);
		Screens.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, Chats.rows(chat).size());

		PersonChatActivity reopened = Chats.chatWith(main, nameB);
		// The server sends its newest page of 10, newest last: rows 0 to 9 hold messages 3 to 12.
		Screens.waitFor(() -> Chats.rows(reopened).size() == 10);
		assertTrue(Chats.shows(reopened, "message 3") && Chats.showing(Chats.rows(reopened).get(9), "message 12") != null);
		// A pull loads the earlier page, leaving 12 rows with message 1 on top; Chats.pull retries
		// a pull that does not take, up to three times.
		Chats.pull(reopened, () -> Chats.rows(reopened).size() == 12);
		assertTrue(Chats.showing(Chats.rows(reopened).get(0), "message 1") != null);
	}

	@Test
	public void theMoreMenuMutesAndBlocksTheUserWhoseMessagesNoLongerArriveAndAnEmptyMessageIsNotSent() throws Exception {
		String phoneA = SignUps.newPhone();
		String phoneB = SignUps.newPhone();
		int a = SignUps.byPhone(phoneA, Chats.PASSWORD);
		int b = SignUps.byPhone(phoneB, Chats.PASSWORD);
		MainActivity mainOfB = Chats.signIn(phoneB, b);
		PersonChatActivity chatOfB = Chats.chatWith(mainOfB, "p" + phoneA);
		// Text of only spaces and a line break is not sent, so no row appears.
		Screens.type(chatOfB, R.id.edit_msg, " \n ");
		Screens.tap(chatOfB, R.id.btn_send);
		assertEquals(0, Chats.rows(chatOfB).size());

		Screens.tap(chatOfB, R.id.moreLayout);
		assertEquals(View.VISIBLE, chatOfB.findViewById(R.id.ll_person_setting_layout).getVisibility());
		Screens.tap(chatOfB, R.id.ll_nav_notifications_layout);
		Screens.tap(chatOfB, R.id.ll_pingbi_user_layout);
		// After the block switch is tapped, its label reads R.string.jiechu_pingbi.
		assertEquals(SignUps.text(R.string.jiechu_pingbi), Chats.text(chatOfB, R.id.tv_block_txt));
		// the user's page, and from it the chat again, which shows the switches as the server keeps them
		Screens.tap(chatOfB, R.id.ll_visit_my_page_layout);
		UserActivity page = Chats.next(chatOfB, UserActivity.class);
		Screens.waitFor(() -> ("p" + phoneA).equals(Chats.text(page, R.id.profile_name)));
		Screens.tap(page, R.id.bottom_chat);
		// A new chat opened from the user page takes both switch labels from the server, which
		// shows they were saved there and not only on the screen.
		PersonChatActivity again = Chats.next(page, PersonChatActivity.class);
		Screens.waitFor(() -> SignUps.text(R.string.jiechu_pingbi).equals(Chats.text(again, R.id.tv_block_txt)));
		assertEquals(SignUps.text(R.string.notif_on), Chats.text(again, R.id.tv_notif_on_txt));

		PersonChatActivity chatOfA = Chats.chatWith(Chats.signIn(phoneA, a), "p" + phoneB);
		Screens.type(chatOfA, R.id.edit_msg, "let me in");
		Screens.tap(chatOfA, R.id.btn_send);
		// A's message gets one row with its send-failure mark visible, and B's chat stays empty.
		Screens.waitFor(() -> Chats.rows(chatOfA).size() == 1
				&& Chats.rows(chatOfA).get(0).findViewById(R.id.btn_send_fail).getVisibility() == View.VISIBLE);
		assertEquals(0, Chats.rows(again).size());
		// Callers allow for the kept history to be null as well as empty.
		assertTrue(history(a) == null || history(a).isEmpty());
	}

	@Test
	public void aMessageSentWhileAwayShowsInTheMessagesTabWhoseRowOpensTheChat() throws Exception {
		String phoneA = SignUps.newPhone();
		String phoneB = SignUps.newPhone();
		int a = SignUps.byPhone(phoneA, Chats.PASSWORD);
		int b = SignUps.byPhone(phoneB, Chats.PASSWORD);
		PersonChatActivity chatOfA = Chats.chatWith(Chats.signIn(phoneA, a), "p" + phoneB);
		Screens.type(chatOfA, R.id.edit_msg, "while you were away");
		Screens.tap(chatOfA, R.id.btn_send);

		// B signs in only after A has sent, so the message reaches B as one sent while B was away.
		MainActivity mainOfB = Chats.signIn(phoneB, b);
		View center = ((ViewGroup) Screens.tab(mainOfB, 1).findViewById(R.id.viewpager)).getChildAt(0);
		ListView chats = center.findViewById(R.id.mygroupListView);
		// Two items: the header at position 0 and the single conversation row at position 1.
		Screens.waitFor(() -> chats.getAdapter().getCount() == 2);
		View row = chats.getAdapter().getView(1, null, chats);
		assertTrue(Chats.showing(row, "p" + phoneA) != null);
		chats.performItemClick(chats.getAdapter().getView(0, null, chats), 0, 0); // the header above the rows opens nothing
		chats.performItemClick(row, 1, 1);
		PersonChatActivity chat = Chats.next(mainOfB, PersonChatActivity.class);
		// The row opens the chat with A, whose id the intent carries under key_talsanorID.
		assertEquals(a, chat.getIntent().getIntExtra("key_talsanorID", 0));
		Screens.waitFor(() -> Chats.shows(chat, "while you were away"));
	}

	@Test
	public void aChatLeftAndReturnedToShowsTheOtherUsersNewMessageAsTyped() throws Exception {
		String phoneA = SignUps.newPhone();
		String phoneB = SignUps.newPhone();
		int a = SignUps.byPhone(phoneA, Chats.PASSWORD);
		int b = SignUps.byPhone(phoneB, Chats.PASSWORD);
		UserActivity pageOfA = Chats.userPage(Chats.signIn(phoneB, b), "p" + phoneA);
		Screens.tap(pageOfA, R.id.bottom_chat);
		// Built with a controller instead of Chats.next, so the test can drive the chat's
		// lifecycle itself on the next line.
		ActivityController<PersonChatActivity> chatOfB = Robolectric.buildActivity(PersonChatActivity.class, Screens.waitForNext(pageOfA)).setup();
		Screens.waitFor(() -> chatOfB.get().findViewById(R.id.ll_loading_layout).getVisibility() == View.GONE);
		// B goes to the home screen and comes back to the chat
		chatOfB.pause().stop().restart().start().resume();

		PersonChatActivity chatOfA = Chats.chatWith(Chats.signIn(phoneA, a), "p" + phoneB);
		Screens.type(chatOfA, R.id.edit_msg, "Tom & Jerry <3");
		Screens.tap(chatOfA, R.id.btn_send);
		Screens.waitFor(() -> Chats.rows(chatOfB.get()).size() == 1);
		// the text of the row's shown bubble (the devices here share one signed-in user, so either side's)
		View row = Chats.rows(chatOfB.get()).get(0);
		boolean theirs = row.findViewById(R.id.rl_fri_msg_layout).getVisibility() == View.VISIBLE;
		// The text with an ampersand and an angle bracket must show exactly as typed, not escaped.
		assertEquals("Tom & Jerry <3", ((TextView) row.findViewById(theirs ? R.id.tv_content_fri : R.id.tv_content_me)).getText().toString());
	}

	/** The conversation with this user as this device keeps it. */
	static List<PersonMsg> history(int with) {
		// Reads the messages this device has stored for the conversation with the given user id.
		return new PrivateChatMsgService(RuntimeEnvironment.getApplication()).getPrivateChatMsgData(with);
	}

	private static MotionEvent touch(int action) {
		// A single-pointer event at (10, 10) with no meta state, whose down time and event time
		// are both the current uptime.
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
	}
}
