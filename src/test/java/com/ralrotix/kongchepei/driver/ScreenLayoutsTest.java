/*
 * Smoke test that builds each listed screen with Robolectric and asserts that every view id the
 * screen looks up is in its inflated layout. A driver is signed up first so screens that need a
 * current user can start. Each table row holds the activity class, the ids to check and,
 * optionally, the Intent to start it with.
 */
package com.ralrotix.kongchepei.driver;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.parse.ParseReset;
import com.ralrotix.kongchepei.Outcome;
import com.ralrotix.kongchepei.TestSupport;
import com.ralrotix.kongchepei.driver.view.DriverAbout;
import com.ralrotix.kongchepei.driver.view.DriverConfigurationCityActivity;
import com.ralrotix.kongchepei.driver.view.DriverFreightDetailActivity;
import com.ralrotix.kongchepei.driver.view.DriverFrontPageActivity;
import com.ralrotix.kongchepei.driver.view.DriverReferrerActivity;
import com.ralrotix.kongchepei.driver.view.DriverSignupActivity;
import com.ralrotix.kongchepei.driver.view.DriverSplashActivity;
import com.ralrotix.kongchepei.driver.view.DriverUserDetailActivity;
import com.ralrotix.kongchepei.driver.view.GroupListAcivity;
import com.ralrotix.kongchepei.driver.wxapi.WXEntryActivity;
import com.ralrotix.kongchepei.view.CallPoliceAtOnceActivity;
import com.ralrotix.kongchepei.view.ContactHistoryDetailActivity;
import com.ralrotix.kongchepei.view.InsuranceBuyAgreementActivity;
import com.ralrotix.kongchepei.view.LogisticgroupAboutActivity;
import com.ralrotix.kongchepei.view.LogisticgroupDetailActivity;
import com.ralrotix.kongchepei.view.LogisticgroupPromiseActivity;
import com.ralrotix.kongchepei.view.MapActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens open on their layouts with the views they look up. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLayoutsTest {
	@Rule
	public ParseReset parse = new ParseReset();

	@Test
	public void eachScreenOpensWithTheViewsItLooksUp() {
		Outcome.signUpDriver(TestSupport.freshPhone());
		// The two logistic group screens are started with this Intent carrying objectId "none";
		// every other row builds with a null Intent.
		Intent group = new Intent().putExtra("objectId", "none");
		// A row with an empty id array only checks that its screen gets through setup without
		// throwing.
		Object[][] screens = {
				{ DriverFrontPageActivity.class, new int[0] },
				{ DriverSplashActivity.class, new int[0] },
				{ DriverSignupActivity.class, new int[] { R.id.et_phone, R.id.plateNo, R.id.re_et_phone,
						R.id.re_et_phone1, R.id.plate1, R.id.plate2, R.id.linecse, R.id.txt_timer_verify_code,
						R.id.sms_reg_send, R.id.btn_register, R.id.agreement, R.id.send_sms } },
				{ DriverReferrerActivity.class, new int[] { R.id.re_et_phone, R.id.re_et_phone1,
						R.id.btn_save_referer } },
				{ DriverUserDetailActivity.class, new int[] { R.id.argeeAgreement, R.id.image1, R.id.image4,
						R.id.btn_photo_1, R.id.btn_photo_4, R.id.plate1, R.id.plate2, R.id.type_spinner,
						R.id.load_sipnner, R.id.lenght_sipnner, R.id.plateNo, R.id.user_name_et } },
				{ DriverAbout.class, new int[] { R.id.edit, R.id.store_img1, R.id.store_img8 } },
				{ DriverFreightDetailActivity.class, new int[] { R.id.type_label, R.id.volumn_label,
						R.id.weight_view, R.id.price_view, R.id.route_view, R.id.detail_content,
						R.id.desc_content, R.id.hoster_view, R.id.company_view, R.id.feright_distance_time_view,
						R.id.credit_score, R.id.host_photo, R.id.create_order_btn, R.id.freight_phone_1,
						R.id.freight_phone_3 } },
				{ DriverConfigurationCityActivity.class, new int[] { R.id.city_viewgroup, R.id.province,
						R.id.city } },
				{ GroupListAcivity.class, new int[] { R.id.group_list_view } },
				{ WXEntryActivity.class, new int[] { R.id.message } },
				{ CallPoliceAtOnceActivity.class, new int[] { android.R.id.list, R.id.cp_date, R.id.cp_time,
						R.id.cp_name, R.id.cp_place, R.id.cp_freight_name, R.id.cp_freight_amount,
						R.id.cp_description, R.id.cp_cause_list } },
				{ ContactHistoryDetailActivity.class, new int[] { R.id.info_icon, R.id.freight_icon,
						R.id.date_view } },
				{ InsuranceBuyAgreementActivity.class, new int[] { R.id.agree_to_buy, R.id.agree_cb,
						R.id.agree_btn, R.id.text, R.id.agreement_detail } },
				{ LogisticgroupDetailActivity.class, new int[] { R.id.logisticgroup_name_view1,
						R.id.logisticgroup_address_view1, R.id.logisticgroup_trucks_view1,
						R.id.logisticgroup_description_view1, R.id.driver_detail_view, R.id.credit_score,
						R.id.manager_image, R.id.facade_image, R.id.license_image, R.id.permit_image }, group },
				{ LogisticgroupAboutActivity.class, new int[] { R.id.id_logisticgroup_description,
						R.id.image1 }, group },
				{ LogisticgroupPromiseActivity.class, new int[] { R.id.id_logisticgroup_promise_content } },
				{ MapActivity.class, new int[] { R.id.bmapsView } } };
		for (Object[] screen : screens) {
			// setup takes the activity through create, start, resume and visible, so lookups made
			// in any of those callbacks have run before the assertions.
			Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen[0],
					screen.length > 2 ? (Intent) screen[2] : null).setup().get();
			// Each id must resolve in the activity's own view hierarchy; a null from findViewById
			// fails the test.
			for (int id : (int[]) screen[1]) {
				// The failure message names the screen class and the resource entry of the missing
				// id, e.g. "DriverAbout store_img8".
				assertNotNull(((Class) screen[0]).getSimpleName() + " "
						+ activity.getResources().getResourceEntryName(id), activity.findViewById(id));
			}
		}
	}
}
