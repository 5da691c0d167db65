/*
 * Opens the complaint screen when the settings row it is attached to is clicked, starting it from
 * the owning fragment's host activity with no extras.
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.Intent;
import android.view.View;

import com.ralrotix.kongchepei.view.ComplainActivity;

class ComplainClickListener implements View.OnClickListener {
	
	final DriverSettingFragment fragment;
	
	ComplainClickListener(DriverSettingFragment fragment) {
		this.fragment = fragment;
	}
	
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),
				ComplainActivity.class);
		fragment.startActivity(intent);
	}
}
