/*
 * Stores 21 insurance purchases for a new driver, one more than a page, then opens the history
 * from the insurance manager. The test waits for the first 20 rows, scrolls to the last of them to
 * load the rest, and checks the ordering, that a second kind appears, and the plate shown in a
 * row.
 */
package com.ralrotix.kongchepei.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseReset;
import com.parse.ParseUser;
import com.ralrotix.kongchepei.Outcome;
import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.TestSupport;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.model.JFInsuranceTransaction;
import com.ralrotix.kongchepei.model.parse.JFInsuranceTransactionProxy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InsuranceHistoryListActivityTest {
	@Rule
	public ParseReset parse = new ParseReset();

	@Test
	public void historyFromTheManagerPagesThroughThePurchasesOfEveryKind() throws Exception {
		Outcome.signUpDriver(TestSupport.freshPhone());
		// The table name is taken from the object factory, so these rows are stored where the
		// app's own model reads them.
		String table = JFObjectFactory.getInstance().interfaceToDBTable(JFInsuranceTransaction.class);
		// One more than a page of 20
		for (int i = 0; i < 21; i++) {
			ParseObject purchase = new ParseObject(table);
			// Each purchase points at the signed-up driver, the current user whose history the
			// screen lists.
			purchase.put(JFInsuranceTransactionProxy.USER, ParseUser.getCurrentUser());
			// The newest of a second kind
			purchase.put(JFInsuranceTransactionProxy.INSURANCE_TYPE, (i == 20
					? JFInsuranceTransaction.InsuranceType.FreightDamage
					: JFInsuranceTransaction.InsuranceType.FullTruckLose).toString());
			purchase.put(JFInsuranceTransactionProxy.LOCATOR_ID, "L" + i);
			purchase.put(JFInsuranceTransactionProxy.UNITS, 1);
			purchase.put(JFInsuranceTransactionProxy.TRUCK_PLATE, "京A12345");
			// save blocks until the server has the row, so all 21 exist before the screen opens.
			purchase.save();
		}

		InsuranceManagerActivity manager = Robolectric.buildActivity(InsuranceManagerActivity.class)
				.setup().get();
		manager.findViewById(R.id.insurance_manager_history).performClick();
		InsuranceHistoryListActivity activity = Robolectric.buildActivity(
				InsuranceHistoryListActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		TestSupport.waitFor("the first page", () -> list.getCount() == 20);
		// Selecting the twentieth row, the last one loaded, is expected to trigger the fetch of
		// the next page.
		list.setSelection(19);
		TestSupport.waitFor("the second page", () -> list.getCount() == 21);
		// The last purchase saved shows first, so the list runs newest first, and it is the one of
		// the other kind.
		assertEquals("L20", ((JFInsuranceTransaction) list.getItemAtPosition(0)).getLocatorId());
		// A freshly built row view checks what the adapter binds, not only the item object.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("京A12345", ((TextView) row.findViewById(R.id.plate_tv)).getText().toString());
	}
}
