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
		// Copies the waybill extras from the broadcast into a detail screen intent; missing flags
		// default to false.
		Intent intentObj = new Intent(this.activity, WayBillDetailActivity.class);
        intentObj.putExtra("objectId", intent.getStringExtra("objectId"));
        // objectClass is carried as a Serializable, not a string.
        intentObj.putExtra("objectClass", intent.getSerializableExtra("objectClass"));
        intentObj.putExtra("userAutoAppraise", intent.getBooleanExtra("userAutoAppraise", false));
        intentObj.putExtra("remindCloseWaybill", intent.getBooleanExtra("remindCloseWaybill", false));
        this.activity.startActivity(intentObj);
	}

}
