/*
 * Maps the truck switch to the driver's truck state: checked means Emtpy and unchecked means
 * Loaded. It saves the driver in the background with a DriverVerifyCallback only when the
 * installation is registered.
 */
package com.ralrotix.kongchepei.driver.view;

import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.driver.task.DriverVerifyCallback;
import com.ralrotix.kongchepei.model.JFUserDriver.TruckState;
import com.ralrotix.kongchepei.widget.OnToggleListener;

class TruckStateListener implements OnToggleListener {
	
	final DriverSettingFragment fragment;
	
	TruckStateListener(DriverSettingFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onChanged(boolean checked) {

		// Unlike AcceptNotificationListener, there is no check for an unchanged value, so every
		// toggle event sets the state and may save.
		if(!checked) {
			fragment.driver.setTruckState(TruckState.Loaded);
		}else {
			fragment.driver.setTruckState(TruckState.Emtpy);
			}
		if(JFUserFactory.getInstance().isInstallationRegistered()) {
			fragment.driver.saveInBackground(new DriverVerifyCallback(
					fragment.getActivity(), 3,
					false, false, null, null));
		}
		
	}

}
