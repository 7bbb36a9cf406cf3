/*
 * Checks that with no one signed in, the startup screen leads to the login screen and finishes
 * itself once one second of main-looper time has passed.
 */
package com.talsanor.xzm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.talsanor.xzm.ui.signin.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

	@Test
	public void withNobodySignedInTheStartLeadsToSignIn() {
		StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
		// Advances the main looper's clock by one second so that work the startup screen posted
		// with a delay of up to a second runs before the started activity is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		Intent next = shadowOf(startup).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(startup.isFinishing());
	}
}
