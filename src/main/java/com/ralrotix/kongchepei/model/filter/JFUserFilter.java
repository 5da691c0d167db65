/*
 * A paging filter for user queries that adds nothing to JFFilter.
 */
package com.ralrotix.kongchepei.model.filter;

public class JFUserFilter extends JFFilter {
}
