/*
 * Turns a fetch result into the caller's callback: the fetched object is ignored, and only the
 * error, null on success, is passed on.
 */
package com.ralrotix.kongchepei.model.parse;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFCallbackAdapter;

class RefreshCallback implements GetCallback<ParseObject> {
	final JFCallback callback;

	RefreshCallback(JFCallback callback) {
		this.callback = callback;
	}

	@Override
	public void done(ParseObject object, ParseException e) {
		JFCallbackAdapter.deliver(callback, e);
	}
}
