package com.ralrotix.kongchepei.view.menu;

/**
 * Told when an entry of an ActionMenu is tapped; returns whether it handled the tap.
 */
public interface OnActionItemClickListener {
	boolean onItemClick(ActionMenu menu, ActionMenuItem item);
}
