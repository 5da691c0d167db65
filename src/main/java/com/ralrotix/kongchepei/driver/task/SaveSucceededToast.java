/*
 * Runnable that DriverInfoSaver posts when the driver save succeeds and no upload was started. It
 * shows a long success toast from the application context.
 */
package com.ralrotix.kongchepei.driver.task;

import android.widget.Toast;

import com.ralrotix.kongchepei.AppContextHolder;
import com.ralrotix.kongchepei.driver.R;

class SaveSucceededToast implements Runnable {

	final DriverInfoSaver saver;

	SaveSucceededToast(final DriverInfoSaver saver) {
		this.saver = saver;
	}

	@Override
	public void run() {
		Toast.makeText(AppContextHolder.getContext(), R.string.operation_succeed,
				Toast.LENGTH_LONG).show();
	}
}
