/*
 * Runs JFUserFactory's sign-up, SMS verification and error routing against a live Parse server
 * under Robolectric, with the ParseReset rule tearing Parse down after each test. Each test takes
 * a freshPhone number so its accounts don't collide with those of earlier runs.
 */
package com.ralrotix.kongchepei.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.parse.ParseReset;
import com.parse.ParseUser;
import com.ralrotix.kongchepei.Outcome;
import com.ralrotix.kongchepei.TestSupport;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDriver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JFUserFactoryTest {
	@Rule
	public ParseReset parse = new ParseReset();

	@Test
	public void signUpMakesTheCurrentUser() {
		JFUserFactory users = JFUserFactory.getInstance();
		// Checked before sign-up so the later true shows that sign-up registered the installation.
		assertFalse(users.isInstallationRegistered());
		String phone = TestSupport.freshPhone();
		Outcome.signUpDriver(phone);
		assertTrue(users.isInstallationRegistered());
		JFUser current = users.getCurrentLoginUser();
		assertTrue(current instanceof JFUserDriver);
		assertTrue(current.isAuthenticated());
		assertEquals(phone, current.getMobileNo());
	}

	@Test
	public void signUpOfAKnownPhoneLogsThatUserIn() {
		String phone = TestSupport.freshPhone();
		String first = Outcome.signUpDriver(phone).getObjectId();
		// Logging out first makes the second sign-up take the known-phone path instead of reusing
		// the session.
		ParseUser.logOut();
		Outcome.signUpDriver(phone);
		assertEquals(first, JFUserFactory.getInstance().getCurrentLoginUser().getObjectId());
	}

	@Test
	public void theCodeSentBySmsIsAcceptedAndNoOther() throws Exception {
		String phone = TestSupport.freshPhone();
		Outcome sent = new Outcome();
		JFUserFactory.getInstance().performSmsVerificationEx(phone, sent);
		assertEquals("ok", sent.await().result);
		// The code is the first run of four digits in the oldest message the gateway holds for
		// this phone.
		Matcher code = Pattern.compile("\\d{4}")
				.matcher(TestSupport.smsOutbox(phone).getJSONObject(0).getString("msg"));
		assertTrue(code.find());
		// The wrong code is one more, wrapping within four digits, e.g. 4821 gives 4822 and 9999
		// gives 0000, so it always differs from the real one.
		String wrong = String.format("%04d", (Integer.parseInt(code.group()) + 1) % 10000);
		JFUserFactory users = JFUserFactory.getInstance();
		assertTrue(users.verifySmsValidationMessageEx(code.group(), phone,
				RuntimeEnvironment.getApplication()));
		assertFalse(users.verifySmsValidationMessageEx(wrong, phone,
				RuntimeEnvironment.getApplication()));
	}

	@Test
	public void errorsReachTheirCallbackMethods() {
		// An unknown referrer is the user's mistake
		JFUserDriver driver = (JFUserDriver) JFUserFactory.getInstance()
				.createScratchUser(JFUserDriver.class);
		Outcome unknown = new Outcome();
		driver.setupReferral(TestSupport.freshPhone(), unknown);
		assertEquals("user error", unknown.await().result);

		// Repointing Parse at localhost port 9 makes the referral request fail to connect, and
		// that failure must reach onServerError; useServer also cuts the retry delay so it arrives
		// quickly.
		parse.useServer(RuntimeEnvironment.getApplication(), "http://localhost:9/parse/");
		Outcome unreachable = new Outcome();
		driver.setupReferral(TestSupport.freshPhone(), unreachable);
		assertEquals("server error", unreachable.await().result);
	}
}
