/*
 * A proxy with no accessors beyond those of JFAbstractObjectProxy.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ralrotix.kongchepei.model.JFCashOutApplication;

public class JFCashOutApplicationProxy extends JFAbstractObjectProxy implements JFCashOutApplication {
}
