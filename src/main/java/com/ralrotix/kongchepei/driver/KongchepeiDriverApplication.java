/*
 * Sets up the driver build of the app. The constructor passes the package name, the driver user
 * type, and the detail and front-page activity classes to the shared base. onCreate registers
 * three push handlers after the base setup has run. The class also acts as a JFCallback: it shows
 * a long toast on a server or user error and does nothing on success.
 */
package com.ralrotix.kongchepei.driver;

import android.widget.Toast;

import com.ralrotix.kongchepei.AppContextHolder;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.driver.view.DriverFrontPageActivity;
import com.ralrotix.kongchepei.driver.view.DriverUserDetailActivity;
import com.ralrotix.kongchepei.model.JFUser.UserType;
import com.ralrotix.kongchepei.model.pushmessage.JFInviteDriverToLogisticGroupMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFPublishFreightMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFRemoveDriverFromLogisticGroupMessage;
import com.ralrotix.kongchepei.pushservice.PushManager;

public class KongchepeiDriverApplication extends AppContextHolder implements
		JFCallback {

	public KongchepeiDriverApplication() {
		super("com.ralrotix.kongchepei.driver", UserType.Driver,
				DriverUserDetailActivity.class, DriverFrontPageActivity.class);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.registerPushHandlers();
	}

	@Override
	public void onServerError(JFIOException e) {
		Toast.makeText(this, R.string.operation_failed, Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Success needs no feedback here; only the two failure callbacks produce a toast.
	 */
	@Override
	public void onSuccess() {
	}

	@Override
	public void onUserError(JFUserException e) {
		Toast.makeText(this, R.string.operation_user_error, Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Registers one handler per push message class with the shared dispatcher. Each handler keeps
	 * this application as its owner, which it uses to start activities or send broadcasts.
	 */
	private void registerPushHandlers() {
		PushManager
				.getInstance()
				.getMessageDispatcher()
				.register(JFInviteDriverToLogisticGroupMessage.class,
						new InviteDriverHandler(this));

		PushManager
				.getInstance()
				.getMessageDispatcher()
				.register(JFRemoveDriverFromLogisticGroupMessage.class,
						new RemoveDriverHandler(this));

		PushManager
				.getInstance()
				.getMessageDispatcher()
				.register(JFPublishFreightMessage.class,
						new PublishFreightHandler(this));
	}
}
