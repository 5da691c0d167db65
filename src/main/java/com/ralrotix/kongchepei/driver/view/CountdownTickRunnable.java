/*
 * Performs one second of the SMS resend countdown, advancing the signup activity's elapsed counter
 * and then either updating the timer text or restoring the send controls.
 */
package com.ralrotix.kongchepei.driver.view;

import android.view.View;

import com.ralrotix.kongchepei.driver.R;

class CountdownTickRunnable implements Runnable {
	
	final CountdownTimerTask task;
	
	CountdownTickRunnable(CountdownTimerTask task) {
		this.task = task;
	}
	
	public void run() {
		task.activity.elapsedSeconds++;
		// resend becomes available again after 60 seconds
		if (task.activity.elapsedSeconds >= 60) {
			task.activity.phoneInput.setEnabled(true);
			task.activity.sendSmsButton.setEnabled(true);
			task.activity.sendSmsButton.setVisibility(View.VISIBLE);
			task.activity.verifyCodeTimerText.setVisibility(View.GONE);
			// Resetting the counter and dropping the timer lets the next send start a fresh
			// countdown from zero.
			task.activity.elapsedSeconds = 0;
			task.activity.countdownTimer.cancel();
			task.activity.countdownTimer = null;
		} else {
			// Shows the seconds left; for example, after 15 ticks elapsedSeconds is 15 and the
			// text is formatted with 45.
			task.activity.verifyCodeTimerText
					.setText(task.activity.getString(
							R.string.sms_reg_resend_time,
							60 - task.activity.elapsedSeconds));
		}
	}
}
