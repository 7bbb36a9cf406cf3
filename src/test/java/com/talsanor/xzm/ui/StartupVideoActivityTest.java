/*
 * Plays the start video under Robolectric and checks where its end leads: with fromSet 0 to the
 * login screen, with fromSet 1 only to closing the video screen. play starts the activity with
 * that extra and checks that the video was started from the app's raw resource. It then fires the
 * completion listener by hand, since the shadow video view plays nothing.
 */
package com.talsanor.xzm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.VideoView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.ui.signin.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class StartupVideoActivityTest {

	private StartupVideoActivity play(int fromSet) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartupVideoActivity.class)
				.putExtra("fromSet", fromSet);
		StartupVideoActivity activity = Robolectric.buildActivity(StartupVideoActivity.class, intent).setup().get();
		// Lets one second of main-looper time pass so that posted setup has run before the video
		// state is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.start_video));
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// The URI is the android.resource scheme, then the package name, then the raw resource id.
		assertEquals("android.resource://com.talsanor.waddr/" + R.raw.ilovegame, video.getVideoURIString());
		video.getOnCompletionListener().onCompletion(null);
		return activity;
	}

	@Test
	public void theStartVideoPlaysThenLeadsToSignIn() {
		StartupVideoActivity activity = play(0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void fromSettingsTheVideoOnlyCloses() {
		StartupVideoActivity activity = play(1);
		// No next activity is started: the video screen only finishes.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}
}
