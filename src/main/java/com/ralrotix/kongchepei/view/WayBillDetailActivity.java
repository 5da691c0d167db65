/*
 * Waybill detail screen. onCreate shows the optional notes from the boolean extras, then fetches
 * the waybill with its freight and shows a dialog until onQueryResult or onQueryFailed cancels it.
 * The result fills the number, state, route, goods and date lines through format strings. The
 * static helpers getStateText, getRouteText and formatDate are shared with the waybill list rows,
 * so a change to them shows in both screens.
 */
package com.ralrotix.kongchepei.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.city.CityQueryBuilder;
import com.ralrotix.kongchepei.common.AppStateHolder;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFFreight;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.common.JFCityLocation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The fields of the waybill "objectId" of the model class "objectClass". The booleans
 * "userAutoAppraise" and "remindCloseWaybill" add their notes.
 */
public class WayBillDetailActivity extends BaseActivity implements JFQueryResultListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waybill_detail);
		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(R.string.screens_waybill_detail_title);
		pulldownMenu.setVisibility(View.INVISIBLE);

		StringBuilder notes = new StringBuilder();
		if (getIntent().getBooleanExtra("userAutoAppraise", false)) {
			notes.append(getString(R.string.screens_waybill_auto_appraise));
		}
		if (getIntent().getBooleanExtra("remindCloseWaybill", false)) {
			// A newline is added only between two notes. With both flags set, the text is the
			// auto-appraise note, "\n", then the remind note, with no leading newline.
			notes.append(notes.length() > 0 ? "\n" : "");
			notes.append(getString(R.string.screens_waybill_remind_close));
		}
		TextView notesView = (TextView) findViewById(R.id.waybill_detail_notes);
		notesView.setText(notes);
		// With neither flag set, the notes view is GONE rather than an empty line.
		notesView.setVisibility(notes.length() > 0 ? View.VISIBLE : View.GONE);

		String objectId = getIntent().getStringExtra("objectId");
		Class objClass = (Class) getIntent().getSerializableExtra("objectClass");
		// A missing id or class ends the screen before any dialog is shown or fetch is started.
		if (TextUtils.isEmpty(objectId) || objClass == null) {
			finish();
			return;
		}
		// From the server: the state may have changed since a list showed it
		createDialog();
		// The Freight property is named so the waybill comes with its freight, which the route and
		// goods lines read.
		JFObjectFactory.getInstance().fetchObject(objClass, new String[] { objectId },
				new String[] { JFWayBill.Props.Freight.toString() }, true, this);
	}

	@Override
	public void onQueryResult(List result) {
		cancelDialog();
		// The dialog is cancelled first, so a null or empty result does not leave it showing; the
		// fields then keep their layout text.
		if (result == null || result.isEmpty()) {
			return;
		}
		JFWayBill wayBill = (JFWayBill) result.get(0);
		JFFreight freight = wayBill.getFreight();
		setText(R.id.waybill_detail_no, R.string.screens_waybill_no, wayBill.getObjectId());
		setText(R.id.waybill_detail_state, R.string.screens_waybill_state,
				getStateText(this, wayBill.getState()));
		setText(R.id.waybill_detail_route, R.string.screens_waybill_route,
				getRouteText(this, wayBill));
		// Without a freight, the goods line shows its format with an empty value.
		setText(R.id.waybill_detail_goods, R.string.screens_waybill_goods,
				freight == null ? "" : freight.getDescription());
		setText(R.id.waybill_detail_date, R.string.screens_waybill_date, formatDate(wayBill));
	}

	@Override
	public void onQueryFailed(JFException e) {
		cancelDialog();
	}

	private void setText(int viewId, int formatResId, String value) {
		((TextView) findViewById(viewId)).setText(getString(formatResId, value));
	}

	/** The name of a waybill state (1, 2 or 8); the number for another. */
	static String getStateText(Context context, int state) {
		switch (state) {
		case 1:
			return context.getString(R.string.screens_waybill_state_waiting);
		case 2:
			return context.getString(R.string.screens_waybill_state_accepted);
		case 8:
			return context.getString(R.string.screens_waybill_state_fulfilled);
		// Any other state is shown as its plain number; for example, state 5 shows as "5".
		default:
			return String.valueOf(state);
		}
	}

	/** The freight's route, e.g. "北京 到 上海"; empty without a freight. */
	static String getRouteText(Context context, JFWayBill wayBill) {
		JFFreight freight = wayBill.getFreight();
		if (freight == null) {
			return "";
		}
		return context.getString(R.string.route_label, getCityName(freight.getDepartureCity()),
				getCityName(freight.getDestinationCity()));
	}

	// An unset city is named as an unknown one (全国)
	private static String getCityName(JFCityLocation city) {
		// A null city becomes location (-1, -1) and then goes through the same build and format
		// steps as any other city.
		return AppStateHolder.formatCityName(CityQueryBuilder.create()
				.setCity(city == null ? new JFCityLocation(-1, -1) : city).build());
	}

	/** When the waybill was made, e.g. "2014.05.21"; empty for an unsaved one. */
	static String formatDate(JFWayBill wayBill) {
		Date date = wayBill.getCreatedAt();
		// A new formatter is made on each call and uses the device's default time zone and locale.
		return date == null ? "" : new SimpleDateFormat("yyyy.MM.dd").format(date);
	}
}
