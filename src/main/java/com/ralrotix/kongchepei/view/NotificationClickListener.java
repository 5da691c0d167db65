/*
 * Forwards each row tap of the notification list to
 * SystemNotifactionSetting.onNotificationItemClick with the same arguments.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;
import android.widget.AdapterView;

class NotificationClickListener implements AdapterView.OnItemClickListener {
	final SystemNotifactionSetting activity;

	NotificationClickListener(SystemNotifactionSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.onNotificationItemClick(parent, view, position, id);
	}
}
