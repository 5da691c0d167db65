/*
 * Turns broadcasts into actions on DriverMainActivity. A logistic-group message is looked up in
 * the push message store and, when it is a driver invitation, posted to the activity's main
 * handler. A new-freight broadcast opens the freight detail screen with the sender's objectId and
 * messageId. Every other action asks the activity to schedule a refresh.
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;
import com.ralrotix.kongchepei.pushservice.PushManager;
import com.ralrotix.kongchepei.pushservice.PushMessage;

public class DriverPushReceiver extends BroadcastReceiver {

	final DriverMainActivity activity;
	public DriverPushReceiver(DriverMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("intent.receive.LogisticGroupMessage")) {
			String messageId = intent.getStringExtra("intent.receive.LogisticGroupMessage.id");
			PushMessage message = PushManager.getInstance().getMessageStore().getMessage(messageId);
			// When the store returns null for the id, or the message is of another type, nothing
			// is posted.
			if (message != null && message.getMessageType() == JFPushMessageType.InviteD2L) {
				this.activity.mMainHandler.post(new ShowInviteRunnable(this, messageId));
			}
		} else if (intent.getAction().equals("kongchepei.INTENT_NEW_FREIGHT")) {
			// Driver receives a push notification of a new freight
			Intent detailIntent = new Intent(this.activity, DriverFreightDetailActivity.class);
	        detailIntent.putExtra("objectId", intent.getStringExtra("objectId"));
	        detailIntent.putExtra("messageId", intent.getStringExtra("messageId"));
	        this.activity.startActivity(detailIntent);
		} else {
			// Any other notification triggers a refresh
			this.activity.scheduleRefresh();
		}
	}
}
