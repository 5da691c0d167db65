/*
 * Opens DriverFreightDetailActivity for a freight push message, passing the freight's objectId and
 * the message id under the same extra keys DriverPushReceiver uses. The message must be a
 * JFPublishFreightMessage; FreightPushQueryListener checks this before posting.
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.Intent;

import com.ralrotix.kongchepei.model.pushmessage.JFPublishFreightMessage;
import com.ralrotix.kongchepei.pushservice.PushMessage;

class OpenFreightDetailRunnable implements Runnable {
	final FreightPushQueryListener parent;
	final PushMessage message;
	OpenFreightDetailRunnable(FreightPushQueryListener parent, PushMessage message) {
		this.parent = parent;
		this.message = message;
	}
	@Override
	public void run() {
		Intent intent = new Intent(this.parent.activity, DriverFreightDetailActivity.class);
		intent.putExtra("objectId", ((JFPublishFreightMessage)this.message).getFreightInfo().getObjectId());
		intent.putExtra("messageId", this.message.getMessageId());
		this.parent.activity.startActivity(intent);
	}	
}
