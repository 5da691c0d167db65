/*
 * Opens the driver referrer screen for registered installations and otherwise sends the user to
 * driver signup. Both intents carry isFinish set to true, matching the other settings rows that
 * require registration.
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.Intent;
import android.view.View;

import com.ralrotix.kongchepei.controller.JFUserFactory;

class ReferrerClickListener implements View.OnClickListener {
	
	final DriverSettingFragment fragment;
	
	ReferrerClickListener(DriverSettingFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (JFUserFactory.getInstance()
				.isInstallationRegistered()) {
			Intent intent = new Intent(
					fragment.getActivity(),
					DriverReferrerActivity.class);
			intent.putExtra("isFinish", true);
			fragment.startActivity(intent);
		} else {
			Intent intent = new Intent(
					fragment.getActivity(),
					DriverSignupActivity.class);
			intent.putExtra("isFinish", true);
			fragment.startActivity(intent);
		}
	}
}
