/*
 * Handles the creator query of LogisticgroupDetailActivity. It stores the first user of the result
 * as AppStateHolder's shared object, then opens MapActivity titled with the group's name at that
 * user's latitude and longitude. A null or empty result, or a failed query, does nothing.
 */
package com.ralrotix.kongchepei.view;

import android.content.Intent;

import com.ralrotix.kongchepei.common.AppStateHolder;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;

import java.util.List;

/** Shows where the group's creator is, on the map, once fetched. */
class CreatorFetchListener implements JFQueryResultListener {
	final LogisticgroupDetailActivity activity;

	CreatorFetchListener(LogisticgroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onQueryResult(List result) {
		if (result != null && result.size() > 0) {
			JFUser creator = (JFUser) result.get(0);
			JFGeoLocation location = creator.getLocation();
			// Set before startActivity, so the shared object is already in place when MapActivity
			// is created.
			AppStateHolder.setSharedObject(creator);
			Intent intent = new Intent(activity, MapActivity.class);
			intent.putExtra("title", activity.logisticGroup.getGroupName());
			intent.putExtra("latitude", location.getLatitude());
			intent.putExtra("longitude", location.getLongitude());
			activity.startActivity(intent);
		}
	}

	@Override
	public void onQueryFailed(JFException e) {
	}
}
