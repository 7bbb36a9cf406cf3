package com.talsanor.waddr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.talsanor.stubs.chat.ChatServer;
import com.talsanor.xzm.chat.network.GroupChatTimeTask;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.post.Posts;
import com.talsanor.xzm.ui.signin.PhoneLoginActivity;
import com.talsanor.xzm.ui.signin.SignUps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

	@Before
	public void noChatRunning() {
		// as the sign-out in SettingActivity leaves it
		GroupChatTimeTask.isRun = false;
	}

	@Test
	public void aMessageInTheBackgroundRaisesANoticeThatOpensTheMessagesTab() throws Exception {
		String senderPhone = SignUps.newPhone();
		int sender = SignUps.byPhone(senderPhone, "secret12");
		String phone = SignUps.newPhone();
		int me = SignUps.byPhone(phone, "secret12");
		leaveTheApp(phone, me, "");
		ChatServer.sendPrivate(sender, me, 0, "are you there?");
		MainActivity reopened = assertNotifiedOpensMessages(R.string.person_chat_message);
		// the tab lists the sender with the unread message
		ListView chats = (ListView) Screens.waitForView(reopened, R.id.mygroupListView);
		Screens.waitFor(() -> chats.getAdapter().getCount() == 2);
		View row = chats.getAdapter().getView(1, null, chats);
		assertEquals("p" + senderPhone + " 1", ((TextView) row.findViewById(R.id.joingroupName)).getText() + " "
				+ ((TextView) row.findViewById(R.id.mygrouphome_numTxt)).getText());
	}

	@Test
	public void aNewFollowerIsASystemNoticeCountedWhileAwayAndNotifiedInTheBackground() throws Exception {
		String follower = SignUps.newUser();
		String phone = SignUps.newPhone();
		int me = SignUps.byPhone(phone, "secret12");
		// another user follows this one from their person page: the back end records a notice,
		// which waits in the messages tab's count while this user is away
		Posts.follow(follower, me);
		leaveTheApp(phone, me, "1");
		// and follows again while the app is in the background: the notice comes at once
		SignUps.signInByRequest(follower, "secret12");
		new CustomerReq().followPerson(me, 0, 0, 0, 0, RuntimeEnvironment.getApplication());
		new CustomerReq().followPerson(me, 1, 0, 0, 0, RuntimeEnvironment.getApplication());
		assertNotifiedOpensMessages(R.string.system_message);
	}

	/**
	 * Signs the user in on the phone sign-in screen, where the messages tab counts the unread
	 * messages, then leaves the app: the main screen goes and the push service it starts takes over
	 * the chat connection.
	 */
	private static void leaveTheApp(String phone, int me, String unread) {
		Context app = RuntimeEnvironment.getApplication();
		// the device plays the app's notification sound
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://com.talsanor.waddr/2131034114")),
				new ShadowMediaPlayer.MediaInfo(500, 0));
		PhoneLoginActivity login = Screens.start(PhoneLoginActivity.class, null);
		SignUps.type(login, phone, "secret12");
		Screens.tap(login, R.id.signin_btn);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, Screens.waitForNext(login)).setup();
		Screens.waitFor(() -> ChatServer.isOnline(me));
		View tab = ((TabHost) main.get().findViewById(R.id.tabhost)).getTabWidget().getChildAt(1);
		Screens.waitFor(() -> unread.equals(((TextView) tab.findViewById(R.id.mygrouphome_numTxt)).getText().toString()));
		main.pause().stop().destroy();
		// the main screen's connection is closed; the server sees it go before the service logs in
		Screens.waitFor(() -> !ChatServer.isOnline(me));
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(PushService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(PushService.class, service).create().startCommand(0, 1);
		Screens.waitFor(() -> ChatServer.isOnline(me));
	}

	/** The one notification raised tells of this kind of message, and tapping it opens the messages tab, which it returns. */
	private static MainActivity assertNotifiedOpensMessages(int textId) {
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Screens.waitFor(() -> shadowOf(notices).size() == 1);
		Notification notice = shadowOf(notices).getAllNotifications().get(0);
		assertEquals(app.getString(R.string.new_message), shadowOf(notice).getContentTitle());
		assertEquals(app.getString(textId), shadowOf(notice).getContentText());

		Intent tapped = shadowOf(notice.contentIntent).getSavedIntent();
		MainActivity reopened = Screens.start(MainActivity.class, tapped);
		assertEquals("tab2", ((TabHost) reopened.findViewById(R.id.tabhost)).getCurrentTabTag());
		return reopened;
	}
}
