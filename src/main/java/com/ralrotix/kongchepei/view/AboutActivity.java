/*
 * Shows the about screen: the top bar titled and without its menu, and a version line filled from
 * the installed package's versionName.
 */
package com.ralrotix.kongchepei.view;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.common.AppLog;

/**
 * The app's name and version.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(R.string.screens_about_title);
		pulldownMenu.setVisibility(View.INVISIBLE);

		// Stays empty if the lookup fails, so the screen still opens with a blank version.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			AppLog.error("No package info for " + getPackageName(), e);
		}
		TextView versionView = (TextView) findViewById(R.id.about_version);
		// The version goes in as the string resource's format argument.
		versionView.setText(getString(R.string.screens_about_version, version));
	}
}
