/*
 * Test double that implements the app's callback interfaces and records which method fired, as a
 * short string in result, plus any query list in found. A test starts an asynchronous operation
 * with an Outcome, then calls await, which pumps the main looper until result is set. The two
 * static helpers use this to sign users up and assert success. An Outcome is single-use: once
 * result is set, await returns at once.
 */
package com.ralrotix.kongchepei;

import static org.junit.Assert.assertEquals;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.parse.JFObjectProxy;
import com.ralrotix.kongchepei.model.parse.JFUserProxy;
import com.ralrotix.kongchepei.sms.RegSmsListener;

import java.util.List;

/** Records which JFCallback / JFQueryResultListener / RegSmsListener method an operation reached. */
public class Outcome implements JFCallback, JFQueryResultListener, RegSmsListener {
	public String result;
	public List found;

	public void onSuccess() {
		result = "success";
	}

	public void onServerError(JFIOException e) {
		result = "server error";
	}

	public void onUserError(JFUserException e) {
		result = "user error";
	}

	public void onQueryResult(List list) {
		found = list;
		result = "found";
	}

	public void onQueryFailed(JFException e) {
		// Query failures are split by exception type so tests assert the same strings as for
		// JFCallback errors.
		result = e instanceof JFUserException ? "user error" : "server error";
	}

	/**
	 * Progress notices leave result alone so they don't end await early.
	 */
	public void onRegSmsStart() {
	}

	public void onRegSmsOk() {
		result = "ok";
	}

	public void onRegSmsError() {
		result = "error";
	}

	public void OnRegSmsReceived() {
	}

	public Outcome await() {
		// Fails the test if no answer comes within waitFor's 20 seconds.
		TestSupport.waitFor("the server's answer", () -> result != null);
		return this;
	}

	/** Signs a driver up with the phone, as the sign-up screen does. */
	public static JFUserDriver signUpDriver(String phone) {
		JFUserDriver driver = (JFUserDriver) JFUserFactory.getInstance()
				.createScratchUser(JFUserDriver.class);
		driver.setMobileNo(phone);
		((JFUserProxy) driver).setUsername("SD" + phone);
		Outcome outcome = new Outcome();
		JFUserFactory.getInstance().signUpScratchUser(null, driver, outcome);
		assertEquals("success", outcome.await().result);
		return driver;
	}

	/** Signs a shipper of the company up, readable by all as the server makes users. */
	public static JFUserShipper signUpShipper(String company) throws Exception {
		JFUserShipper shipper = (JFUserShipper) JFUserFactory.getInstance()
				.createScratchUser(JFUserShipper.class);
		// A fresh phone makes this a new account; signing up a known phone logs that user in
		// instead.
		String phone = TestSupport.freshPhone();
		shipper.setMobileNo(phone);
		((JFUserProxy) shipper).setUsername("SS" + phone);
		((JFObjectProxy) shipper).getParseObject().put("CompanyName", company);
		Outcome signedUp = new Outcome();
		JFUserFactory.getInstance().signUpScratchUser(null, shipper, signedUp);
		assertEquals("success", signedUp.await().result);
		return shipper;
	}
}
