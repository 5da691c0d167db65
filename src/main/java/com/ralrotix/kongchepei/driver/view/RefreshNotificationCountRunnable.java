/*
 * Recomputes the driver's badge counts. Pending logistic group invitations become
 * unreadTradeCount, the message store's unread count becomes unreadFreightCount, and their sum is
 * set as the badge on tab index 3. The settings fragment, when present, gets one red-dot flag for
 * each count.
 */
package com.ralrotix.kongchepei.driver.view;

import com.ralrotix.kongchepei.model.filter.JFPushMessageFilter;
import com.ralrotix.kongchepei.pushservice.PushManager;

import java.util.List;

class RefreshNotificationCountRunnable implements Runnable {
	final DriverMainActivity activity;
	RefreshNotificationCountRunnable(DriverMainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		List invitations = this.activity.user.getLogisticGroupInvitationNotifications(new JFPushMessageFilter());
		// routeBadgeCount is zeroed before summing, so 2 invitations and 3 unread freights give a
		// badge of 5 rather than adding to the earlier value.
		this.activity.unreadFreightCount = 0;
		this.activity.routeBadgeCount = 0;
		if (invitations != null) {
			this.activity.unreadTradeCount = invitations.size();
		} else {
			this.activity.unreadTradeCount = 0;
		}
		this.activity.routeBadgeCount += this.activity.unreadTradeCount;
		
		this.activity.unreadFreightCount = PushManager.getInstance().getMessageStore().getUnreadCount();
		this.activity.routeBadgeCount += this.activity.unreadFreightCount;
	
		// Update the count on the tab host
		this.activity.tabBar.setBadgeCount(3, this.activity.routeBadgeCount);
		
		// Update the count on the settings window
		DriverSettingFragment fragment = this.activity.getSettingsTab();
		if (fragment != null) {
			fragment.updateRedDots(this.activity.unreadTradeCount>0, this.activity.unreadFreightCount>0);
		}
	
	}
}
