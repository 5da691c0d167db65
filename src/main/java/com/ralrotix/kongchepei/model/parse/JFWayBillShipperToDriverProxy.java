/*
 * Waybill from a shipper to a driver, with nothing added to the base.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ralrotix.kongchepei.model.JFWayBillShipperToDriver;

public class JFWayBillShipperToDriverProxy extends JFWayBillProxy implements JFWayBillShipperToDriver {
}
