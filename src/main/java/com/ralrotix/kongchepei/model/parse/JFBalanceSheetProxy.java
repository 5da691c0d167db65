/*
 * A proxy that adds nothing to the base proxy's column accessors.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ralrotix.kongchepei.model.JFBalanceSheet;

public class JFBalanceSheetProxy extends JFAbstractObjectProxy implements JFBalanceSheet {
}
