/*
 * When run, shows the invite dialog for the activity's current groupMessageId, exactly as
 * GroupListLoadRunnable does.
 */
package com.ralrotix.kongchepei.driver.view;

class GroupListRefreshRunnable implements Runnable {
    final GroupListAcivity activity;

    GroupListRefreshRunnable(GroupListAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.showInviteDialog(this.activity.groupMessageId);
    }
}
