/*
 * Switches the fragment from map back to list mode and its top bar. Only the first return asks for
 * a refresh, guarded by listRequested.
 */
package com.ralrotix.kongchepei.driver.view;

import android.view.View;

class ReturnToListClickListener implements View.OnClickListener {
    
    final DriverFreightFragment owner;
    
    ReturnToListClickListener(DriverFreightFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.exitNearbyMode();
        this.owner.showProgress();
        if (!this.owner.listRequested) {
            this.owner.listRequested = true;
            this.owner.refresh();
        }
    }
}
