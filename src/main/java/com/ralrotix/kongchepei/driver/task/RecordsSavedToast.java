package com.ralrotix.kongchepei.driver.task;

import android.widget.Toast;

import com.ralrotix.kongchepei.AppContextHolder;
import com.ralrotix.kongchepei.driver.R;

/**
 * Posted once the pending upload count reaches zero and none of the uploads failed.
 */
class RecordsSavedToast implements Runnable {

	final SaveRecordCallback callback;

	RecordsSavedToast(final SaveRecordCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		Toast.makeText(AppContextHolder.getContext(), R.string.operation_succeed,
				Toast.LENGTH_LONG).show();
	}
}
