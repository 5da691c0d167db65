package com.ralrotix.kongchepei.controller;

import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SignUpCallback;

// A taken user name logs that user in; any other outcome goes to the callback.
class SignUpOrLogInCallback implements SignUpCallback {
	final String username;
	final JFCallback callback;

	SignUpOrLogInCallback(String username, JFCallback callback) {
		this.username = username;
		this.callback = callback;
	}

	@Override
	public void done(ParseException e) {
		if (e != null && e.getCode() == ParseException.USERNAME_TAKEN) {
			ParseUser.logInInBackground(username, username, new LogInResultCallback(callback));
		} else {
			JFCallbackAdapter.deliver(callback, e);
		}
	}
}
