/*
 * Declares a model type that adds no members to JFObject.
 */
package com.ralrotix.kongchepei.model;

public interface JFBalanceSheet extends JFObject {
}
