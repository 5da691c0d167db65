package com.ralrotix.kongchepei.driver.view;

import android.view.View;

class ResetClickListener implements android.view.View.OnClickListener {
    ResetClickListener(NearbyFreightFragment nearbyfreightfragment)
    {
        super();
        fragment = nearbyfreightfragment;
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
