/*
 * Waybill from a logistic group to a driver, with nothing added to the base.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ralrotix.kongchepei.model.JFWayBillLogisticGroupToDriver;

public class JFWayBillLogisticGroupToDriverProxy extends JFWayBillProxy implements JFWayBillLogisticGroupToDriver {
}
