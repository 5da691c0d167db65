/*
 * Hosts DriverFrontPageFragment as its only fragment and, two seconds after creation, runs
 * StartSplashRunnable.
 */
package com.ralrotix.kongchepei.driver.view;

import android.os.Bundle;
import android.os.Handler;

import com.ralrotix.kongchepei.common.AppLog;
import com.ralrotix.kongchepei.view.SingleFragmentActivity;

public class DriverFrontPageActivity extends SingleFragmentActivity {

	Handler handler;
	Runnable redirectTask;

	@Override
	protected Class getFragmentClass() {
		return DriverFrontPageFragment.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppLog.log("Driver front activity created.");

		super.onCreate(savedInstanceState);
		
		// Created in onCreate on the UI thread, so the delayed task runs on the main looper.
		handler = new Handler();
		redirectTask = new StartSplashRunnable(this);

		handler.postDelayed(redirectTask, 2000);
	}

}
