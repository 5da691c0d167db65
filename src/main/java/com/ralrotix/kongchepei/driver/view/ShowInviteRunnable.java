/*
 * Carries a pushed invitation's message id to the handler and asks the activity to refresh user
 * data for it.
 */
package com.ralrotix.kongchepei.driver.view;

class ShowInviteRunnable implements Runnable {
	final DriverPushReceiver parent;
	final String messageId;
	ShowInviteRunnable(DriverPushReceiver parent, String messageId) {
		this.parent = parent;
		this.messageId = messageId;
	}
	@Override
	public void run() {
		this.parent.activity.refreshUserData(messageId);
	}
}
