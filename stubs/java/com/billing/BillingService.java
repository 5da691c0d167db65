// Stand-in for the payment service behind view.PayCenterActivity. No payment service can be
// reached here, so every payment answers unpaid (no order). Only a test's own call to
// setPaidForTest makes it answer paid, with a new order number.
package com.billing;

import java.util.UUID;

public class BillingService {
	private static boolean paid = false;

	/** The order number of the payment, or null when it was not paid. */
	public static String pay(String description, float amount) {
		if (!paid) {
			return null;
		}
		return UUID.randomUUID().toString();
	}

	/** For tests only: whether payments answer paid from now on. */
	public static void setPaidForTest(boolean answerPaid) {
		paid = answerPaid;
	}
}
