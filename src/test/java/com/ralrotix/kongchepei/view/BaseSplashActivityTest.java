package com.ralrotix.kongchepei.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.parse.ParseReset;
import com.ralrotix.kongchepei.Outcome;
import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.TestSupport;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash as DriverSplashActivity sets it up (which waits for its sign-up and main screens). */
@RunWith(RobolectricTestRunner.class)
public class BaseSplashActivityTest {
	@Rule
	public ParseReset parse = new ParseReset();

	public static class Splash extends BaseSplashActivity {
		@Override
		public boolean isSplashEnabled() {
			return true;
		}

		@Override
		public Intent getSignupIntent(Context context, Bundle savedInstanceState) {
			return new Intent(context, Activity.class).putExtra("to", "signup");
		}

		@Override
		public Intent getMainIntent(Context context, Bundle savedInstanceState) {
			return new Intent(context, Activity.class).putExtra("to", "main");
		}

		@Override
		public int getLayoutId() {
			return R.layout.driver_splash;
		}
	}

	private static String next() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseSplashActivity.SPLASH_MILLIS));
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity().getStringExtra("to");
	}

	@Test
	public void newInstallGoesToSignup() {
		assertEquals("signup", next());
	}

	@Test
	public void signedUpInstallGoesToTheMainScreen() {
		Outcome.signUpDriver(TestSupport.freshPhone());
		assertEquals("main", next());
	}
}
