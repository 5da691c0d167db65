package com.ralrotix.kongchepei.model.common;

import com.ralrotix.kongchepei.model.JFUser;

import java.util.Date;

/**
 * A user another user has phone calls with: how many, and when the last one began.
 */
public class JFPhoneContact {
	private final JFUser user;
	private final int callCount;
	private final Date lastCallTime;

	public JFPhoneContact(JFUser user, int callCount, Date lastCallTime) {
		this.user = user;
		this.callCount = callCount;
		this.lastCallTime = lastCallTime;
	}

	public JFUser getUser() {
		return user;
	}

	public int getCallCount() {
		return callCount;
	}

	public Date getLastCallTime() {
		return lastCallTime;
	}
}
