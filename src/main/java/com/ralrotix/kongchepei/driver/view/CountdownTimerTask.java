/*
 * Timer callback that forwards each tick to the activity's mMainHandler, so the view changes in
 * CountdownTickRunnable run on that handler's thread.
 */
package com.ralrotix.kongchepei.driver.view;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {
	
	final DriverSignupActivity activity;
	
	CountdownTimerTask(DriverSignupActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		activity.mMainHandler.post(new CountdownTickRunnable(this));
	};
}
