/*
 * Click handler for a settings fragment: a registered installation opens
 * DriverConfigurationCityActivity, any other installation goes to DriverSignupActivity.
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.Intent;
import android.view.View;

import com.ralrotix.kongchepei.controller.JFUserFactory;

class PreferCitiesClickListener implements View.OnClickListener {
	
	final DriverSettingFragment fragment;
	
	PreferCitiesClickListener(DriverSettingFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (JFUserFactory.getInstance()
				.isInstallationRegistered()) {
			Intent intent = new Intent(
					fragment.getActivity(),
					DriverConfigurationCityActivity.class);
			fragment.startActivity(intent);
		} else {
			Intent intent = new Intent(
					fragment.getActivity(),
					DriverSignupActivity.class);
			// isFinish is passed as true, as the waybill list listener does for its signup
			// redirect.
			intent.putExtra("isFinish", true);
			fragment.startActivity(intent);
		}
	}
}
