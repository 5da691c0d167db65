/*
 * Click handler that hides progress through the activity's freightListener.
 */
package com.ralrotix.kongchepei.driver.view;

import android.view.View;

class MenuClickListener implements View.OnClickListener {

	final DriverMainActivity activity;
	MenuClickListener(DriverMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.freightListener.hideProgress();
	}

}
