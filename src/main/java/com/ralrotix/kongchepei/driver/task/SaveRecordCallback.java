package com.ralrotix.kongchepei.driver.task;

import android.content.Context;
import android.os.Handler;

import com.ralrotix.kongchepei.image.ImageInfo;
import com.ralrotix.kongchepei.image.OperationCallback;

/**
 * Finishes one record upload and updates the pending count it shares with the saver.
 */
class SaveRecordCallback implements OperationCallback {

	private Context context;

	private ImageInfo imageInfo;

	private Handler handler;

	final DriverInfoSaver saver;

	SaveRecordCallback(final DriverInfoSaver saver, Context context,
			Handler handler, ImageInfo imageInfo) {
		this.saver = saver;
		this.context = context;
		this.handler = handler;
		this.imageInfo = imageInfo;
	}

	@Override
	public void onOperationDone(boolean result, String message) {
		if (!result) {
			// A failed upload marks only its own record unsaved and still counts as finished.
			imageInfo.markUnsaved();
			saver.recordFailed = true;
		}

		saver.pendingCount--;

		// With three uploads, the count goes 3, 2, 1, 0, and only the third completion posts the
		// toast, which tells of a failure if any upload failed.
		if (saver.pendingCount == 0) {
			handler.post(saver.recordFailed ? new SaveFailedToast(saver) : new RecordsSavedToast(this));
		}
		// Drops these references so nothing is held after completion.
		context = null;
		imageInfo = null;
		handler = null;
	}

}
