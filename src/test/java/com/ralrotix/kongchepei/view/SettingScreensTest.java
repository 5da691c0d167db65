/*
 * Covers the settings screens. A complaint is saved as a Feedback row linked to the driver, and
 * another user can read it but not change it. The credit screen shows the Credit value stored on
 * the server. The agreement screen shows either the sign-up terms or the terms of insurance type
 * 4. The about screen shows the version.
 */
package com.ralrotix.kongchepei.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseReset;
import com.ralrotix.kongchepei.Outcome;
import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.TestSupport;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.parse.JFObjectProxy;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
	@Rule
	public ParseReset parse = new ParseReset();

	@Test
	public void aComplaintIsSavedAsTheDriversFeedback() throws Exception {
		JFUserDriver driver = Outcome.signUpDriver(TestSupport.freshPhone());
		ComplainActivity activity = Robolectric.buildActivity(ComplainActivity.class).setup().get();
		// nanoTime keeps the content unique, so only this run's row can match.
		String complaint = "货主未按时付款 " + System.nanoTime();
		((EditText) activity.findViewById(R.id.complain_content)).setText(complaint);
		activity.findViewById(R.id.complain_submit).performClick();
		// The activity finishes once the save is done, so the query below sees the row.
		TestSupport.waitFor("the complaint to be saved", activity::isFinishing);

		List<ParseObject> saved = ParseQuery.getQuery("Feedback")
				.whereEqualTo("User", ((JFObjectProxy) driver).getParseObject()).find();
		assertEquals(1, saved.size());
		assertEquals(complaint, saved.get(0).getString("Content"));

		// Another user may read it but not change it
		Outcome.signUpDriver(TestSupport.freshPhone());
		// The second sign-up makes a new current user, so this fetch and the save below run as
		// someone else.
		ParseObject other = ParseQuery.getQuery("Feedback").get(saved.get(0).getObjectId());
		other.put("Content", "改过的");
		// The server is expected to refuse the change, and the failed save surfaces as a
		// ParseException.
		assertThrows(ParseException.class, other::save);
	}

	@Test
	public void creditScoreShowsTheRemainingCreditOnTheServer() throws Exception {
		JFUserDriver driver = Outcome.signUpDriver(TestSupport.freshPhone());
		ParseObject row = ((JFObjectProxy) driver).getParseObject();
		row.put("Credit", 12.5);
		// The credit is written straight to the user row, so the screen must read it from the
		// server, not from a local value.
		row.save();

		CreditScoreActivity activity = Robolectric.buildActivity(CreditScoreActivity.class).setup().get();
		TextView balance = (TextView) activity.findViewById(R.id.credit_score_balance);
		// The balance fills in only after the fetch, so the test waits for any text before
		// checking it.
		TestSupport.waitFor("the credit", () -> balance.getText().length() > 0);
		// 12.5 is expected to be shown unrounded between the fixed label and the currency unit.
		assertEquals("账户余额：12.5元", balance.getText().toString());
	}

	@Test
	public void agreementShowsTheSignUpTermsOrTheInsuranceOfItsType() {
		RegisterAgreementActivity signUp = Robolectric.buildActivity(RegisterAgreementActivity.class)
				.setup().get();
		assertEquals("用户注册协议", signUp.pageTitle.getText().toString());
		assertTrue(text(signUp).startsWith("用户注册协议"));

		// Type 4 is the same kind the purchase terms test uses, and here it switches both the
		// title and the text.
		Intent intent = new Intent().putExtra("type", 4);
		RegisterAgreementActivity insurance = Robolectric.buildActivity(RegisterAgreementActivity.class,
				intent).setup().get();
		assertEquals("司机意外险", insurance.pageTitle.getText().toString());
		assertTrue(text(insurance).startsWith("司机意外险"));
	}

	@Test
	public void aboutShowsTheAppsVersion() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
	}

	private static String text(RegisterAgreementActivity activity) {
		// Returns the agreement body, so the tests can check that it starts with its own title.
		return ((TextView) activity.findViewById(R.id.register_agreement_text)).getText().toString();
	}
}
