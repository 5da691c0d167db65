/*
 * Receives a push message query result for DriverMainActivity. When the first message is a freight
 * publication, it posts an OpenFreightDetailRunnable to the activity's main handler so the detail
 * screen opens there. Failures and null or empty lists are ignored.
 */
package com.ralrotix.kongchepei.driver.view;

import com.ralrotix.kongchepei.common.AppLog;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.pushmessage.JFPublishFreightMessage;
import com.ralrotix.kongchepei.pushservice.PushMessage;

import java.util.List;

class FreightPushQueryListener implements JFQueryResultListener {

	final DriverMainActivity activity;
	FreightPushQueryListener(DriverMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onQueryFailed(JFException e) {
	}

	@Override
	public void onQueryResult(List list) {
		if (list != null) {
			if (list.size() > 0) {
				// Only the first element is inspected; any later messages are ignored.
				final PushMessage message = (PushMessage)list.get(0);
				if (message instanceof JFPublishFreightMessage) {
					AppLog.log("Notify new freight from driver main activity.");
					// show the freight detail
					this.activity.mMainHandler.post(new OpenFreightDetailRunnable(this, message));
				}
			}
		}
	}

}
