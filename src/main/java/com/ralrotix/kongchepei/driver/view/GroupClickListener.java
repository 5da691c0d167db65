/*
 * Opens the group list for registered installations and otherwise sends the user to driver signup.
 * Both intents carry isFinish set to true, so the target screen and signup each receive it.
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.Intent;
import android.view.View;

import com.ralrotix.kongchepei.controller.JFUserFactory;

class GroupClickListener implements View.OnClickListener {
	
	final DriverSettingFragment fragment;
	
	GroupClickListener(DriverSettingFragment fragment) {
		this.fragment = fragment;
	}
	
	public void onClick(View v) {
		if (JFUserFactory.getInstance()
				.isInstallationRegistered()) {
			Intent intent = new Intent(
					fragment.getActivity(), 
					GroupListAcivity.class);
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
