/*
 * Opens the about screen when the settings row it is attached to is clicked, starting the activity
 * from the owning fragment's host activity.
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.Intent;
import android.view.View;

import com.ralrotix.kongchepei.view.AboutActivity;

class AboutClickListener implements View.OnClickListener {
	
	final DriverSettingFragment fragment;
	
	AboutClickListener(DriverSettingFragment fragment) {
		this.fragment = fragment;
	}
	
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),
				AboutActivity.class);
		fragment.startActivity(intent);
	}
}
