/*
 * A JFWayBill kind that adds no members beyond the state and the freight.
 */
package com.ralrotix.kongchepei.model;

public interface JFWayBillLogisticGroupToDriver extends JFWayBill {
}
