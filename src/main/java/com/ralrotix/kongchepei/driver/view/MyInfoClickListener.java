/*
 * Sends unregistered installations to driver signup and registered ones to the driver detail
 * screen, putting isFinish set to true on both intents. The registration test is negated here, but
 * it routes the same way as the sibling listeners.
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.Intent;
import android.view.View;

import com.ralrotix.kongchepei.controller.JFUserFactory;

class MyInfoClickListener implements View.OnClickListener {
	
	final DriverSettingFragment fragment;
	
	MyInfoClickListener(DriverSettingFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (!JFUserFactory.getInstance()
				.isInstallationRegistered()) {
			Intent intent = new Intent(
					fragment.getActivity(),
					DriverSignupActivity.class);
			intent.putExtra("isFinish", true);
			fragment.startActivity(intent);
		} else {
			Intent intent = new Intent(
					fragment.getActivity(),
					DriverUserDetailActivity.class);
			intent.putExtra("isFinish", true);
			fragment.startActivity(intent);
		}
	}
}
