/*
 * Base for every waybill kind. It reads the state number, which is 0 when unset, and the freight
 * as a model object built from the Freight pointer.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ralrotix.kongchepei.model.JFFreight;
import com.ralrotix.kongchepei.model.JFWayBill;

/**
 * A waybill over a row of Waybill.
 */
public abstract class JFWayBillProxy extends JFAbstractObjectProxy implements JFWayBill {
	@Override
	public int getState() {
		return parseObject.getInt(Props.State.toString());
	}

	@Override
	public JFFreight getFreight() {
		return (JFFreight) getObject(JFFreight.class, Props.Freight);
	}
}
