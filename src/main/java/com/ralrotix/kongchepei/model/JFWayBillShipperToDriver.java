/*
 * A JFWayBill kind adding nothing to the inherited state and freight getters.
 */
package com.ralrotix.kongchepei.model;

public interface JFWayBillShipperToDriver extends JFWayBill {
}
