package com.ralrotix.kongchepei.view;

import android.widget.AbsListView;

/** Asks the list for its next page when its last row comes into view. */
class LastRowScrollListener implements AbsListView.OnScrollListener {
	final JFObjectListFragment fragment;

	LastRowScrollListener(JFObjectListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			fragment.loadNextPage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
