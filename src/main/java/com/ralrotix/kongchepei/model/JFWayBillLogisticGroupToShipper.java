/*
 * A JFWayBill kind with no members beyond those every waybill shares.
 */
package com.ralrotix.kongchepei.model;

public interface JFWayBillLogisticGroupToShipper extends JFWayBill {
}
