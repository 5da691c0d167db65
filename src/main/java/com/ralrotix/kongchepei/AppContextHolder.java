package com.ralrotix.kongchepei;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.baidu.mapapi.BMapManager;
import com.parse.Parse;
import com.ralrotix.core.config.ServerConfig;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.location.services.JFBaiduPlaceUpdateService;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.pushservice.PushManager;

/**
 * Application base of the apps: connects to the Parse backend named in the settings, starts the
 * push layer and a location fix, and keeps the application context, the app's user type and its
 * main activity for code that has no Context.
 */
public class AppContextHolder extends Application {
	private static AppContextHolder sInstance;
	private static Activity sMainActivity;

	public final String appPackage;
	/** The type of user this app signs up and logs in (JFUserFactory). */
	public final JFUser.UserType userType;
	public final Class profileActivity;
	public final Class frontPageActivity;
	/** The map engine's manager, shared by the map screens. */
	public BMapManager mapManager;

	public AppContextHolder(String appPackage, JFUser.UserType userType,
			Class profileActivity, Class frontPageActivity) {
		this.appPackage = appPackage;
		this.userType = userType;
		this.profileActivity = profileActivity;
		this.frontPageActivity = frontPageActivity;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		ServerConfig config = ServerConfig.getInstance();
		Parse.initialize(new Parse.Configuration.Builder(this)
				.applicationId(config.getParseApplicationId())
				.server(config.getParseServerUrl()).build());
		JFObjectFactory.getInstance().setDefaultACL();
		mapManager = new BMapManager(this);
		mapManager.start();
		PushManager.start(this);
		// The last location starts with a fix taken now
		startService(new Intent(this, JFBaiduPlaceUpdateService.class));
	}

	public static Context getContext() {
		return sInstance;
	}

	public static void setMainActivity(Activity activity) {
		sMainActivity = activity;
	}
}
