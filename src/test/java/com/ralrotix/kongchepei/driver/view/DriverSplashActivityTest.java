/*
 * Checks where the splash screen sends a user. next() builds the splash, advances the main looper
 * by two seconds so its delayed step runs, asserts that the splash is finishing, and returns the
 * class name of the activity it started. A new install goes to signup, and an install with a
 * signed-up driver goes to the main screen.
 */
package com.ralrotix.kongchepei.driver.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.parse.ParseReset;
import com.ralrotix.kongchepei.Outcome;
import com.ralrotix.kongchepei.TestSupport;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DriverSplashActivityTest {
	@Rule
	public ParseReset parse = new ParseReset();

	private static String next() {
		DriverSplashActivity splash = Robolectric.buildActivity(DriverSplashActivity.class).setup().get();
		// idleFor runs everything posted to the main looper within the next two seconds of fake
		// time, so a delayed step with a longer delay would never run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void newInstallGoesToSignup() {
		assertEquals(DriverSignupActivity.class.getName(), next());
	}

	@Test
	public void signedUpInstallGoesToTheMainScreen() {
		Outcome.signUpDriver(TestSupport.freshPhone());
		assertEquals(DriverMainActivity.class.getName(), next());
	}
}
