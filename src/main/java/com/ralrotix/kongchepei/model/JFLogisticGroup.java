package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;

import java.util.List;
import java.util.Map;

/**
 * A logistic group (a dispatcher's company) that drivers join when invited.
 */
public interface JFLogisticGroup extends JFObject {
	String getGroupName();

	String getAddress();

	String getDescription();

	String getServiceAgreement();

	int getNumberOfMemberDrivers();

	String geOwnerPhotoUrl();

	String geStoreFrontPhotoUrl();

	String getBizPermitUrl();

	String getShippingPermitUrl();

	/** Store photo URLs by position: "0", "1"...; empty when there are none. */
	Map<String, String> getStorePhotoUrls();

	/** The users who answer the group's phone. */
	List<JFUserLightInfo> getServicePhoneNumbers();

	/** The user who made the group, as a one-element list (JFUserDispatcher). */
	void fetchCreator(JFQueryResultListener listener);
}
