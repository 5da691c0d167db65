/*
 * Counts down the activity's pendingUploads each time an operation finishes, whatever its result.
 * Once the count reaches zero or below, it finishes the activity.
 */
package com.ralrotix.kongchepei.driver.view;

import com.ralrotix.kongchepei.image.OperationCallback;

class PendingCountCallback implements OperationCallback {
    final DriverUserDetailActivity activity;

    PendingCountCallback(DriverUserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOperationDone(boolean result, String message) {
        activity.pendingUploads--;
        if (activity.pendingUploads <= 0) {
            this.activity.finish();
        }
    }
}
