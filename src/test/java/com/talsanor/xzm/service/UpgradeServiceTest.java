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
import com.talsanor.xzm.ui.signin.PhoneLoginActivity;
import com.talsanor.xzm.ui.signin.SignUps;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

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
		PhoneLoginActivity login = Screens.start(PhoneLoginActivity.class, null);
		SignUps.type(login, phone, "secret12");
		Screens.tap(login, R.id.signin_btn);
		Screens.follow(login);

		Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(app.getString(R.string.upgrade_update) + "\nFaster chat",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Screens.tapDialogButton(DialogInterface.BUTTON_NEUTRAL);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(UpgradeService.class.getName(), started.getComponent().getClassName());

		File apk = new File(ServerHost.LOCAL_APK_PATH, "Xiaozumi.apk");
		apk.delete();
		Robolectric.buildService(UpgradeService.class, started).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).runOneTask();
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(app.getString(R.string.upgrade_start), shadowOf(shadowOf(notices).getNotification(1060)).getContentText());
		Screens.waitFor(() -> apk.length() == 64 * 1024);
		// the first progress message, then the rest and the end of the download
		shadowOf(Looper.getMainLooper()).runOneTask();
		String progress = shadowOf(shadowOf(notices).getNotification(1060)).getContentText().toString();
		assertTrue(progress, progress.startsWith(app.getString(R.string.upgrade_start)) && progress.endsWith("%"));
		Screens.waitFor(() -> shadowOf(notices).getNotification(1060) == null);
		// the made-up package is not signed like the app, so no installer opens
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;)
			assertNotEquals("application/vnd.android.package-archive", next.getType());
	}
}
