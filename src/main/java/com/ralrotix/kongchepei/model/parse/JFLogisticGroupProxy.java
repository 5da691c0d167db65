/*
 * Reads a logistic group's LGroup row through the base proxy. The text getters return null for
 * absent columns, while store photos and service phones fall back to an empty map or list.
 * fetchCreator always answers through the listener: at once when no creator pointer is set,
 * otherwise through the object factory's fetch.
 */
package com.ralrotix.kongchepei.model.parse;

import com.parse.ParseObject;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A logistic group over a row of LGroup.
 */
public class JFLogisticGroupProxy extends JFAbstractObjectProxy implements JFLogisticGroup {
	public static final String NAME = "Name";
	public static final String ADDRESS = "Address";
	public static final String DESCRIPTION = "Description";
	public static final String SERVICE_AGREEMENT = "ServiceAgreement";
	public static final String MEMBER_DRIVERS = "MemberDrivers";
	public static final String OWNER_PHOTO = "OwnerPhoto";
	public static final String STORE_FRONT_PHOTO = "StoreFrontPhoto";
	public static final String BIZ_PERMIT = "BizPermit";
	public static final String SHIPPING_PERMIT = "ShippingPermit";
	public static final String STORE_PHOTOS = "StorePhotos";
	/** The objectIds of the users who answer the group's phone. */
	public static final String SERVICE_PHONES = "ServicePhones";
	public static final String CREATOR = "Creator";

	@Override
	public String getGroupName() {
		return getString(NAME);
	}

	@Override
	public String getAddress() {
		return getString(ADDRESS);
	}

	@Override
	public String getDescription() {
		return getString(DESCRIPTION);
	}

	@Override
	public String getServiceAgreement() {
		return getString(SERVICE_AGREEMENT);
	}

	@Override
	public int getNumberOfMemberDrivers() {
		// A stored count, not a query of the members; 0 when the column is absent.
		return parseObject.getInt(MEMBER_DRIVERS);
	}

	@Override
	public String geOwnerPhotoUrl() {
		return getString(OWNER_PHOTO);
	}

	@Override
	public String geStoreFrontPhotoUrl() {
		return getString(STORE_FRONT_PHOTO);
	}

	@Override
	public String getBizPermitUrl() {
		return getString(BIZ_PERMIT);
	}

	@Override
	public String getShippingPermitUrl() {
		return getString(SHIPPING_PERMIT);
	}

	@Override
	public Map<String, String> getStorePhotoUrls() {
		Map<String, String> urls = parseObject.getMap(STORE_PHOTOS);
		// Never null: a group without store photos gives an empty map.
		return urls != null ? urls : new HashMap<String, String>();
	}

	@Override
	public List<JFUserLightInfo> getServicePhoneNumbers() {
		List<String> ids = parseObject.getList(SERVICE_PHONES);
		List<JFUserLightInfo> users = new ArrayList<JFUserLightInfo>();
		if (ids != null) {
			// Only the ids are wrapped and no user data is loaded, so two ids give two
			// JFUserLightInfo holding just an objectId each.
			for (String id : ids) {
				users.add(new JFUserLightInfo(id));
			}
		}
		return users;
	}

	@Override
	public void fetchCreator(JFQueryResultListener listener) {
		ParseObject creator = parseObject.getParseObject(CREATOR);
		// With no creator, the listener still hears once, with an empty list, before this method
		// returns.
		if (creator == null) {
			listener.onQueryResult(new ArrayList());
		} else {
			// Fetches the creator by its objectId as a JFUserDispatcher; the factory delivers the
			// result or the failure to the listener.
			JFObjectFactory.getInstance().fetchObject(JFUserDispatcher.class,
					new String[] { creator.getObjectId() }, listener);
		}
	}
}
