/*
 * A JFUser kind that adds nothing beyond the shared user columns and queries.
 */
package com.ralrotix.kongchepei.model;

public interface JFUserMoneyTree extends JFUser {
}
