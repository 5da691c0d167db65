/*
 * Backs the payment transaction model with a backend row and adds no members.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ralrotix.kongchepei.model.JFPaymentTransaction;

public class JFPaymentTransactionProxy extends JFAbstractObjectProxy implements JFPaymentTransaction {
}
