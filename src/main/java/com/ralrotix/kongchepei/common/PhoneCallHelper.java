/*
 * Places a call to a user's mobile number or to a given number.
 */
package com.ralrotix.kongchepei.common;

import android.content.Intent;
import android.net.Uri;

import com.ralrotix.kongchepei.AppContextHolder;
import com.ralrotix.kongchepei.model.JFUser;

/**
 * Calls a user through the phone's dialer.
 */
public class PhoneCallHelper {
	public static void call(JFUser user) {
		call(user, user.getMobileNo());
	}

	public static void call(JFUser user, String phone) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		// The application context is not an activity, so starting an activity from it needs a new
		// task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppContextHolder.getContext().startActivity(intent);
	}
}
