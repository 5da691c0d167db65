/*
 * Takes the membership query from replyLogisticGroupInvitation and writes the driver's answer. If
 * the query found no membership, a new scratch row of the membership type is made; otherwise the
 * first row found is used. User, group and accepted flag are put on the row, which is then saved,
 * and the save's outcome goes to the caller's callback through JFCallbackAdapter. A failed query
 * goes to the same callback without any save.
 */
package com.ralrotix.kongchepei.model.parse;

import com.parse.ParseObject;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFCallbackAdapter;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFTeamMemberDriver;

import java.util.List;

// Marks the driver's membership row of the group, or makes one, and saves it
class MembershipReplyListener implements JFQueryResultListener {
	final JFUserDriverProxy driver;
	final ParseObject group;
	final boolean accept;
	final JFCallback callback;

	MembershipReplyListener(JFUserDriverProxy driver, ParseObject group, boolean accept,
			JFCallback callback) {
		this.driver = driver;
		this.group = group;
		this.accept = accept;
		this.callback = callback;
	}

	@Override
	public void onQueryResult(List result) {
		// An empty result means the group never made a membership row for this driver, so a new
		// one is created. Rows after the first are left unchanged.
		JFObjectProxy member = (JFObjectProxy) (result.isEmpty()
				? JFObjectFactory.getInstance().createScratchObject(JFTeamMemberDriver.class)
				: result.get(0));
		ParseObject row = member.getParseObject();
		// User and group are put even on a found row, so a new scratch row is complete when it is
		// saved.
		row.put(JFTeamMemberDriverProxy.USER, driver.getParseObject());
		row.put(JFTeamMemberDriverProxy.GROUP, group);
		row.put(JFTeamMemberDriverProxy.ACCEPTED, accept);
		row.saveInBackground(new JFCallbackAdapter(callback));
	}

	@Override
	public void onQueryFailed(JFException e) {
		// The query failed, so nothing is saved and the error goes straight to the callback.
		JFCallbackAdapter.deliver(callback, e);
	}
}
