/*
 * Replaces the activity's joined groups with a new query result and posts
 * ReplacedGroupListRefreshRunnable to redraw on the main handler. Unlike GroupListQueryListener,
 * it touches no dialog, and on failure it only prints the error, keeping the old list.
 */
package com.ralrotix.kongchepei.driver.view;

import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;

import java.util.List;

class GroupListReloadListener implements JFQueryResultListener {
    final GroupListAcivity activity;

    GroupListReloadListener(GroupListAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryFailed(JFException e) {
        System.out.println("Query LogisticGroup failed");
        e.printStackTrace();
    }

    @Override
    public void onQueryResult(List list) {
        System.out.println("Found LogisticGroup size=" + list.size());
        this.activity.joinedGroups.clear();
        this.activity.joinedGroups.addAll(list);
        this.activity.mMainHandler.post(new ReplacedGroupListRefreshRunnable(this));
    }
}
