/*
 * A freight recipient user: every column and query comes from the shared user proxy.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ralrotix.kongchepei.model.JFUserFreightRecipient;

public class JFUserFreightRecipientProxy extends JFUserProxy implements JFUserFreightRecipient {
}
