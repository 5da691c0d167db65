/*
 * Binds the JFInstall interface to JFAbstractObjectProxy, inheriting all behaviour and adding
 * nothing.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ralrotix.kongchepei.model.JFInstall;

public class JFInstallProxy extends JFAbstractObjectProxy implements JFInstall {
}
