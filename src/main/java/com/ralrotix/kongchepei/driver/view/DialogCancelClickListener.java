/*
 * Routes any dialog button press to the user detail activity's cancelDialog, ignoring both the
 * dialog and the button passed in.
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.DialogInterface;

class DialogCancelClickListener implements DialogInterface.OnClickListener {
    final DriverUserDetailActivity activity;

    DialogCancelClickListener(DriverUserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.cancelDialog();
    }
}
