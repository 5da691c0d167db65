/*
 * Handles the accept-notification switch on the settings tab, writing the new value onto the
 * fragment's shared driver and saving the driver in the background only once the installation is
 * registered.
 */
package com.ralrotix.kongchepei.driver.view;

import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.widget.OnToggleListener;

class AcceptNotificationListener implements OnToggleListener {

	final DriverSettingFragment fragment;
	
	AcceptNotificationListener(DriverSettingFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onChanged(boolean checked) {
		// If the switch already matches the stored value, there is nothing to do, so setting the
		// switch to its stored state never triggers a save.
		if (checked == fragment.driver.getAcceptNotification())
			return;
		if(!checked) {
			fragment.driver.setAcceptNotification(false);
		}else {
			fragment.driver.setAcceptNotification(true);
		}
		if(JFUserFactory.getInstance().isInstallationRegistered()) {
			fragment.driver.saveInBackground(null);
		}
	}

}
