package com.ralrotix.kongchepei.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ralrotix.kongchepei.controller.JFUserFactory;

/**
 * Shows the splash layout for a moment when enabled, then opens sign-up when no user has signed
 * up on this installation, else the main screen, and closes.
 */
public abstract class BaseSplashActivity extends Activity {

	static final long SPLASH_MILLIS = 1500;

	private Bundle savedState;

	public abstract boolean isSplashEnabled();

	public abstract Intent getSignupIntent(Context context, Bundle savedInstanceState);

	public abstract Intent getMainIntent(Context context, Bundle savedInstanceState);

	public abstract int getLayoutId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		savedState = savedInstanceState;
		if (isSplashEnabled()) {
			setContentView(getLayoutId());
			new Handler().postDelayed(new SplashEndRunnable(this), SPLASH_MILLIS);
		} else {
			startNextScreen();
		}
	}

	final void startNextScreen() {
		Intent next;
		if (JFUserFactory.getInstance().isInstallationRegistered()) {
			next = getMainIntent(this, savedState);
		} else {
			next = getSignupIntent(this, savedState);
		}
		startActivity(next);
		finish();
	}
}
