/*
 * Exercises the driver signup and referrer screens under Robolectric against the Parse backend.
 * The signup test takes one form through each refusal in turn (a short phone number, a short
 * plate, mismatched referrer numbers, a wrong SMS code) and then signs up with the code read from
 * the test SMS outbox. It ends by checking the stored user's fields and the start of the main
 * screen. register clears the toast record before each tap, so its return value is the toast that
 * tap produced. The referrer test saves a referrer and checks that a newly opened screen shows it
 * locked.
 */
package com.ralrotix.kongchepei.driver.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.parse.ParseReset;
import com.parse.ParseUser;
import com.ralrotix.kongchepei.Outcome;
import com.ralrotix.kongchepei.TestSupport;
import com.ralrotix.kongchepei.driver.R;
import com.ralrotix.kongchepei.model.JFUserDriver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignupScreensTest {
	@Rule
	public ParseReset parse = new ParseReset();

	@Test
	public void signupWithTheSmsCodeMakesTheDriverAndRefusesBadInput() throws Exception {
		String phone = TestSupport.freshPhone();
		String referrer = TestSupport.freshPhone();
		DriverSignupActivity activity = Robolectric.buildActivity(DriverSignupActivity.class).setup()
				.get();
		((Spinner) activity.findViewById(R.id.plate1)).setSelection(2);
		activity.phoneInput.requestFocus();
		// Dropping the first digit leaves ten digits, which the register tap must refuse with the
		// length toast.
		activity.phoneInput.setText(phone.substring(1));
		assertEquals("手机号码须为11位", register(activity));

		activity.phoneInput.setText(phone);
		activity.findViewById(R.id.sms_reg_send).performClick();
		// The dialog must be showing right after the tap and close once the code is sent; the wait
		// below relies on that.
		assertTrue(activity.progressDialog.isShowing());
		TestSupport.waitFor("the code to be sent", () -> !activity.progressDialog.isShowing());
		// Takes the first run of four digits in the first outbox message for this phone as the
		// code.
		Matcher sms = Pattern.compile("\\d{4}").matcher(
				TestSupport.smsOutbox(phone).getJSONObject(0).getString("msg"));
		assertTrue(sms.find());
		String code = sms.group();

		text(activity, R.id.send_sms, code);
		text(activity, R.id.plateNo, "A123");
		// A123 has four characters where five are required.
		assertEquals("车牌号码须为5位", register(activity));
		text(activity, R.id.plateNo, "A1234");
		text(activity, R.id.re_et_phone, referrer);
		// A second fresh phone differs from the referrer, so the two referrer fields disagree.
		text(activity, R.id.re_et_phone1, TestSupport.freshPhone());
		assertEquals("两次输入的推荐人号码不一致", register(activity));
		text(activity, R.id.re_et_phone1, referrer);
		// Adding one modulo 10000 and zero-padding always gives a different four-digit code: 0041
		// becomes 0042 and 9999 becomes 0000.
		text(activity, R.id.send_sms, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
		// The returned toast is ignored because this refusal shows in a dialog, which is read
		// next.
		register(activity);
		TextView refused = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_message);
		assertEquals("验证码错误，请重新输入", refused.getText().toString());

		text(activity, R.id.send_sms, code);
		register(activity);
		TestSupport.waitFor("the signup", activity::isFinishing);
		// Cancels the activity's countdown timer so it does not keep running after the test.
		activity.countdownTimer.cancel();
		assertTrue(ShadowToast.showedToast("注册成功，欢迎使用货运司机"));
		assertEquals(DriverMainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The username is expected to be SD followed by the phone number.
		ParseUser saved = ParseUser.getQuery().whereEqualTo("username", "SD" + phone).getFirst();
		assertEquals(phone, saved.getString("MobileNo"));
		assertEquals(referrer, saved.getString("ReferrerPhone"));
		assertEquals("冀AA1234", saved.getString("TruckPlate"));
	}

	@Test
	public void referrerEnteredTwiceIsSavedAndThenLocksTheForm() throws Exception {
		String referrer = TestSupport.freshPhone();
		// The referrer has to exist as a user first; the second sign-up is the driver whose record
		// the screen is expected to update.
		Outcome.signUpDriver(referrer);
		JFUserDriver driver = Outcome.signUpDriver(TestSupport.freshPhone());
		DriverReferrerActivity activity = Robolectric.buildActivity(DriverReferrerActivity.class)
				.setup().get();
		activity.referrerPhoneEdit.setText(referrer);
		activity.confirmPhoneEdit.setText(referrer);
		activity.findViewById(R.id.btn_save_referer).performClick();
		// A disabled save button is the sign that the save has finished.
		TestSupport.waitFor("the referrer to be saved",
				() -> !activity.findViewById(R.id.btn_save_referer).isEnabled());
		assertEquals(referrer, ParseUser.getQuery().get(driver.getObjectId()).getString("ReferrerPhone"));

		// A screen opened after the save must show the saved referrer with the field and the
		// button disabled.
		DriverReferrerActivity again = Robolectric.buildActivity(DriverReferrerActivity.class)
				.setup().get();
		assertEquals(referrer, again.referrerPhoneEdit.getText().toString());
		assertFalse(again.referrerPhoneEdit.isEnabled());
		assertFalse(again.findViewById(R.id.btn_save_referer).isEnabled());
	}

	private static void text(DriverSignupActivity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	// Taps register and gives the toast it showed, if any.
	private static String register(DriverSignupActivity activity) {
		// Without the reset, a toast left from an earlier tap would be returned when this tap
		// shows none.
		ShadowToast.reset();
		activity.registerButton.performClick();
		return ShadowToast.getTextOfLatestToast();
	}
}
