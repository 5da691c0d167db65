package com.ralrotix.kongchepei.common;

import java.io.Serializable;

/**
 * One line of a payment handed to the pay screen.
 */
public class PayItem implements Serializable {
	public final String code;
	public final String name;
	public final float price;
	public final int quantity;
	public final int type;

	public PayItem(String code, String name, float price, int quantity, int type) {
		this.code = code;
		this.name = name;
		this.price = price;
		this.quantity = quantity;
		this.type = type;
	}
}
