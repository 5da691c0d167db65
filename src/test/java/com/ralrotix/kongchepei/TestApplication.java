package com.ralrotix.kongchepei;

import android.app.Activity;

import com.ralrotix.kongchepei.model.JFUser;

/** The driver app's base as the tests start it, until driver.KongchepeiDriverApplication builds. */
public class TestApplication extends AppContextHolder {
	public TestApplication() {
		super("com.ralrotix.kongchepei.driver", JFUser.UserType.Driver, Activity.class,
				Activity.class);
	}
}
