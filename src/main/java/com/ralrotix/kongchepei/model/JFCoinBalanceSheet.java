/*
 * Declares a model type that adds nothing to JFObject's members.
 */
package com.ralrotix.kongchepei.model;

public interface JFCoinBalanceSheet extends JFObject {
}
