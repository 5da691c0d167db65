/*
 * Runnable that DriverInfoSaver posts after a user error from the driver save. It shows a long
 * user-error toast using the application context.
 */
package com.ralrotix.kongchepei.driver.task;

import android.widget.Toast;

import com.ralrotix.kongchepei.AppContextHolder;
import com.ralrotix.kongchepei.driver.R;

class SaveUserErrorToast implements Runnable {

	final DriverInfoSaver saver;

	SaveUserErrorToast(final DriverInfoSaver saver) {
		this.saver = saver;
	}

	@Override
	public void run() {
		Toast.makeText(AppContextHolder.getContext(), R.string.operation_user_error,
				Toast.LENGTH_LONG).show();
	}
}
