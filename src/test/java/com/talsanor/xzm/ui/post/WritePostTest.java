package com.talsanor.xzm.ui.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.talsanor.stubs.server.ReplacementServer;
import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.Customer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WritePostTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void aTextPostFromThePublishPanelShowsOnAFollowersHomeTimeline() throws Exception {
		String author = Posts.newUser(), reader = Posts.newUser();
		MainActivity main = Posts.signIn(author);
		int authorId = Customer.talsanorId;
		((android.widget.TabHost) main.findViewById(R.id.tabhost)).getTabWidget().getChildAt(2).performClick();
		Screens.tap(main, R.id.ll_deliver_state);
		Activity writer = Screens.follow(main);
		Screens.type(writer, R.id.deliver_state_edittext, "First run of the night");
		Screens.tap(writer, R.id.inclue_edit);
		Posts.runService(writer);
		Screens.waitFor(() -> ReplacementServer.posts(authorId).contains("First run of the night|0|0"));

		assertEquals("#200", new CustomerReq().login(reader, Utils.getMd5Hash("secret12"), app));
		new CustomerReq().followPerson(authorId, 1, 0, 0, 0, app);
		Activity home = Posts.signIn(reader);
		Screens.waitFor(() -> Posts.shows(home, "First run of the night"));
	}
}
