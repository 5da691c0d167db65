/*
 * Extends the paging filter with one insurance type for JFUser.queryInsuranceTransactions. The
 * type stays null until it is set.
 */
package com.ralrotix.kongchepei.model.filter;

import com.ralrotix.kongchepei.model.JFInsuranceTransaction;

public class JFInsuranceFilter extends JFFilter {
	private JFInsuranceTransaction.InsuranceType insuranceType;

	/** null: every type. */
	public void setInsuranceType(JFInsuranceTransaction.InsuranceType insuranceType) {
		this.insuranceType = insuranceType;
	}

	public JFInsuranceTransaction.InsuranceType getInsuranceType() {
		return insuranceType;
	}
}
