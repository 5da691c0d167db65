/*
 * Query callback for paged list loads. A result list goes to the activity's showPage and a failure
 * goes to pageFailed; the exception itself is not passed on.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;

import java.util.List;

/** Hands the pages a BaseListActivity asked for to it. */
class PageListener implements JFQueryResultListener {
	final BaseListActivity activity;

	PageListener(BaseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onQueryResult(List result) {
		activity.showPage(result);
	}

	@Override
	public void onQueryFailed(JFException e) {
		activity.pageFailed();
	}
}
