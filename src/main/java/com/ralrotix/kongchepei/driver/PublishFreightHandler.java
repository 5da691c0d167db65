/*
 * Forwards a freight push message as an app-wide broadcast. handle casts the message and calls
 * handleFreight. That method returns unless the current user is an authenticated driver who
 * accepts notifications. It then sends the new-freight broadcast action, carrying the freight
 * object id and the message id.
 */
package com.ralrotix.kongchepei.driver;

import android.content.Context;
import android.content.Intent;

import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.pushmessage.JFPublishFreightMessage;
import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.pushservice.PushMessageHandler;

class PublishFreightHandler implements PushMessageHandler {
	final KongchepeiDriverApplication owner;

	PublishFreightHandler(KongchepeiDriverApplication app) {
		this.owner = app;
	}

	@Override
	public void onReceived(Context context, PushMessage message) {
	}

	public void handleFreight(Context context, JFPublishFreightMessage message) {
		JFUserDriver driver = (JFUserDriver) JFUserFactory.getInstance()
				.getCurrentLoginUser();

		// The null check comes first, so the short-circuit never calls isAuthenticated or
		// getAcceptNotification on a missing user.
		if (driver == null || !driver.isAuthenticated()
				|| !driver.getAcceptNotification()) {
			return;
		}

		Intent intent = new Intent("kongchepei.INTENT_NEW_FREIGHT");
		intent.putExtra("objectId", message.getFreightInfo()
				.getObjectId());
		intent.putExtra("messageId", message.getMessageId());
		owner.sendBroadcast(intent);
	}

	@Override
	public void handle(Context context, PushMessage message) {
		handleFreight(context, ((JFPublishFreightMessage) message));
	}
}
