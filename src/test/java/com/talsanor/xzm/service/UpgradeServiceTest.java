package com.talsanor.xzm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.talsanor.config.ServerHost;
import com.talsanor.stubs.server.ReplacementServer;
import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.ui.signin.SignUps;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UpgradeServiceTest {

	@After
	public void backToTheCurrentVersion() {
		ReplacementServer.release("1.0", "");
	}

	@Test
	public void aNewerVersionIsOfferedAtTheStartAndDownloadedWithItsProgress() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Screens.startServers();
		ReplacementServer.release("1.1", "Faster chat");
		String phone = SignUps.newPhone();
		SignUps.byPhone(phone, "secret12");
		SignUps.signIn(phone, "secret12");

		Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(app.getString(R.string.upgrade_update) + "\nFaster chat",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Screens.tapDialogButton(DialogInterface.BUTTON_NEUTRAL);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(UpgradeService.class.getName(), started.getComponent().getClassName());

		File apk = new File(ServerHost.LOCAL_APK_PATH, "Xiaozumi.apk");
		apk.delete();
		// started as the system does, without the controller's run of the main thread, whose messages
		// the test takes itself: that run could take the whole short download and its end
		Robolectric.buildService(UpgradeService.class, started).create().get().onStartCommand(started, 0, 1);
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		runTasksUntil(() -> shadowOf(notices).getNotification(1060) != null);
		assertEquals(app.getString(R.string.upgrade_start), shadowOf(shadowOf(notices).getNotification(1060)).getContentText());
		// the download goes on in the background; its progress shows as the main thread takes its messages
		for (int wait = 0; wait < 500 && apk.length() < 64 * 1024; wait++)
			Thread.sleep(20);
		runTasksUntil(() -> shadowOf(shadowOf(notices).getNotification(1060)).getContentText().toString().endsWith("%"));
		String progress = shadowOf(shadowOf(notices).getNotification(1060)).getContentText().toString();
		assertTrue(progress, progress.startsWith(app.getString(R.string.upgrade_start)) && progress.endsWith("%"));
		Screens.waitFor(() -> shadowOf(notices).getNotification(1060) == null);
		// the made-up package is not signed like the app, so no installer opens
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;)
			assertNotEquals("application/vnd.android.package-archive", next.getType());
	}

	/** Takes the main thread's messages one at a time, as the download sends them, until the condition holds. */
	private static void runTasksUntil(BooleanSupplier condition) throws InterruptedException {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end;)
			if (main.isIdle())
				Thread.sleep(20);
			else
				main.runOneTask();
	}
}
