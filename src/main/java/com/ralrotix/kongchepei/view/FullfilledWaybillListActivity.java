/*
 * Reuses WayBillListActivity unchanged, except for the history title shown above the list.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.R;

/**
 * The driver's fulfilled waybills ("waybillState" 8).
 */
public class FullfilledWaybillListActivity extends WayBillListActivity {

	@Override
	protected int getTitleResId() {
		return R.string.screens_waybill_history_title;
	}
}
