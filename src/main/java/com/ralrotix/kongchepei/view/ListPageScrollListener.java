package com.ralrotix.kongchepei.view;

import android.widget.AbsListView;

/** Asks a BaseListActivity for its next page when its last row comes into view. */
class ListPageScrollListener implements AbsListView.OnScrollListener {
	final BaseListActivity activity;

	ListPageScrollListener(BaseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			activity.loadNextPage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
