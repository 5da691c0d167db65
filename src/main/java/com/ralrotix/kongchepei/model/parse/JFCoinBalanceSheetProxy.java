/*
 * A proxy that relies only on the base proxy's inherited accessors.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ralrotix.kongchepei.model.JFCoinBalanceSheet;

public class JFCoinBalanceSheetProxy extends JFAbstractObjectProxy implements JFCoinBalanceSheet {
}
