/*
 * Agreement screen. onCreate picks a title and a raw text resource from the "type" extra and shows
 * the text that readText returns. The two tables are parallel, so index type - 1 selects from
 * both; type 0, a missing extra or any value outside 1 to 5 falls back to the sign-up agreement.
 */
package com.ralrotix.kongchepei.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.common.AppLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * An agreement's text. The int extra "type" 1 to 5 names an insurance kind as
 * InsuranceBuyAgreementActivity numbers them; without it the sign-up terms are shown.
 */
public class RegisterAgreementActivity extends BaseActivity {
	/**
	 * Entry i goes with INSURANCE_TEXTS[i]. Both arrays must keep the same order and length,
	 * because the range check uses only this array's length.
	 */
	private static final int[] INSURANCE_TITLES = {
		R.string.freight_lost_insurance_full_text,
		R.string.freight_damage_insurance_full_text,
		R.string.pay_item_insurance_fruit,
		R.string.pay_item_insurance_driver,
		R.string.pay_item_insurance_carrier_duty,
	};
	private static final int[] INSURANCE_TEXTS = {
		R.raw.insurance_freight_lost_description,
		R.raw.insurance_freight_description,
		R.raw.insurance_freight_fruit_description,
		R.raw.insurance_driver_description,
		R.raw.insurance_carrier_duty_description,
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_agreement);
		pageTitle.setVisibility(View.VISIBLE);
		pulldownMenu.setVisibility(View.INVISIBLE);

		int type = getIntent().getIntExtra("type", 0);
		int titleResId = R.string.screens_register_agreement_title;
		int textResId = R.raw.register_agreement;
		// For example, type 3 gives index 2, which selects the fruit title and the fruit
		// description.
		if (type >= 1 && type <= INSURANCE_TITLES.length) {
			titleResId = INSURANCE_TITLES[type - 1];
			textResId = INSURANCE_TEXTS[type - 1];
		}
		pageTitle.setText(titleResId);
		TextView text = (TextView) findViewById(R.id.register_agreement_text);
		text.setText(readText(this, textResId));
	}

	/** The UTF-8 text of a raw resource; what was read before an error. */
	static String readText(Context context, int rawResId) {
		StringBuilder text = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getResources().openRawResource(rawResId), "utf-8"))) {
			String line;
			// readLine drops line ends, so each line gets "\n" back, which leaves a trailing
			// newline after the last line.
			while ((line = reader.readLine()) != null) {
				text.append(line).append("\n");
			}
		} catch (IOException e) {
			// The error is logged, not rethrown, so the screen shows whatever text was read,
			// possibly none.
			AppLog.error("Failed to read an agreement", e);
		}
		return text.toString();
	}
}
