/*
 * Finishes the group list activity on click; nothing is saved, dismissed or reloaded before the
 * screen closes.
 */
package com.ralrotix.kongchepei.driver.view;

import android.view.View;

class CloseGroupListClickListener implements View.OnClickListener {
    final GroupListAcivity activity;

    CloseGroupListClickListener(GroupListAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
