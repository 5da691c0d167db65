/*
 * Reads one PhoneCall row. The constants name the table and its columns and are used by the call
 * queries and PhoneContactsCallback. The getters read the callee's objectId, start time, length in
 * seconds and caller location, each taken straight from the row.
 */
package com.ralrotix.kongchepei.model.pushmessage;

import com.parse.ParseObject;

import java.util.Date;

/**
 * One phone call between two users: a row of the PhoneCall table.
 */
public class JFPhoneCallRecord {
	public static final String TABLE = "PhoneCall";
	public static final String CALLER = "Caller";
	public static final String CALLEE = "Callee";
	public static final String BEGIN_AT = "BeginAt";
	public static final String LENGTH = "Length";
	public static final String CALLER_LOCATION = "CallerLocation";

	private final ParseObject record;

	public JFPhoneCallRecord(ParseObject record) {
		this.record = record;
	}

	public String getCalleeObjectId() {
		ParseObject callee = record.getParseObject(CALLEE);
		// Returns null when the row has no callee pointer.
		return callee == null ? null : callee.getObjectId();
	}

	public Date getBeginningTime() {
		return record.getDate(BEGIN_AT);
	}

	public int getLengthInSeconds() {
		// Parse returns 0 when no length is stored.
		return record.getInt(LENGTH);
	}

	public String getCallerLocation() {
		return record.getString(CALLER_LOCATION);
	}
}
