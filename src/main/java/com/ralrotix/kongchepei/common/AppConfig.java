package com.ralrotix.kongchepei.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ralrotix.kongchepei.AppContextHolder;
import com.ralrotix.kongchepei.model.common.JFCityLocation;

import java.io.File;

/**
 * The app's switches, the route cities kept in the preferences, and the files that captures are
 * written to in the app's storage.
 */
public class AppConfig {
	public static boolean debug = false;
	/** Work without the server where a screen allows it. */
	public static boolean offlineMode = false;
	/** Save the profile in the background (TaskManager) instead of behind a dialog. */
	public static boolean deferredSave = false;

	static final String PREFERENCES = "kongchepei";
	static final String START_CITY = "startCity";
	static final String END_CITY = "endCity";

	private static AppConfig sInstance;

	public static synchronized AppConfig getInstance() {
		if (sInstance == null) {
			sInstance = new AppConfig();
		}
		return sInstance;
	}

	public static void saveStartCity(JFCityLocation city) {
		saveCity(START_CITY, city);
	}

	public static void saveEndCity(JFCityLocation city) {
		saveCity(END_CITY, city);
	}

	// Kept as "state,city"; a null city removes the entry.
	private static void saveCity(String key, JFCityLocation city) {
		SharedPreferences.Editor editor = AppContextHolder.getContext()
				.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
		if (city == null) {
			editor.remove(key);
		} else {
			editor.putString(key, city.getStateIdx() + "," + city.getCityIdx());
		}
		editor.apply();
	}

	public File createImageFile() {
		File dir = AppContextHolder.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		return newFile(dir, "IMG_", ".jpg");
	}

	public File createImageCacheFile() {
		return newFile(AppContextHolder.getContext().getCacheDir(), "IMG_", ".jpg");
	}

	public File createVideoCacheFile() {
		return newFile(AppContextHolder.getContext().getCacheDir(), "VID_", ".mp4");
	}

	// A new name in dir (the app's files dir when there is no external storage).
	private File newFile(File dir, String prefix, String suffix) {
		if (dir == null) {
			dir = AppContextHolder.getContext().getFilesDir();
		}
		dir.mkdirs();
		return new File(dir, prefix + System.currentTimeMillis() + suffix);
	}
}
