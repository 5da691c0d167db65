/*
 * This user role takes every column and query from the shared user proxy.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ralrotix.kongchepei.model.JFUserMoneyTree;

public class JFUserMoneyTreeProxy extends JFUserProxy implements JFUserMoneyTree {
}
