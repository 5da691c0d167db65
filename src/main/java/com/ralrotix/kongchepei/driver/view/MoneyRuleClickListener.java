/*
 * Opens the money rule screen when the settings row it is attached to is clicked, starting it from
 * the owning fragment's host activity with no extras.
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.Intent;
import android.view.View;

import com.ralrotix.kongchepei.view.MoneyRuleActivity;

class MoneyRuleClickListener implements View.OnClickListener {
	
	final DriverSettingFragment fragment;
	
	MoneyRuleClickListener(DriverSettingFragment fragment) {
		this.fragment = fragment;
	}
	
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),
				MoneyRuleActivity.class);
		fragment.startActivity(intent);
	}

}
