/*
 * Installs the app's ExceptionHandler over a recording default handler and crashes a worker
 * thread. The test checks that the throwable reaches the recording handler and that its log
 * reaches the replacement server. It then leaves two log files in the local log folder and signs
 * in. Both files must be uploaded and deleted.
 */
package com.talsanor.xzm.network.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talsanor.config.ServerHost;
import com.talsanor.stubs.server.ReplacementServer;
import com.talsanor.waddr.R;
import com.talsanor.waddr.Screens;
import com.talsanor.xzm.ui.signin.SignUps;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {

	/**
	 * Whether any crash log the server has received contains the text.
	 */
	private static boolean received(String text) {
		return ReplacementServer.crashLogs().stream().anyMatch(log -> log.contains(text));
	}

	@Test
	public void aCrashIsSavedAndSentAndALogLeftOverGoesAtTheNextStart() throws Exception {
		Screens.startServers();
		// the platform's handler, which ends the process after the app's
		List<Throwable> ended = new ArrayList<Throwable>();
		// Set before init, because the test expects the handler installed by init to pass the
		// throwable on to this one, as the first assertion checks.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> ended.add(e));
		ExceptionHandler.getInstance().init(RuntimeEnvironment.getApplication());

		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("crash in a worker");
		});
		crashing.start();
		// join waits until the handlers have run on the crashing thread, so ended is filled before
		// it is read.
		crashing.join();

		assertEquals("crash in a worker", ended.get(0).getMessage());
		// The upload is not finished when the thread ends, so the test polls for it.
		Screens.waitFor(() -> received("crash in a worker"));

		// two logs whose uploads the ended processes did not live to finish
		File left = new File(ServerHost.LOCAL_LOG_PATH, "crash_left_20261201120000.log");
		// try-with-resources closes the file, so its full text is on disk before the sign-in picks
		// it up.
		try (FileWriter out = new FileWriter(left)) {
			out.write("java.lang.IllegalStateException: left from the last run");
		}
		File earlier = new File(ServerHost.LOCAL_LOG_PATH, "crash_left_20261130120000.log");
		try (FileWriter out = new FileWriter(earlier)) {
			out.write("java.lang.IllegalStateException: left from an earlier run");
		}
		String phone = SignUps.newPhone();
		SignUps.byPhone(phone, "secret12");
		// The leftover logs are expected to go once a user signs in.
		SignUps.signIn(phone, "secret12");

		Screens.waitFor(() -> received("left from the last run") && !left.exists());
		assertFalse(left.exists());
		// the logs go one after another, oldest first, so the earlier one has gone too
		assertTrue("the earlier log reached the server", received("left from an earlier run"));
		assertFalse(earlier.exists());
	}
}
