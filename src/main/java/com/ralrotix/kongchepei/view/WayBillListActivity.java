/*
 * Paged waybill list for the logged-in driver. loadData starts a new filter sorted by creation
 * time, and queryNextPage moves that same filter on and clears setClearCachedResult. loadData must
 * therefore run before any next-page query, or filter is still null. bindItem fills each row from
 * the WayBillDetailActivity helpers, and a row tap opens the detail screen with the waybill's id
 * and interface class.
 */
package com.ralrotix.kongchepei.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.filter.JFFilter;
import com.ralrotix.kongchepei.model.filter.OrderBy;

/**
 * The driver's waybills in the state of the int extra "waybillState" (1 waiting for
 * confirmation, 2 accepted), newest first; a row opens its WayBillDetailActivity.
 */
public class WayBillListActivity extends BaseListActivity {
	/**
	 * Each id must exist in the waybill_list_item layout, because bindItem casts the view found
	 * for it to TextView.
	 */
	private final Integer[] columnIds = {
		R.id.waybill_route,
		R.id.waybill_state,
		R.id.waybill_date,
	};
	int waybillState;
	JFFilter filter;

	/** The title of the state's list. */
	protected int getTitleResId() {
		// Any state but 2, including the default 1, gets the waiting title.
		return waybillState == 2 ? R.string.screens_waybill_accepted_title
				: R.string.screens_waybill_waiting_title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the extra, the state is 1, the waiting list. The state is set before select() so
		// that loadData queries the right state.
		waybillState = getIntent().getIntExtra("waybillState", 1);
		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(getTitleResId());
		pulldownMenu.setVisibility(View.INVISIBLE);
		select();
	}

	@Override
	protected void loadData(JFQueryResultListener listener) {
		// A new filter on each load, so no skip left from earlier pages carries over into a
		// reload.
		filter = new JFFilter();
		filter.setOrderBy(new OrderBy[] { JFFilter.ORDER_BY_CREATED_TIME });
		getDriver().queryWayBills(waybillState, filter, listener);
	}

	@Override
	protected void queryNextPage(JFQueryResultListener listener) {
		filter.increaseSkip();
		filter.setClearCachedResult(false);
		getDriver().queryWayBills(waybillState, filter, listener);
	}

	private JFUserDriver getDriver() {
		// The cast requires the logged-in user to be a driver; any other user type throws
		// ClassCastException.
		return (JFUserDriver) JFUserFactory.getInstance().getCurrentLoginUser();
	}

	@Override
	protected int getItemLayoutId() {
		return R.layout.waybill_list_item;
	}

	@Override
	protected Integer[] getColumnIds() {
		return columnIds;
	}

	@Override
	protected void bindItem(RowViewHolder holder, int position, Object item) {
		JFWayBill wayBill = (JFWayBill) item;
		SparseArray<View> views = holder.getViews();
		((TextView) views.get(R.id.waybill_route)).setText(
				WayBillDetailActivity.getRouteText(this, wayBill));
		((TextView) views.get(R.id.waybill_state)).setText(
				WayBillDetailActivity.getStateText(this, wayBill.getState()));
		((TextView) views.get(R.id.waybill_date)).setText(
				WayBillDetailActivity.formatDate(wayBill));
	}

	@Override
	protected void onItemClick(AdapterView parent, View view, int position, long id) {
		JFWayBill wayBill = (JFWayBill) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, WayBillDetailActivity.class);
		intent.putExtra("objectId", wayBill.getObjectId());
		// The interface of the implementation class is passed, which WayBillDetailActivity then
		// hands to fetchObject.
		intent.putExtra("objectClass",
				JFObjectFactory.getInstance().implToInterface(wayBill.getClass()));
		startActivity(intent);
	}
}
