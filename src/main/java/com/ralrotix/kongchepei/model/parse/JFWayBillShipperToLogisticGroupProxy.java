/*
 * Waybill from a shipper to a logistic group, with nothing added to the base.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ralrotix.kongchepei.model.JFWayBillShipperToLogisticGroup;

public class JFWayBillShipperToLogisticGroupProxy extends JFWayBillProxy implements JFWayBillShipperToLogisticGroup {
}
