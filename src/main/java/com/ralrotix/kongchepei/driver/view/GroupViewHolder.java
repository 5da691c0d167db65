/*
 * On the first getViews call, lazily builds a SparseArray keyed by the activity's viewIds with
 * null values. GroupListAdapter then fills those entries with row views and reads them back.
 */
package com.ralrotix.kongchepei.driver.view;

import android.util.SparseArray;

public class GroupViewHolder {
    private SparseArray views;
    final GroupListAcivity activity;

    protected GroupViewHolder(GroupListAcivity activity) {
        this.activity = activity;
    }

    public SparseArray getViews() {
        if (this.views == null) {
            this.views = new SparseArray();
            for (int id : this.activity.viewIds) {
                this.views.put(id, null);
            }
        }
        return this.views;
    }
}
