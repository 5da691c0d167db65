/*
 * Wraps another listener between a membership query and its caller. Failures pass straight
 * through, and each result list is mapped before it is passed on.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;

import java.util.ArrayList;
import java.util.List;

// Hands on the groups of the membership rows found
class GroupsOfMembersListener implements JFQueryResultListener {
	final JFQueryResultListener listener;

	GroupsOfMembersListener(JFQueryResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void onQueryResult(List members) {
		List groups = new ArrayList();
		for (Object member : members) {
			// Every member must be a JFTeamMemberDriverProxy or the cast throws; with three
			// members, one of them groupless, the listener gets two groups.
			Object group = ((JFTeamMemberDriverProxy) member).getLogisticGroup();
			if (group != null) {
				groups.add(group);
			}
		}
		listener.onQueryResult(groups);
	}

	@Override
	public void onQueryFailed(JFException e) {
		listener.onQueryFailed(e);
	}
}
