/*
 * GroupListQueryListener posts this to the main handler after appending groups, so the group
 * adapter redraws on that thread.
 */
package com.ralrotix.kongchepei.driver.view;

class AppendedGroupListRefreshRunnable implements Runnable {
    final GroupListQueryListener listener;

    AppendedGroupListRefreshRunnable(GroupListQueryListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.groupAdapter.notifyDataSetChanged();
    }
}
