package com.talsanor.xzm.ui.person;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.chat.vo.PersonMsg;
import com.talsanor.xzm.db.service.PrivateChatMsgService;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.signin.SignUps;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonChatTest {

	@Test
	public void aTextReachesTheOtherUsersOpenChatAndHistory() throws Exception {
		String phoneA = SignUps.newPhone();
		String phoneB = SignUps.newPhone();
		int a = SignUps.byPhone(phoneA, Chats.PASSWORD);
		int b = SignUps.byPhone(phoneB, Chats.PASSWORD);

		PersonChatActivity chatOfB = Chats.chatWith(Chats.signIn(phoneB, b), "p" + phoneA);
		PersonChatActivity chatOfA = Chats.chatWith(Chats.signIn(phoneA, a), "p" + phoneB);
		Screens.type(chatOfA, R.id.edit_msg, "hello there");
		Screens.tap(chatOfA, R.id.btn_send);

		Screens.waitFor(() -> Chats.shows(chatOfB, "hello there"));
		List<PersonMsg> kept = new PrivateChatMsgService(RuntimeEnvironment.getApplication()).getPrivateChatMsgData(a);
		assertEquals("hello there", kept.get(kept.size() - 1).getData());
	}
}
