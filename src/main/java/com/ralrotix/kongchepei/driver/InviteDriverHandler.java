/*
 * Turns a group invitation push message into a screen for the signed-in driver. The dispatcher
 * calls handle, which casts the message and passes it to handleInvite. That method stops unless
 * the current user is an authenticated driver. It then starts the group list activity from the
 * owning application, with the message id as an extra.
 */
package com.ralrotix.kongchepei.driver;

import android.content.Context;
import android.content.Intent;

import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.driver.view.GroupListAcivity;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.pushmessage.JFInviteDriverToLogisticGroupMessage;
import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.pushservice.PushMessageHandler;

class InviteDriverHandler implements PushMessageHandler {
	final KongchepeiDriverApplication owner;

	InviteDriverHandler(KongchepeiDriverApplication app) {
		this.owner = app;
	}

	@Override
	public void onReceived(Context context, PushMessage message) {
	}

	public void handleInvite(Context context,
			JFInviteDriverToLogisticGroupMessage message) {
		// The cast throws ClassCastException if the current login user is not a JFUserDriver; a
		// null user passes the cast and is caught by the check below.
		JFUserDriver driver = (JFUserDriver) JFUserFactory.getInstance()
				.getCurrentLoginUser();

		if (driver == null || !driver.isAuthenticated()) {
			return;
		}

		Intent intent = new Intent(owner, GroupListAcivity.class);
		intent.putExtra("isFinish", true);
		intent.putExtra("intent.receive.LogisticGroupMessage.id", message.getMessageId());
		// The new-task flag is needed because the activity is started from the application
		// context, not from an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		owner.startActivity(intent);
	}

	@Override
	public void handle(Context context, PushMessage message) {
		// The cast throws ClassCastException for any other message type; the application registers
		// this handler only for invitation messages.
		handleInvite(context, (JFInviteDriverToLogisticGroupMessage) message);
	}
}
