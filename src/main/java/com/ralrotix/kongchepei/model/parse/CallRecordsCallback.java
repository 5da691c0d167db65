/*
 * Turns the rows a Parse find returns into JFPhoneCallRecord objects, in the order they came, and
 * hands the whole list to the listener in one call. A failed find goes to onQueryFailed instead,
 * wrapped as a JFException.
 */
package com.ralrotix.kongchepei.model.parse;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.pushmessage.JFPhoneCallRecord;

import java.util.ArrayList;
import java.util.List;

class CallRecordsCallback implements FindCallback<ParseObject> {
	final JFQueryResultListener listener;

	CallRecordsCallback(JFQueryResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void done(List<ParseObject> objects, ParseException e) {
		if (e != null) {
			listener.onQueryFailed(JFException.getException(e));
			// Returning here means the listener hears either the failure or the result, never
			// both.
			return;
		}
		List<JFPhoneCallRecord> records = new ArrayList<JFPhoneCallRecord>();
		for (ParseObject object : objects) {
			records.add(new JFPhoneCallRecord(object));
		}
		listener.onQueryResult(records);
	}
}
