/*
 * From any tab other than the first, this click switches to tab 0. On tab 0 it refreshes the
 * freight list instead, but only when the activity has a freight listener.
 */
package com.ralrotix.kongchepei.driver.view;

import android.view.View;
import android.widget.TabHost;

class TabBackClickListener implements View.OnClickListener {
	
	final DriverMainActivity activity;
	TabBackClickListener(DriverMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		TabHost tabHost = (TabHost) this.activity.findViewById(android.R.id.tabhost); 
		if (tabHost.getCurrentTab()!=0) {
			tabHost.setCurrentTab(0);
		} else {
			if (this.activity.freightListener !=null) {
				this.activity.freightListener.refresh();
			}
		}
	}
}
