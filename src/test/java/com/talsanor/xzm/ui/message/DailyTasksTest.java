/*
 * Tests the daily task screens against the stub servers. A fresh sign-in starts DailyTaskActivity
 * first, and each task row carries a done mark. The first test dismisses that screen, posts
 * through Others, and sees the post task marked done from the home task shortcut. It then opens
 * the more-tasks screen from the messages tab. The second follows a task's post to its do-task
 * button, which opens the post writer with preset text. Rows are found by their text, and inRow
 * reaches the done mark or parent of the same row.
 */
package com.talsanor.xzm.ui.message;

import static com.talsanor.xzm.ui.message.NoticesTest.inRow;
import static com.talsanor.xzm.ui.message.NoticesTest.tapShown;
import static com.talsanor.xzm.ui.message.NoticesTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.ui.ASinglePhotoInfoActivity;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.ui.post.DeliverStateActivity;
import com.talsanor.xzm.ui.signin.SignUps;
import com.talsanor.xzm.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The community's daily tasks: shown once a day at the start, from the home tab and the messages tab, advanced by what the user does. */
@RunWith(RobolectricTestRunner.class)
public class DailyTasksTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void signOut() {
		Screens.startServers();
		// Starting the servers and clearing the customer leaves each test signed out.
		Utils.clearCustomerData(app);
	}

	@Test
	public void theDaysTasksShowTheirProgressWhichAPostAdvances() throws Exception {
		String phone = SignUps.newUser();
		MainActivity main = SignUps.signIn(phone, "secret12");
		// The first screen after sign-in is the day's tasks.
		Activity dialog = Screens.follow(main);
		assertEquals(DailyTaskActivity.class, dialog.getClass());
		// Not yet done: the post task's done mark is hidden.
		assertFalse(inRow(waitForText(dialog, "Post something"), R.id.ll_done).isShown());
		waitForText(dialog, "Join the talk");
		// know_it closes the task screen.
		Screens.tap(dialog, R.id.know_it);
		assertTrue(dialog.isFinishing());

		// The home task shortcut's label appears once the tasks have loaded.
		waitForText(main, "2 社区任务");
		// A post made by request counts toward the post task.
		Others.post(app, "my task post");
		tapShown(main, R.id.rl_message_task_layout);
		Activity tasks = Screens.follow(main);
		// Polled, since the progress comes from the server; the other task stays undone.
		Screens.waitFor(() -> inRow(waitForText(tasks, "Post something"), R.id.ll_done).isShown());
		assertFalse(inRow(waitForText(tasks, "Join the talk"), R.id.ll_done).isShown());

		Screens.tab(main, 1);
		// The contacts row of the messages tab opens the more-tasks screen.
		tapShown(main, R.id.rl_contacts_layout);
		assertEquals(DailyTaskMoreActivity.class, Screens.follow(main).getClass());
	}

	@Test
	public void aTasksPostLeadsToDoingIt() throws Exception {
		MainActivity main = SignUps.signIn(SignUps.newUser(), "secret12");
		assertEquals(DailyTaskActivity.class, Screens.follow(main).getClass());
		tapShown(main, R.id.rl_message_task_layout);
		Activity tasks = Screens.follow(main);
		// The row's parent view takes the click and opens the task's post.
		inRow(waitForText(tasks, "Post something"), R.id.item_daily_parent).performClick();
		Activity taskPost = Screens.follow(tasks);
		assertEquals(ASinglePhotoInfoActivity.class, taskPost.getClass());
		// Waited for, since the do-task button is not shown at once.
		Screens.waitFor(() -> taskPost.findViewById(R.id.btn_dotask).isShown());
		Screens.tap(taskPost, R.id.btn_dotask);
		Activity writer = Screens.follow(taskPost);
		assertEquals(DeliverStateActivity.class, writer.getClass());
		// The writer starts with the task's preset text.
		assertEquals("Today I played ", ((TextView) writer.findViewById(R.id.deliver_state_edittext)).getText().toString());
		// The post screen finishes as the writer opens.
		assertTrue(taskPost.isFinishing());
	}
}
