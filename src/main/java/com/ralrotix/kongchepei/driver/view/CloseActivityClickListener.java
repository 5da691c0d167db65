/*
 * Finishes the user detail activity when its view is clicked, closing the screen with no other
 * work first.
 */
package com.ralrotix.kongchepei.driver.view;

import android.view.View;

class CloseActivityClickListener implements View.OnClickListener {
    final DriverUserDetailActivity activity;

    CloseActivityClickListener(DriverUserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
