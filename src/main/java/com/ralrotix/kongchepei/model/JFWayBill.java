package com.ralrotix.kongchepei.model;

public interface JFWayBill extends JFObject {
	enum WayBillType {
		L2D, L2S, S2D, S2L
	}
}
