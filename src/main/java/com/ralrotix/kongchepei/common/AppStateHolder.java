package com.ralrotix.kongchepei.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralrotix.kongchepei.model.JFFreight;
import com.ralrotix.kongchepei.model.common.JFCityLocation;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One shared slot that hands an object from one screen to the next, and the display formatting
 * the screens share.
 */
public class AppStateHolder {
	private static Object sSharedObject;

	public static void setSharedObject(Object object) {
		sSharedObject = object;
	}

	public static Object getSharedObject() {
		return sSharedObject;
	}

	public static void clearSharedObject() {
		sSharedObject = null;
	}

	/** A city or province name as shown in lists: without its "市" or "省", e.g. "北京市" gives "北京". */
	public static String formatCityName(String name) {
		if (name == null) {
			return "";
		}
		if (name.length() > 2 && (name.endsWith("市") || name.endsWith("省"))) {
			return name.substring(0, name.length() - 1);
		}
		return name;
	}

	/** When the freight was published, e.g. "05-21 14:30"; empty for an unsaved one. */
	public static String formatPublishedDate(JFFreight freight) {
		Date date = freight.getCreatedAt();
		return date == null ? "" : new SimpleDateFormat("MM-dd HH:mm").format(date);
	}

	/** The push topic of a route, e.g. "route_3_5_to_10_2" (Parse channel names allow no commas). */
	public static String getRouteString(JFCityLocation startCity, JFCityLocation endCity) {
		return "route_" + startCity.getStateIdx() + "_" + startCity.getCityIdx() + "_to_"
				+ endCity.getStateIdx() + "_" + endCity.getCityIdx();
	}

	/** Shows a picture (a local path or a URL) in the platform's viewer. */
	public static void showImage(Context context, String url) {
		Uri uri = url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
