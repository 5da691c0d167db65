package com.ralrotix.kongchepei.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.city.CityQueryBuilder;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.parse.JFObjectProxy;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows the credit of a user or group as marks, and the texts and messages the screens share.
 */
public class CreditScoreBinder {
	static final int MARKS = 5;
	/** Review points (earned by waybills) per mark. */
	static final int POINTS_PER_MARK = 10;

	/**
	 * Adds to layout the owner's (a user's or a logistic group's) credit: a label when showLabel,
	 * five marks filled one per POINTS_PER_MARK review points, and the points when showPoints.
	 */
	public static void bindCreditScore(LinearLayout layout, Context context, JFObject owner,
			boolean showLabel, boolean showPoints) {
		int points = ((JFObjectProxy) owner).getParseObject().getInt(JFUser.Props.ReviewByWayBill.toString());
		if (showLabel) {
			TextView label = new TextView(context);
			label.setText(R.string.view_credit_label);
			layout.addView(label);
		}
		int filled = Math.min(MARKS, points / POINTS_PER_MARK);
		for (int i = 0; i < MARKS; i++) {
			ImageView mark = new ImageView(context);
			mark.setPadding(2, 0, 2, 0);
			mark.setImageResource(i < filled ? R.drawable.view_credit_mark : R.drawable.view_credit_mark_empty);
			layout.addView(mark);
		}
		if (showPoints) {
			TextView text = new TextView(context);
			text.setText(String.valueOf(points));
			layout.addView(text);
		}
	}

	/** The name of the city; 全国 when unknown, the province's name for a whole province. */
	public static String getCityName(JFCityLocation city) {
		return CityQueryBuilder.getInstance().find(city).getName();
	}

	/** When a thing was last updated, e.g. "05-21 14:30"; empty when unknown. */
	public static String formatUpdateTime(Date date) {
		return date == null ? "" : new SimpleDateFormat("MM-dd HH:mm").format(date);
	}

	/** showTextDialog with texts from resources; 0 means none. */
	public static void showDialog(Context context, int titleRes, int messageRes, int iconRes, int okRes,
			int cancelRes, boolean progress, boolean cancelable) {
		showTextDialog(context, titleRes != 0 ? context.getString(titleRes) : null,
				messageRes != 0 ? context.getString(messageRes) : null, iconRes, okRes, cancelRes, progress,
				cancelable);
	}

	/**
	 * Shows a message in a window of its own, so any context will do, the application's too; it
	 * takes the place of a message still shown. okRes 0 gives the button 确定; cancelRes 0 gives no
	 * second button; progress adds a spinner; cancelable lets a tap outside close it.
	 */
	public static void showTextDialog(Context context, String title, String message, int iconRes, int okRes,
			int cancelRes, boolean progress, boolean cancelable) {
		Intent intent = new Intent(context, NoticeDialogActivity.class);
		intent.putExtra(NoticeDialogActivity.EXTRA_TITLE, title);
		intent.putExtra(NoticeDialogActivity.EXTRA_MESSAGE, message);
		intent.putExtra(NoticeDialogActivity.EXTRA_ICON, iconRes);
		intent.putExtra(NoticeDialogActivity.EXTRA_OK, okRes);
		intent.putExtra(NoticeDialogActivity.EXTRA_CANCEL, cancelRes);
		intent.putExtra(NoticeDialogActivity.EXTRA_PROGRESS, progress);
		intent.putExtra(NoticeDialogActivity.EXTRA_CANCELABLE, cancelable);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
