/*
 * Leaves the front page for DriverSplashActivity, passing MATCH_METHOD 2 in a bundle. It then
 * finishes the front page activity so back navigation does not return to it.
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.Intent;
import android.os.Bundle;

class StartSplashRunnable implements Runnable {
	final DriverFrontPageActivity activity;
	StartSplashRunnable(DriverFrontPageActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		Bundle bundle = new Bundle();
		bundle.putInt("MATCH_METHOD", 2);
		Intent intent = new Intent(this.activity, DriverSplashActivity.class);
		intent.putExtras(bundle);
		this.activity.startActivity(intent);
		this.activity.finish();
	}
}
