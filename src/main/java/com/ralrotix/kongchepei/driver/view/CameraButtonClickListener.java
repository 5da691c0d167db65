package com.ralrotix.kongchepei.driver.view;

import android.view.View;

import com.ralrotix.kongchepei.driver.R;

class CameraButtonClickListener implements View.OnClickListener {
    final DriverUserDetailActivity activity;

    CameraButtonClickListener(DriverUserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Use the first empty photo slot, or the last one when all four are taken
        int selectedId = 3;
        for (int i=0; i<4; ++i) {
            if (!this.activity.photoViews[i].hasContent()) {
                selectedId = i;
                break;
            }
        }
        // This relies on the four photo ids being consecutive in R, so image1 plus the index
        // reaches the matching photo, as startCamera expects.
        this.activity.startCamera(this.activity.findViewById(R.id.image1 + selectedId));
    }
}
