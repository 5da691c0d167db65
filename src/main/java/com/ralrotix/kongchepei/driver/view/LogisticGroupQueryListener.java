/*
 * Handles the lookup of the driver's logistic groups when an invitation arrives; both outcomes
 * first close the activity's progress dialog. A failure shows an operation-failed toast. A result
 * shows the invitation dialog only when the inviting group's objectId is absent from the returned
 * groups. The driver name and invitation id are kept for the dialog and the reply that follow.
 */
package com.ralrotix.kongchepei.driver.view;

import android.widget.Toast;

import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.driver.R;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFLogisticGroup;

import java.util.List;

class LogisticGroupQueryListener implements JFQueryResultListener {
	
	final DriverMainActivity activity;
	final String groupObjectId;
	final String driverName;
	final String invitationId;
	LogisticGroupQueryListener(DriverMainActivity mainActivity, String groupObjectId, String driverName, String invitationId) {
		this.activity = mainActivity;
		this.groupObjectId = groupObjectId;
		this.driverName = driverName;
		this.invitationId = invitationId;
	}

	@Override
	public void onQueryFailed(JFException e) {
		System.out.println("Query LogisticGroup failed");
		e.printStackTrace();
		this.activity.cancelDialog();
		Toast.makeText(this.activity, R.string.operation_failed, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onQueryResult(List list) {
		this.activity.cancelDialog();
		
		// A null list shows nothing, while an empty list means no group matched, so the dialog is
		// posted.
		if (list != null) {
			System.out.println("Found LogisticGroup size=" + list.size());
			// Only ask when the group is not among the results
			for (Object item : list) {
				JFLogisticGroup group = (JFLogisticGroup)item;
				if (group.getObjectId().equals(this.groupObjectId)) {
					return;
				}
			}
			this.activity.mMainHandler.post(new InviteDialogRunnable(this));
		}
	}

}
