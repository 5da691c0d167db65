/*
 * Handles the result of a driver save or verification for an activity. On success it picks a toast
 * by messageType and closes the progress dialog. If a truck plate was supplied, it stores the
 * driver's start city, sets the plate and the SMS-verified flag, and saves the driver again. It
 * then either finishes the activity or shows the plate, starts any follow-up intent, and
 * re-enables the page icon on the main screen. Both error paths close the dialog and disable that
 * icon.
 */
package com.ralrotix.kongchepei.driver.task;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.driver.R;
import com.ralrotix.kongchepei.driver.view.DriverMainActivity;
import com.ralrotix.kongchepei.driver.view.DriverUserDetailActivity;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFPlate;
import com.ralrotix.kongchepei.view.BaseActivity;

public class DriverVerifyCallback implements JFCallback {
	private Activity activity;

	/**
	 * Chooses the success toast: 1 shows a welcome, 2 a generic success message, and any other
	 * value shows none.
	 */
	private int messageType = 2;

	/**
	 * When true, the activity is cast to BaseActivity so its progress dialog can be cancelled.
	 */
	private boolean showDialog = true;

	private JFPlate truckPlate;

	private boolean finishOnSuccess = true;

	private Intent followUpIntent = null;

	public DriverVerifyCallback(Activity activity, int messageType,
			boolean showDialog, boolean finishOnSuccess,
			Intent followUpIntent, JFPlate truckPlate) {
		this.activity = activity;
		this.messageType = messageType;
		this.showDialog = showDialog;
		this.finishOnSuccess = finishOnSuccess;
		this.followUpIntent = followUpIntent;
		this.truckPlate = truckPlate;
	}

	@Override
	public void onServerError(JFIOException e) {
		if (this.showDialog) {
			((BaseActivity) activity).cancelDialog();
		}
		if (activity instanceof DriverMainActivity) {
			((DriverMainActivity) activity).setPageIconEnabled(false);
		}
	}

	@Override
	public void onSuccess() {
		if (this.messageType == 1) {
			Toast.makeText(activity, R.string.driver_toast_welcome,
					Toast.LENGTH_SHORT).show();
		} else if (this.messageType == 2) {
			Toast.makeText(activity, R.string.operation_succeed,
					Toast.LENGTH_SHORT).show();
		}
		if (showDialog && activity instanceof BaseActivity) {
			((BaseActivity) activity).cancelDialog();
		}
		if (truckPlate != null) {
			JFUserDriver driver = (JFUserDriver) JFUserFactory.getInstance()
					.getCurrentLoginUser();
			JFCityLocation current = driver.getStartCity();
			// The start city is stored only when the driver has one; a missing city leaves the
			// saved config unchanged.
			if (current != null) {
				AppConfig.saveStartCity(current);
			}

			driver.setTruckPlate(truckPlate);
			driver.setIsSmsVerified(true);
			// The nested callback has messageType 2, no dialog, no finish, no intent and no plate.
			// Its success therefore shows only the generic toast and never triggers another save.
			driver.saveInBackground(new DriverVerifyCallback(activity, 2,
					false, false, null, null));
		}
		// When the activity stays open, a detail screen displays the plate, which is null if none
		// was given.
		if (finishOnSuccess) {
			activity.finish();
		} else {
			if (activity instanceof DriverUserDetailActivity) {
				((DriverUserDetailActivity) activity).showPlate(truckPlate);
			}
		}
		if (followUpIntent != null) {
			activity.startActivity(followUpIntent);
		}
		// Only the main screen has a page icon, and it is enabled only after a success.
		if (activity instanceof DriverMainActivity) {
			((DriverMainActivity) activity).setPageIconEnabled(true);
		}
	}

	@Override
	public void onUserError(JFUserException e) {
		if (showDialog) {
			((BaseActivity) activity).cancelDialog();
		}
		if (activity instanceof DriverMainActivity) {
			((DriverMainActivity) activity).setPageIconEnabled(false);
		}
		if (messageType != 1) {

		}
	}
}
