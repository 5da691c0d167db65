/*
 * Declares a model type with no members beyond JFObject's own.
 */
package com.ralrotix.kongchepei.model;

public interface JFCashOutApplication extends JFObject {
}
