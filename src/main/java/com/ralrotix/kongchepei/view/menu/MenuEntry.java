package com.ralrotix.kongchepei.view.menu;

/**
 * An entry a screen offers for the top-bar menu: its title and what a tap does.
 */
public class MenuEntry {
	final int titleRes;
	final OnActionItemClickListener listener;

	public MenuEntry(int titleRes, OnActionItemClickListener listener) {
		this.titleRes = titleRes;
		this.listener = listener;
	}
}
