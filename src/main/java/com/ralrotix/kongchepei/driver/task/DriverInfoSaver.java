/*
 * Saves a driver's profile and then uploads the attached image records, reporting the outcome with
 * toasts posted on the given handler. start stores the context and handler and calls saveDriver.
 * For an authenticated driver, the save result arrives through this object's JFCallback methods.
 * On success, each non-null record gets an upload task whose SaveRecordCallback counts
 * pendingCount down. On either error, every non-null record is marked unsaved before a toast is
 * posted. start must run before any callback, because the callbacks use the stored handler and
 * context.
 */
package com.ralrotix.kongchepei.driver.task;

import android.content.Context;
import android.os.Handler;

import com.ralrotix.kongchepei.common.AppLog;
import com.ralrotix.kongchepei.common.BackgroundTask;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.image.ImageInfo;
import com.ralrotix.kongchepei.image.UploadTask;
import com.ralrotix.kongchepei.model.JFUserDriver;

import java.util.List;

public class DriverInfoSaver implements JFCallback, BackgroundTask {
	private List records;

	private JFUserDriver driver;

	private Context context;

	private Handler handler;

	/**
	 * Counts the uploads started and not yet finished. saveRecords raises it, and each
	 * SaveRecordCallback lowers it and posts the final toast when it reaches zero.
	 */
	int pendingCount = 0;

	/** Whether a record upload failed; the final toast then tells of the failure. */
	boolean recordFailed = false;

	public DriverInfoSaver(JFUserDriver driver, List records) {
		this.driver = driver;
		this.records = records;
	}

	/**
	 * Callers must pass a non-null records list; onSuccess checks this before calling.
	 */
	private void saveRecords(Context context, Handler handler) {
		for (int i = 0; i < records.size(); i++) {
			ImageInfo info = (ImageInfo) records.get(i);
			if (info != null) {
				// Null entries are skipped and not counted, so the count equals the number of
				// uploads started; records [a, null, b] gives 2.
				pendingCount++;

				SaveRecordCallback callback = new SaveRecordCallback(this,
						context, handler, info);

				new UploadTask(context,
						driver.getMobileNo(),
						info, callback).execute();
			}
		}
	}

	@Override
	public void start(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		saveDriver(context, handler);
	}

	/**
	 * An unauthenticated driver is not saved. Non-null records are only marked unsaved, and no
	 * callback or toast follows.
	 */
	void saveDriver(Context context, Handler handler) {
		if (!driver.isAuthenticated()) {
			if (records == null) {

			} else {
				for (int i = 0; i < records.size(); i++) {
					ImageInfo info = (ImageInfo) records.get(i);
					if (info != null) {
						info.markUnsaved();
					}
				}
			}
		} else {
			// Passing this as the callback routes the server result to onSuccess, onServerError or
			// onUserError.
			driver.saveInBackground(this);
			AppLog.log("Async saving driver info:" + driver);
		}
	}

	@Override
	public void onServerError(JFIOException e) {
		if (records != null) {
			for (int i = 0; i < records.size(); i++) {
				ImageInfo info = (ImageInfo) records.get(i);
				if (info != null) {
					info.markUnsaved();
				}
			}
		}

		// Posting through the handler shows the toast on the handler's thread rather than on the
		// thread that delivered the error.
		handler.post(new SaveFailedToast(this));

	}

	@Override
	public void onSuccess() {
		if (records != null) {
			// Uploads start only after the driver itself was saved successfully.
			saveRecords(context, handler);
		}
		// With no upload started (no records, or only null ones) the success toast comes at once;
		// otherwise it waits for the last upload.
		if (pendingCount == 0) {
			handler.post(new SaveSucceededToast(this));
		}
	}

	@Override
	public void onUserError(JFUserException e) {
		if (records != null) {
			for (int i = 0; i < records.size(); i++) {
				ImageInfo info = (ImageInfo) records.get(i);
				if (info != null) {
					info.markUnsaved();
				}
			}
		}
		handler.post(new SaveUserErrorToast(this));
	}

}
