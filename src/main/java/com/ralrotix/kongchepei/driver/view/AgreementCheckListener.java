/*
 * Enables the signup activity's register button only while the agreement checkbox is ticked, and
 * disables it again as soon as the box is cleared.
 */
package com.ralrotix.kongchepei.driver.view;

import android.widget.CompoundButton;

class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {

	final DriverSignupActivity activity;
	
	AgreementCheckListener(DriverSignupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.registerButton.setEnabled(isChecked);
	}
}
