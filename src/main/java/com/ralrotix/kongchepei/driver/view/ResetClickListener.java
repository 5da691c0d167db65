/*
 * Handles the reset button by hiding the map, showing the progress indicator and then reloading
 * freight from the start, so progress is already visible while the reload runs.
 */
package com.ralrotix.kongchepei.driver.view;

import android.view.View;

class ResetClickListener implements android.view.View.OnClickListener {
    ResetClickListener(NearbyFreightFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.hideMap();
        fragment.showProgress();
        fragment.reloadFromStart();
    }

    final NearbyFreightFragment fragment;
}
