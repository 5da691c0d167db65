/*
 * Shows the activity's dialog, then fetches the freight whose id is activity.objectId, bypassing
 * the cache, with the activity receiving the result.
 */
package com.ralrotix.kongchepei.driver.view;

import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.model.JFFreight;

class FreightFetchRunnable implements Runnable {
	final DriverFreightDetailActivity activity;
	
	FreightFetchRunnable(DriverFreightDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.createDialog();
		JFObjectFactory.getInstance().fetchObjectIgnoreCache(JFFreight.class, 
				new String[] {activity.objectId}, activity);				
	}	
}
