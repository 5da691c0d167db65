/*
 * Waybill from a logistic group to a shipper, with nothing added to the base.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ralrotix.kongchepei.model.JFWayBillLogisticGroupToShipper;

public class JFWayBillLogisticGroupToShipperProxy extends JFWayBillProxy implements JFWayBillLogisticGroupToShipper {
}
