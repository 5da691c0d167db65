/*
 * Binds the JFGuarantyCard interface to JFAbstractObjectProxy, inheriting all behaviour and adding
 * nothing.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ralrotix.kongchepei.model.JFGuarantyCard;

public class JFGuarantyCardProxy extends JFAbstractObjectProxy implements JFGuarantyCard {
}
