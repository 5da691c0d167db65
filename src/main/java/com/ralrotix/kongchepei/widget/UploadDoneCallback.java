/*
 * Adapts UploadTask's boolean-and-message ending to JFCallback, so upload callers get the same
 * success and server-error paths as other server calls.
 */
package com.ralrotix.kongchepei.widget;

import com.parse.ParseException;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.image.OperationCallback;

/**
 * Hands the end of a MediaWatcher's upload to its JFCallback.
 */
class UploadDoneCallback implements OperationCallback {
	final JFCallback callback;

	UploadDoneCallback(JFCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onOperationDone(boolean result, String message) {
		if (result) {
			callback.onSuccess();
		} else {
			// Every failure becomes a server error carrying the task's message under Parse's
			// OTHER_CAUSE code, with no cause; onUserError is never called from here.
			callback.onServerError(new JFIOException(ParseException.OTHER_CAUSE, message, null));
		}
	}
}
