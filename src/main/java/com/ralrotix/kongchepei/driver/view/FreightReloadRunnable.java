/*
 * When run, opens the detail activity's dialog and reloads its freight by activity.objectId
 * through fetchObjectIgnoreCache, so no cached copy is used.
 */
package com.ralrotix.kongchepei.driver.view;

import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.model.JFFreight;

class FreightReloadRunnable implements Runnable {
	final DriverFreightDetailActivity activity;
	
	FreightReloadRunnable(DriverFreightDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.createDialog();
		JFObjectFactory.getInstance().fetchObjectIgnoreCache(JFFreight.class, 
				new String[] {activity.objectId}, activity);
	}	
}
