/*
 * Ends a sign-up that fell back to logging in: the logged-in user is dropped, and only success or
 * the login error is passed on.
 */
package com.ralrotix.kongchepei.controller;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

class LogInResultCallback implements LogInCallback {
	final JFCallback callback;

	LogInResultCallback(JFCallback callback) {
		this.callback = callback;
	}

	@Override
	public void done(ParseUser user, ParseException e) {
		JFCallbackAdapter.deliver(callback, e);
	}
}
