/*
 * Checks the WeChat share callback screen by starting it with an intent that carries only
 * BaseResp.EXTRA_ERR_CODE and reading its message text. Error code 0 must show the success text
 * and raise the user's ReviewByWayBill to 5 on the server, and -2 must show the failure text.
 */
package com.ralrotix.kongchepei.driver.wxapi;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.parse.ParseReset;
import com.parse.ParseUser;
import com.ralrotix.kongchepei.Outcome;
import com.ralrotix.kongchepei.TestSupport;
import com.ralrotix.kongchepei.driver.R;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.tencent.mm.sdk.openapi.BaseResp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
	@Rule
	public ParseReset parse = new ParseReset();

	@Test
	public void aSharedMessageRewardsTheUserAndACancelledOneSaysItFailed() {
		JFUserDriver driver = Outcome.signUpDriver(TestSupport.freshPhone());
		assertEquals("分享成功", share(0));
		// The reward reaches the server later, so the test polls; query errors become
		// AssertionErrors because the lambda cannot throw checked exceptions.
		TestSupport.waitFor("the reward on the server", () -> {
			try {
				return ParseUser.getQuery().get(driver.getObjectId()).getInt("ReviewByWayBill") == 5;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		assertEquals("分享失败", share(-2));
	}

	private static String share(int errCode) {
		// Only the error code is set; the screen builds its message from that extra alone.
		Intent intent = new Intent().putExtra(BaseResp.EXTRA_ERR_CODE, errCode);
		WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
		return ((TextView) activity.findViewById(R.id.message)).getText().toString();
	}
}
