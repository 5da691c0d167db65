package com.ralrotix.kongchepei.controller;

/**
 * Hears how a save, refresh or sign-up on the server went; called on the main thread.
 */
public interface JFCallback {
	void onSuccess();

	void onServerError(JFIOException e);

	void onUserError(JFUserException e);
}
