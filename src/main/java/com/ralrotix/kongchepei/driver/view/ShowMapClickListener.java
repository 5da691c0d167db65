/*
 * Switches the fragment into map mode, then rebuilds the top bar for that mode.
 */
package com.ralrotix.kongchepei.driver.view;

import android.view.View;

class ShowMapClickListener implements View.OnClickListener {
    
    final DriverFreightFragment owner;
    
    ShowMapClickListener(DriverFreightFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.enterNearbyMode();
        this.owner.showProgress();
    }

}
