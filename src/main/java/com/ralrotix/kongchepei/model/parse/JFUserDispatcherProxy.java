/*
 * A dispatcher user: every column and query comes from the shared user proxy.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ralrotix.kongchepei.model.JFUserDispatcher;

public class JFUserDispatcherProxy extends JFUserProxy implements JFUserDispatcher {
}
