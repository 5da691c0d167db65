/*
 * A JFUser kind, told apart by the type column, adding no members of its own.
 */
package com.ralrotix.kongchepei.model;

public interface JFUserFreightRecipient extends JFUser {
}
