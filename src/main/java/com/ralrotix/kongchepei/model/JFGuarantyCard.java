/*
 * Declares a model type offering only what JFObject already declares.
 */
package com.ralrotix.kongchepei.model;

public interface JFGuarantyCard extends JFObject {
}
