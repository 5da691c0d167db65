/*
 * Reacts to a push message removing the driver from a group by reloading the signed-in driver.
 * handle casts the message and calls handleRemove, which reads nothing from the message. It
 * refreshes the driver in the background, and only when that driver is authenticated.
 */
package com.ralrotix.kongchepei.driver;

import android.content.Context;

import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.pushmessage.JFRemoveDriverFromLogisticGroupMessage;
import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.pushservice.PushMessageHandler;

class RemoveDriverHandler implements PushMessageHandler {
	final KongchepeiDriverApplication owner;

	RemoveDriverHandler(KongchepeiDriverApplication app) {
		this.owner = app;
	}

	@Override
	public void onReceived(Context context, PushMessage message) {
	}

	public void handleRemove(Context context,
			JFRemoveDriverFromLogisticGroupMessage message) {
		JFUserDriver driver = (JFUserDriver) JFUserFactory.getInstance()
				.getCurrentLoginUser();

		if (driver != null && driver.isAuthenticated()) {
			// The null callback means the outcome of the refresh is not reported back to this
			// handler.
			driver.refreshInBackground(null);
		}
	}

	@Override
	public void handle(Context context, PushMessage message) {
		handleRemove(context, ((JFRemoveDriverFromLogisticGroupMessage) message));
	}
}
