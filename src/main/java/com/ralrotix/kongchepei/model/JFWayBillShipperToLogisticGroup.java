/*
 * A JFWayBill kind that declares no members of its own.
 */
package com.ralrotix.kongchepei.model;

public interface JFWayBillShipperToLogisticGroup extends JFWayBill {
}
