package com.ralrotix.kongchepei.controller;

import com.parse.ParseException;
import com.parse.SaveCallback;
import com.parse.SignUpCallback;
import com.ralrotix.kongchepei.AppContextHolder;

/**
 * Hands the outcome of a Parse save or sign-up to a JFCallback. Without a callback the
 * application hears it, when it is a JFCallback.
 */
public class JFCallbackAdapter implements SaveCallback, SignUpCallback {
	private final JFCallback callback;

	public JFCallbackAdapter(JFCallback callback) {
		this.callback = callback;
	}

	@Override
	public void done(ParseException e) {
		deliver(callback, e);
	}

	public static void deliver(JFCallback callback, ParseException e) {
		deliver(callback, e == null ? null : JFException.getException(e));
	}

	public static void deliver(JFCallback callback, JFException ex) {
		if (callback == null && AppContextHolder.getContext() instanceof JFCallback) {
			callback = (JFCallback) AppContextHolder.getContext();
		}
		if (callback == null) {
			return;
		}
		if (ex == null) {
			callback.onSuccess();
		} else if (ex instanceof JFUserException) {
			callback.onUserError((JFUserException) ex);
		} else {
			callback.onServerError((JFIOException) ex);
		}
	}
}
