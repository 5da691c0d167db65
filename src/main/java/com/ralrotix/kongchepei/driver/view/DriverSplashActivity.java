/*
 * Configures the driver app's splash screen for BaseSplashActivity: it turns the splash on,
 * supplies its layout, and gives the two possible destinations, DriverSignupActivity for sign-up
 * and DriverMainActivity for the main screen, for the base class to pick from.
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrotix.kongchepei.common.AppLog;
import com.ralrotix.kongchepei.driver.R;
import com.ralrotix.kongchepei.view.BaseSplashActivity;

public class DriverSplashActivity extends BaseSplashActivity {

	@Override
	public boolean isSplashEnabled() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.log("Driver splash activity created.");
	}


	@Override
	public Intent getSignupIntent(Context context, Bundle savedInstanceState) {
		// The saved state is ignored, and each call returns a new intent.
		return new Intent(context, DriverSignupActivity.class);
	}

	@Override
	public Intent getMainIntent(Context context, Bundle savedInstanceState) {
		return new Intent(context, DriverMainActivity.class);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.driver_splash;
	}
}
