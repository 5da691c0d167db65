/*
 * Opens WayBillDetailActivity for a waybill broadcast, copying the objectId, the Serializable
 * objectClass and the userAutoAppraise and remindCloseWaybill flags into the new intent. Both
 * flags default to false when the broadcast omits them.
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrotix.kongchepei.view.WayBillDetailActivity;

public class WayBillReceiver extends BroadcastReceiver {

	final DriverMainActivity activity;
	
	public WayBillReceiver(DriverMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent detailIntent = new Intent(this.activity, WayBillDetailActivity.class);
        detailIntent.putExtra("objectId", intent.getStringExtra("objectId"));
        detailIntent.putExtra("objectClass", intent.getSerializableExtra("objectClass"));
        detailIntent.putExtra("userAutoAppraise", intent.getBooleanExtra("userAutoAppraise", false));
        detailIntent.putExtra("remindCloseWaybill", intent.getBooleanExtra("remindCloseWaybill", false));
        this.activity.startActivity(detailIntent);
	}

}
