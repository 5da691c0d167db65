/*
 * Handles a group query for the group list activity. Both outcomes dismiss the loading dialog, and
 * on success the groups are appended to joinedGroups before an adapter refresh is posted to the
 * main handler.
 */
package com.ralrotix.kongchepei.driver.view;

import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;

import java.util.List;

class GroupListQueryListener implements JFQueryResultListener {
    final GroupListAcivity activity;

    GroupListQueryListener(GroupListAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryFailed(JFException e) {
        this.activity.cancelDialog();
        System.out.println("Query LogisticGroup failed");
        e.printStackTrace();
    }

    @Override
    public void onQueryResult(List list) {
        this.activity.cancelDialog();
        System.out.println("Found LogisticGroup size=" + list.size());
        // Unlike GroupListReloadListener, this appends, so groups already in the list are kept.
        this.activity.joinedGroups.addAll(list);
        this.activity.mMainHandler.post(new AppendedGroupListRefreshRunnable(this));
    }
}
