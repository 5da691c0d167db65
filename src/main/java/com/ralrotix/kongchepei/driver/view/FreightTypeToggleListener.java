/*
 * Flips the fragment's urgentOnly mode on each tap and sets the search button image for the new
 * mode. It then updates the title and calls refresh, which does nothing while the fragment is
 * paused.
 */
package com.ralrotix.kongchepei.driver.view;

import android.view.View;

import com.ralrotix.kongchepei.driver.R;
import com.ralrotix.kongchepei.view.BaseActivity;

class FreightTypeToggleListener implements View.OnClickListener {
    
    final DriverFreightFragment owner;
    
    FreightTypeToggleListener(DriverFreightFragment owner) {
        this.owner = owner;
    }

	@Override
	public void onClick(View v) {
		BaseActivity activity = (BaseActivity)this.owner.getActivity();
		
		if(this.owner.urgentOnly) this.owner.urgentOnly = false;
		else this.owner.urgentOnly = true;
		
		// Same image rule as showSearchButton, applied after the flip.
		if(this.owner.urgentOnly) 
			activity.rightButton.setImageResource(R.drawable.bt_search_freight);		
		else  activity.rightButton.setImageResource(R.drawable.bt_search_urgent_freight);		
		
		this.owner.updateTitle();
		this.owner.refresh();
	}
}
