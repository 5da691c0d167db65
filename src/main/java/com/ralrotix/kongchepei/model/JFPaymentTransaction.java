/*
 * Marks payment transactions as a JFObject kind with no members of their own.
 */
package com.ralrotix.kongchepei.model;

public interface JFPaymentTransaction extends JFObject {
}
