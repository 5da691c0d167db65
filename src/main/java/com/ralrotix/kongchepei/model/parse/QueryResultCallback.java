/*
 * Connects a JFQuery run to its listener. On error the listener gets the wrapped exception;
 * otherwise it gets the rows as model objects from the query's wrap, either this page alone or all
 * cached pages, depending on keepResults.
 */
package com.ralrotix.kongchepei.model.parse;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;

import java.util.List;

class QueryResultCallback implements FindCallback<ParseObject> {
	final JFQuery query;
	final JFQueryResultListener listener;
	final boolean keepResults;

	QueryResultCallback(JFQuery query, JFQueryResultListener listener, boolean keepResults) {
		this.query = query;
		this.listener = listener;
		this.keepResults = keepResults;
	}

	@Override
	public void done(List<ParseObject> objects, ParseException e) {
		if (e != null) {
			listener.onQueryFailed(JFException.getException(e));
		} else {
			// wrap does the model mapping and, with keepResults, the merge into the filter's
			// cached results.
			listener.onQueryResult(query.wrap(objects, keepResults));
		}
	}
}
