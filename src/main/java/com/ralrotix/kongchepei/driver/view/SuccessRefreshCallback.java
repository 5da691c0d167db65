/*
 * Continues invitation handling after a user data refresh. On success it passes the stored message
 * id to the activity's handleInviteMessage. Server and user errors are dropped, so the invitation
 * is not handled on those paths.
 */
package com.ralrotix.kongchepei.driver.view;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;

class SuccessRefreshCallback implements JFCallback {
	final DriverMainActivity activity;
	final String messageId;
	SuccessRefreshCallback(DriverMainActivity activity, String messageId) {
		this.activity = activity;
		this.messageId = messageId;
	}

	@Override
	public void onServerError(JFIOException e) {
	}

	@Override
	public void onSuccess() {
		this.activity.handleInviteMessage(this.messageId);
	}

	@Override
	public void onUserError(JFUserException e) {
	}
}
