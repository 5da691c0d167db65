/*
 * Checks the insurance terms screen for type 4. With the box ticked, the agree button returns
 * RESULT_OK. With the box unticked, that button is disabled, and going back finishes the screen
 * with RESULT_CANCELED.
 */
package com.ralrotix.kongchepei.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.parse.ParseReset;
import com.ralrotix.kongchepei.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The history of purchases: InsuranceHistoryListActivityTest. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceBuyAgreementActivityTest {
	@Rule
	public ParseReset parse = new ParseReset();

	@Test
	public void tickedTermsReturnOkAndUntickedOnesCanceled() {
		// The same intent builds both screens, so both show the terms of type 4.
		Intent intent = new Intent().putExtra("type", 4);
		InsuranceBuyAgreementActivity ticked = Robolectric
				.buildActivity(InsuranceBuyAgreementActivity.class, intent).setup().get();
		// The title is expected to come from the type extra.
		assertEquals("司机意外险", ticked.pageTitle.getText().toString());
		ticked.findViewById(R.id.agree_btn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(ticked).getResultCode());

		InsuranceBuyAgreementActivity unticked = Robolectric
				.buildActivity(InsuranceBuyAgreementActivity.class, intent).setup().get();
		((CheckBox) unticked.findViewById(R.id.agree_cb)).setChecked(false);
		// Unticking the box must disable agreeing, so the only way out is back.
		assertFalse(unticked.findViewById(R.id.agree_btn).isEnabled());
		unticked.returnButton.performClick();
		assertTrue(unticked.isFinishing());
		// Leaving by the return button must not report acceptance.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(unticked).getResultCode());
	}
}
