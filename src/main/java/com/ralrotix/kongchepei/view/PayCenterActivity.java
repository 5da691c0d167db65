/*
 * Payment screen. onCreate lists each PayItem with its line amount and sums those amounts into
 * total, and the pay button charges that total through BillingService with payDesc. A null order
 * number counts as unpaid and leaves the screen open for another try.
 */
package com.ralrotix.kongchepei.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.billing.BillingService;
import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.common.PayItem;

/**
 * Pays the items of the extra "payitems" (PayItem[]) for the purpose "paydesc". Only a paid
 * payment returns RESULT_OK, with its order number as "payOrder".
 */
public class PayCenterActivity extends BaseActivity {
	private String payDesc;
	private float total = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_center);
		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(R.string.screens_pay_title);
		pulldownMenu.setVisibility(View.INVISIBLE);

		payDesc = getIntent().getStringExtra("paydesc");
		((TextView) findViewById(R.id.pay_center_desc)).setText(payDesc);
		PayItem[] payItems = (PayItem[]) getIntent().getSerializableExtra("payitems");
		LinearLayout itemsView = (LinearLayout) findViewById(R.id.pay_center_items);
		for (PayItem item : payItems) {
			// The line amount is price × quantity, e.g. 2.5 × 4 = 10.0, and total is the running
			// sum, e.g. 10.0 + 3.0 = 13.0 for two items.
			float amount = item.price * item.quantity;
			TextView itemView = new TextView(this);
			itemView.setText(getString(R.string.screens_pay_item, item.name, item.quantity, amount));
			itemsView.addView(itemView);
			total += amount;
		}
		((TextView) findViewById(R.id.pay_center_total)).setText(
				getString(R.string.screens_pay_total, total));
	}

	public void onPayClicked(View view) {
		// Uses total and payDesc exactly as onCreate left them, so the charged sum always matches
		// the shown total.
		String payOrder = BillingService.pay(payDesc, total);
		// A null order gets a toast and no result, and the screen stays open.
		if (payOrder == null) {
			Toast.makeText(this, R.string.screens_pay_unpaid, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent data = new Intent();
		data.putExtra("payOrder", payOrder);
		setResult(RESULT_OK, data);
		finish();
	}
}
