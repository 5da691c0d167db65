/*
 * Binds the JFLocationRecord interface to JFAbstractObjectProxy, inheriting all behaviour and
 * adding nothing.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ralrotix.kongchepei.model.JFLocationRecord;

public class JFLocationRecordProxy extends JFAbstractObjectProxy implements JFLocationRecord {
}
