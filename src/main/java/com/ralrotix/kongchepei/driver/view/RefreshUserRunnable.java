/*
 * Runs on the shared work handler posted by TradeManagementFragment.refreshUser. It starts a
 * background refresh of the current login user only when one exists and is authenticated, handing
 * this runnable and the user to CreditRefreshCallback.
 */
package com.ralrotix.kongchepei.driver.view;

import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUser;

class RefreshUserRunnable implements Runnable {
	
	final TradeManagementFragment fragment;
	
	RefreshUserRunnable(TradeManagementFragment fragment) {
		this.fragment = fragment;
	}
	
	public void run() {
		JFUser user = JFUserFactory.getInstance().getCurrentLoginUser();
		
		if (user != null && user.isAuthenticated()) {
			user.refreshInBackground(new CreditRefreshCallback(
					this, user ));
		}
	}
}
