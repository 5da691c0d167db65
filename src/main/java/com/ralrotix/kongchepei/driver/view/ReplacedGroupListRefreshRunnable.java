/*
 * GroupListReloadListener posts this after replacing joinedGroups, and it notifies the group
 * adapter so the list redraws.
 */
package com.ralrotix.kongchepei.driver.view;

class ReplacedGroupListRefreshRunnable implements Runnable {
    final GroupListReloadListener listener;

    ReplacedGroupListRefreshRunnable(GroupListReloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.groupAdapter.notifyDataSetChanged();
    }
}
