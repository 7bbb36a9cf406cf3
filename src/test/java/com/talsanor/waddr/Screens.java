package com.talsanor.waddr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.talsanor.stubs.chat.ChatServer;
import com.talsanor.stubs.server.ReplacementServer;

import java.net.URI;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * What the tests and the start command do as the host and as a user: the replacement servers on
 * loopback (at the addresses that surefire's system properties give the app), screens started,
 * fields typed, views tapped, and waits for the app's background work.
 */
public final class Screens {

	static {
		try {
			ReplacementServer.start(URI.create(System.getProperty("talsanor.server")).getPort());
			ChatServer.start(Integer.getInteger("talsanor.chat.port"), Integer.getInteger("test.voice.port", 6060));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private Screens() {
	}

	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	/** Starts the screen that the given one has started, as the system would. */
	public static Activity follow(Activity from) throws ClassNotFoundException {
		Intent next = waitForNext(from);
		return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
	}

	public static Intent waitForNext(Activity from) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Waits for the latest toast and returns its text. */
	public static String waitForToast() {
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Runs the main looper until the condition holds; background work runs meanwhile. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
