/*
 * Runnable posted by DriverInfoSaver on a server error, and by SaveRecordCallback when an upload
 * failed. It shows a long failure toast using the application context.
 */
package com.ralrotix.kongchepei.driver.task;

import android.widget.Toast;

import com.ralrotix.kongchepei.AppContextHolder;
import com.ralrotix.kongchepei.driver.R;

class SaveFailedToast implements Runnable {

	final DriverInfoSaver saver;

	SaveFailedToast(final DriverInfoSaver saver) {
		this.saver = saver;
	}

	@Override
	public void run() {
		Toast.makeText(AppContextHolder.getContext(), R.string.operation_failed,
				Toast.LENGTH_LONG).show();
	}
}
