package com.ralrotix.kongchepei.model;

/**
 * A freight carried for its sender; the kinds are told apart by WayBillType in the type column.
 */
public interface JFWayBill extends JFObject {
	enum WayBillType {
		L2D, L2S, S2D, S2L
	}

	/** The columns of the waybill table. */
	enum Props {
		Driver, Freight, State
	}

	/** 1 waiting for confirmation, 2 accepted, 8 fulfilled. */
	int getState();

	/** Null when the waybill names none. */
	JFFreight getFreight();
}
