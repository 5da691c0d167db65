/*
 * Builds shipper, driver, freight, waybill and phone-call rows on the server through Parse, then
 * checks the trade screens against them. The waybill list for state 1 shows both waybill types but
 * not state 8, and it opens a detail screen with goods and state. The contact history groups two
 * calls into one contact and shows a direction arrow for each call. The pay center returns an
 * order only when billing reports payment. The guarantee and insurance manager screens are checked
 * through their buttons, and the shipper detail loads the company name. The helpers `waybill` and
 * `call` each save one row.
 */
package com.ralrotix.kongchepei.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.billing.BillingService;
import com.parse.ParseObject;
import com.parse.ParseReset;
import com.ralrotix.kongchepei.Outcome;
import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.TestSupport;
import com.ralrotix.kongchepei.common.PayItem;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.parse.JFObjectProxy;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TradeScreensTest {
	@Rule
	public ParseReset parse = new ParseReset();

	@Test
	public void waybillListShowsTheDriversWaybillsOfItsStateAndOpensTheirDetail() throws Exception {
		// The driver signs up last, so it is the current user the screens query for.
		JFUserShipper shipper = Outcome.signUpShipper("鑫达物流");
		JFUserDriver driver = Outcome.signUpDriver(TestSupport.freshPhone());
		ParseObject freight = ParseObject.create("Freight");
		freight.put("Description", "钢材20吨");
		freight.put("Publisher", ((JFObjectProxy) shipper).getParseObject());
		freight.save();
		// Two waybills of state 1 with different types, and one of state 8 that the list must
		// leave out.
		ParseObject waiting = waybill("S2D", driver, 1, freight);
		ParseObject waitingOfGroup = waybill("L2D", driver, 1, freight);
		waybill("S2D", driver, 8, freight);

		// The list is filtered by this extra, so only state 1 waybills are expected.
		Intent intent = new Intent().putExtra("waybillState", 1);
		WayBillListActivity list = Robolectric.buildActivity(WayBillListActivity.class, intent)
				.setup().get();
		ListView rows = (ListView) list.findViewById(android.R.id.list);
		TestSupport.waitFor("the waybills", () -> rows.getAdapter().getCount() > 0);
		HashSet<String> shown = new HashSet<String>();
		// Ids go into a set, so the check does not depend on the order of rows.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			shown.add(((JFObject) rows.getAdapter().getItem(i)).getObjectId());
		}
		assertEquals(new HashSet<String>(Arrays.asList(waiting.getObjectId(),
				waitingOfGroup.getObjectId())), shown);

		// A null view with position 0 is enough to fire the list's item click for the first row.
		rows.performItemClick(null, 0, 0);
		Intent opened = shadowOf(list).getNextStartedActivity();
		assertEquals(WayBillDetailActivity.class.getName(), opened.getComponent().getClassName());
		WayBillDetailActivity detail = Robolectric.buildActivity(WayBillDetailActivity.class, opened)
				.setup().get();
		TextView goods = (TextView) detail.findViewById(R.id.waybill_detail_goods);
		// The detail loads its waybill in the background, so the test waits for the goods text
		// first.
		TestSupport.waitFor("the waybill", () -> goods.getText().length() > 0);
		assertEquals("货物：钢材20吨", goods.getText().toString());
		// State 1 must be shown with its state label.
		assertEquals("状态：待确认",
				((TextView) detail.findViewById(R.id.waybill_detail_state)).getText().toString());
	}

	@Test
	public void contactHistoryListOpensTheCallsWithAContact() throws Exception {
		JFUserShipper shipper = Outcome.signUpShipper("顺达物流");
		JFUserDriver driver = Outcome.signUpDriver(TestSupport.freshPhone());
		// One call in each direction between the same pair.
		call(driver, shipper);
		call(shipper, driver);

		ContactHistoryListActivity list = Robolectric.buildActivity(ContactHistoryListActivity.class)
				.setup().get();
		ListView rows = (ListView) list.findViewById(android.R.id.list);
		TestSupport.waitFor("the contacts", () -> rows.getAdapter().getCount() > 0);
		// Both calls are with the same shipper, so they fold into a single contact row.
		assertEquals(1, rows.getAdapter().getCount());
		rows.performItemClick(null, 0, 0);
		Intent opened = shadowOf(list).getNextStartedActivity();
		assertEquals(ContactHistoryDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(shipper.getObjectId(), opened.getStringExtra("objectId"));
		assertEquals(JFUserShipper.class, opened.getSerializableExtra("objectClass"));
		// The count extra carries how many calls the row stands for, here 2.
		assertEquals(2, opened.getIntExtra("count", 0));

		// The call to the contact and the call from the contact, each with its arrow
		ContactHistoryDetailActivity detail = Robolectric.buildActivity(
				ContactHistoryDetailActivity.class, opened).setup().get();
		ListView calls = (ListView) detail.findViewById(android.R.id.list);
		// The detail lists each call separately, so both calls must load.
		TestSupport.waitFor("the calls", () -> calls.getAdapter().getCount() == 2);
		HashSet<Integer> arrows = new HashSet<Integer>();
		for (int i = 0; i < 2; i++) {
			ImageView arrow = (ImageView) calls.getAdapter().getView(i, null, calls)
					.findViewById(R.id.calldir);
			// getCreatedFromResId names the drawable resource, and collecting into a set requires
			// one arrow of each direction.
			arrows.add(shadowOf(arrow.getDrawable()).getCreatedFromResId());
		}
		assertEquals(new HashSet<Integer>(Arrays.asList(R.drawable.ic_from_arrow,
				R.drawable.ic_to_arrow)), arrows);
	}

	@Test
	public void payCenterReturnsAnOrderOnlyWhenPaid() {
		Intent intent = new Intent()
				.putExtra("payitems", new PayItem[] { new PayItem("100001", "诚信保证金", 500.0f, 1, 1) })
				.putExtra("paydesc", "缴纳诚信保证金500元")
				.putExtra("payReqCode", 6);
		PayCenterActivity activity = Robolectric.buildActivity(PayCenterActivity.class, intent)
				.setup().get();
		assertEquals("合计：500.00元",
				((TextView) activity.findViewById(R.id.pay_center_total)).getText().toString());

		// Without payment, the click must neither finish the screen nor set a result.
		activity.findViewById(R.id.pay_center_pay).performClick();
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getResultIntent());

		// The paid flag is static, so the finally block clears it even if the click throws,
		// keeping it from reaching other tests.
		BillingService.setPaidForTest(true);
		try {
			activity.findViewById(R.id.pay_center_pay).performClick();
		} finally {
			BillingService.setPaidForTest(false);
		}
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// A paid result must carry an order string for the caller.
		assertNotNull(shadowOf(activity).getResultIntent().getStringExtra("payOrder"));
	}

	@Test
	public void acceptedGuaranteeTermsReturnOk() {
		// Here the extra is a boolean, not the int code used by the pay center.
		Intent intent = new Intent().putExtra("payReqCode", false);
		GuarateeAgreementActivity activity = Robolectric.buildActivity(GuarateeAgreementActivity.class,
				intent).setup().get();
		activity.findViewById(R.id.guarantee_agreement_accept).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void insuranceManagerOpensTheTermsOfAKind() {
		InsuranceManagerActivity activity = Robolectric.buildActivity(InsuranceManagerActivity.class)
				.setup().get();
		// The insurance kinds are found by string tag, while the started intent carries the type
		// as the int 4.
		activity.getWindow().getDecorView().findViewWithTag("4").performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(InsuranceBuyAgreementActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(4, opened.getIntExtra("type", 0));
	}

	@Test
	public void shipperDetailShowsTheDescriptionAndTheShippersCompany() throws Exception {
		JFUserShipper shipper = Outcome.signUpShipper("远通货运");
		Outcome.signUpDriver(TestSupport.freshPhone());

		// desc is shown as passed, while the company name has to be fetched by objectId.
		Intent intent = new Intent().putExtra("desc", "专营钢材运输").putExtra("objectId",
				shipper.getObjectId());
		ShipperDetailAcivity activity = Robolectric.buildActivity(ShipperDetailAcivity.class, intent)
				.setup().get();
		TextView name = (TextView) activity.findViewById(R.id.shipper_detail_name);
		// The name arrives only after the shipper is fetched, so the test waits for it.
		TestSupport.waitFor("the shipper", () -> name.getText().length() > 0);
		assertEquals("远通货运", name.getText().toString());
		assertEquals("专营钢材运输",
				((TextView) activity.findViewById(R.id.shipper_detail_desc)).getText().toString());
	}

	/**
	 * Saves one waybill that points at the driver and the freight, and returns it so the test can
	 * compare object ids.
	 */
	private static ParseObject waybill(String type, JFUserDriver driver, int state, ParseObject freight)
			throws Exception {
		ParseObject waybill = ParseObject.create("Waybill");
		waybill.put("type", type);
		waybill.put("Driver", ((JFObjectProxy) driver).getParseObject());
		waybill.put("State", state);
		waybill.put("Freight", freight);
		waybill.save();
		return waybill;
	}

	/**
	 * Saves one call between two users, started now and 60 long.
	 */
	private static void call(JFObject caller, JFObject callee) throws Exception {
		ParseObject call = ParseObject.create("PhoneCall");
		call.put("Caller", ((JFObjectProxy) caller).getParseObject());
		call.put("Callee", ((JFObjectProxy) callee).getParseObject());
		call.put("BeginAt", new Date());
		call.put("Length", 60);
		call.save();
	}
}
