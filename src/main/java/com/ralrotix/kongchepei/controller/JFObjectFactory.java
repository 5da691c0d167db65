/*
 * Builds and caches the app's model objects on top of Parse records, as a singleton over JFCache
 * that is created on first use. Three static maps tie each model interface to a proxy class, a
 * Parse table name and a type value. The static block fills them once, and the constructor hands
 * them to JFCache. Objects wrapped from a ParseObject are fetched and kept in an ID-keyed cache,
 * so one wrapper stands for each record, and fetchObject queries Parse only for IDs missing from
 * that cache. A second map ties each wrapper to its WatcherManager, and invalidateCache moves that
 * manager onto a fresh object when a class-level entry is dropped.
 */
package com.ralrotix.kongchepei.controller;

import com.parse.ParseACL;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.common.AppLog;
import com.ralrotix.kongchepei.model.JFBalanceSheet;
import com.ralrotix.kongchepei.model.JFCashOutApplication;
import com.ralrotix.kongchepei.model.JFCoinBalanceSheet;
import com.ralrotix.kongchepei.model.JFFeedback;
import com.ralrotix.kongchepei.model.JFFreight;
import com.ralrotix.kongchepei.model.JFGuarantyCard;
import com.ralrotix.kongchepei.model.JFInstall;
import com.ralrotix.kongchepei.model.JFInsuranceTransaction;
import com.ralrotix.kongchepei.model.JFLocationRecord;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFLogisticGroupTeam;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.model.JFPaymentTransaction;
import com.ralrotix.kongchepei.model.JFReview;
import com.ralrotix.kongchepei.model.JFTeamMemberDriver;
import com.ralrotix.kongchepei.model.JFTeamMemberManager;
import com.ralrotix.kongchepei.model.JFTeamMemberUser;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFUserFreightRecipient;
import com.ralrotix.kongchepei.model.JFUserMoneyTree;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.JFWayBillLogisticGroupToDriver;
import com.ralrotix.kongchepei.model.JFWayBillLogisticGroupToShipper;
import com.ralrotix.kongchepei.model.JFWayBillShipperToDriver;
import com.ralrotix.kongchepei.model.JFWayBillShipperToLogisticGroup;
import com.ralrotix.kongchepei.model.filter.JFFilter;
import com.ralrotix.kongchepei.model.parse.JFAbstractObjectProxy;
import com.ralrotix.kongchepei.model.parse.JFBalanceSheetProxy;
import com.ralrotix.kongchepei.model.parse.JFCashOutApplicationProxy;
import com.ralrotix.kongchepei.model.parse.JFCoinBalanceSheetProxy;
import com.ralrotix.kongchepei.model.parse.JFFeedbackProxy;
import com.ralrotix.kongchepei.model.parse.JFFreightProxy;
import com.ralrotix.kongchepei.model.parse.JFGuarantyCardProxy;
import com.ralrotix.kongchepei.model.parse.JFInstallProxy;
import com.ralrotix.kongchepei.model.parse.JFInsuranceTransactionProxy;
import com.ralrotix.kongchepei.model.parse.JFLocationRecordProxy;
import com.ralrotix.kongchepei.model.parse.JFLogisticGroupProxy;
import com.ralrotix.kongchepei.model.parse.JFLogisticGroupTeamProxy;
import com.ralrotix.kongchepei.model.parse.JFObjectProxy;
import com.ralrotix.kongchepei.model.parse.JFPaymentTransactionProxy;
import com.ralrotix.kongchepei.model.parse.JFQuery;
import com.ralrotix.kongchepei.model.parse.JFReviewProxy;
import com.ralrotix.kongchepei.model.parse.JFTeamMemberDriverProxy;
import com.ralrotix.kongchepei.model.parse.JFTeamMemberManagerProxy;
import com.ralrotix.kongchepei.model.parse.JFUserDispatcherProxy;
import com.ralrotix.kongchepei.model.parse.JFUserDriverProxy;
import com.ralrotix.kongchepei.model.parse.JFUserFreightRecipientProxy;
import com.ralrotix.kongchepei.model.parse.JFUserMoneyTreeProxy;
import com.ralrotix.kongchepei.model.parse.JFUserShipperProxy;
import com.ralrotix.kongchepei.model.parse.JFWayBillLogisticGroupToDriverProxy;
import com.ralrotix.kongchepei.model.parse.JFWayBillLogisticGroupToShipperProxy;
import com.ralrotix.kongchepei.model.parse.JFWayBillShipperToDriverProxy;
import com.ralrotix.kongchepei.model.parse.JFWayBillShipperToLogisticGroupProxy;
import com.ralrotix.kongchepei.widget.WatcherManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class JFObjectFactory extends JFCache{
	/**
	 * Creates the shared instance on the first call, using the maps filled in the static block,
	 * and returns that same instance on every later call.
	 */
	public static JFObjectFactory getInstance()
	{
		if(sInstance == null)
		{
			sInstance = new JFObjectFactory();
		}
		return sInstance;
	}
	
	/**
	 * Prints the object's ID and each key/value pair to standard output only when AppConfig.debug
	 * is set, and otherwise does nothing. getJFObject calls it before and after fetching, so the
	 * two dumps show what the fetch filled in.
	 */
	public static void inspectParseObject(ParseObject parseObj)
	{
		if(AppConfig.debug)
		{
			System.out.println("+++Inspect ParseObj " + parseObj.getObjectId() + " " + parseObj);
			Set<String> keys = parseObj.keySet();
			for(String key : keys)
			{
				Object value = parseObj.get(key);
				System.out.println("++++++ " + parseObj.getObjectId() + " " + key +"="+value);
			}
		}
	}
	
	/**
	 * Passes the static maps to JFCache. Class loading has already run the static block before any
	 * constructor runs, so the maps are filled by then.
	 */
	protected JFObjectFactory()
	{
		this(sInterfaceToImplClazMap, sInterfaceToDBTableMap, sInterfaceToDBObjectTypeColumnMap);
	}
	/**
	 * Lets a subclass supply its own interface-to-class, table and type-value maps instead of the
	 * static ones.
	 */
	protected JFObjectFactory(Map interfaceToImplClazMap, Map interfaceToDBTableMap, Map interfaceToDBObjectTypeColumnMap)
	{
		super(interfaceToImplClazMap, interfaceToDBTableMap, interfaceToDBObjectTypeColumnMap);
	}
	
	// Readable by all; setDefaultACL gives the signed-in creator write access.
	private ParseACL getDefaultACL()	{
		ParseACL acl = new ParseACL();
		acl.setPublicReadAccess(true);
		return acl;
	}

	/**
	 * Makes a ParseObject pointer for the interface's table and the given ID, then hands it to
	 * getJFObject. That call fetches the data synchronously and returns the already cached wrapper
	 * for that ID if there is one, so a failed fetch surfaces here as IllegalArgumentException.
	 */
	public JFObject createEmptyObject(Class interfaceClaz, String parseObjectId)
	{
		ParseObject parseObject = ParseObject.createWithoutData(interfaceToDBTable(interfaceClaz), parseObjectId);
		return getJFObject(interfaceClaz, parseObject);
	}
	
	/**
	 * Builds a wrapper from the interface type alone, with no object ID, through JFCache's
	 * _createObjectForClassType.
	 */
	public JFObject createScratchObject(Class interfaceClaz)
	{
		return _createObjectForClassType(interfaceClaz);
	}
	
	/**
	 * Users are left untouched. Any other object gets a fresh ACL that replaces whatever it had,
	 * and with no signed-in user that ACL grants public read and no write entry at all.
	 */
	public void enforcePublicReadWriteACL(ParseObject parseObject)
	{
		if(( parseObject instanceof ParseUser) == false)
		{
			ParseACL acl = new ParseACL();
			acl.setPublicReadAccess(true);
			// Only the signed-in user who saves it may change it.
			ParseUser owner = ParseUser.getCurrentUser();
			if (owner != null)
				acl.setWriteAccess(owner, true);
			parseObject.setACL(acl);	
		}
	}
	
	/**
	 * Consults the cache and uses no includes.
	 */
	public void fetchObject(Class interfaceClaz, String[] parseObjIds, JFQueryResultListener listener)
	{
		fetchObject(interfaceClaz, parseObjIds, new String[0], false, listener);
	}
	
	/**
	 * Splits the IDs into cache hits and misses, then queries Parse by objectId only for the
	 * misses, with the given includes. The listener gets the hits first, in input order, followed
	 * by the query results. Example: IDs [a, b, c] with only b cached queries for [a, c] and
	 * reports b followed by whatever of a and c is found. With no misses, including an empty ID
	 * array, the listener is called synchronously on this thread with the hits only.
	 */
	public void fetchObject(Class interfaceClaz, String[] parseObjIds,String[] orderedIncludes, boolean ignoreCache, JFQueryResultListener listener)
	{
		List<JFObject> cachedObjects = new ArrayList<JFObject>(parseObjIds.length);
		List<String> notCachedObjectIds = new ArrayList<String>(parseObjIds.length);
		if(ignoreCache == false)
		{
			for (int i = 0; i < parseObjIds.length; i++) 
			{
				String parseObjId = parseObjIds[i];
				// A null ID aborts the whole call before any query, and the listener is never
				// called.
				if(parseObjId == null)
				{
					throw new IllegalArgumentException("The parseObjectId is null ");
				}
				
				JFObject jfObject = (JFObject) this.mObjIdObjectCache.get(parseObjId);
				if(jfObject == null)
				{
					notCachedObjectIds.add(parseObjId);
				}
				else
				{
					cachedObjects.add(jfObject);
				}
			}
		}
		else
		{
			// With ignoreCache set, every ID is queried, even ones already cached, and the flag is
			// also passed on through the filter.
			for (int i = 0; i < parseObjIds.length; i++) 
			{
				notCachedObjectIds.add(parseObjIds[i]);
			}
		}
				
		if(notCachedObjectIds.size() > 0) 
		{
			JFFilter filter = new JFFilter();
			filter.addIncludes(orderedIncludes);
			filter.setIgnoreCache(ignoreCache);
			JFQuery query = new JFQuery(interfaceClaz, filter);
			query.getRawQuery().whereContainedIn(JFObject.CommonProps.objectId.toString(), notCachedObjectIds);
			// The wrapping listener appends the query results to cachedObjects. On failure the
			// cached hits are dropped and only the error is passed on.
			query.findInBackground(new JFObjectFactory.JFObjectFactoryQueryResultListener(cachedObjects, listener), 
					false);
		}
		else
		{
			listener.onQueryResult(cachedObjects);
		}
	}
	
	/**
	 * Same as fetchObject with ignoreCache set to true and no includes.
	 */
	public void fetchObjectIgnoreCache(Class interfaceClaz, String[] parseObjIds, JFQueryResultListener listener)
	{
		this.fetchObject(interfaceClaz, parseObjIds, new String[0], true, listener);
	}
	
	/**
	 * Returns one wrapper per Parse object ID. The first call creates and caches it, and later
	 * calls reuse it and swap in the newer ParseObject. Keeping the same JFObject matters because
	 * mWatcherManagerCache keys WatcherManagers by that object.
	 */
	public JFObject getJFObject(Class interfaceClaz, ParseObject parseObject)
	{
		JFObjectFactory.inspectParseObject(parseObject);
		// The ID is read before the fetch and serves as the cache key.
		String parseObjId = parseObject.getObjectId();
		try {
			// fetchIfNeeded blocks the calling thread for a network fetch when the object has no
			// data yet.
			parseObject.fetchIfNeeded();
		} catch (ParseException e) {
			AppLog.error("Failed to fetch parseObject " + interfaceClaz.getName() + " parseObj=" + parseObject.getClassName() + " objid=" + parseObject.getObjectId(), e);
			// Any fetch failure is logged and rethrown unchecked, so callers receive
			// IllegalArgumentException rather than ParseException.
			throw new IllegalArgumentException(JFException.getException(e));
		}
		JFObjectFactory.inspectParseObject(parseObject);
		JFObject jfObject = (JFObject) mObjIdObjectCache.get(parseObjId);
		if(jfObject == null)
		{
			jfObject = _createObject(interfaceClaz, parseObject);
			mObjIdObjectCache.put(parseObjId, jfObject);
		}
		else
		{
			((JFObjectProxy)jfObject).setParseObject(parseObject);
		}
		return jfObject;
	}
	
	/**
	 * Builds a wrapper straight from JSON data. This method neither fetches nor touches
	 * mObjIdObjectCache itself, so repeated calls are not matched up by ID here.
	 */
	public JFObject getJFObject(Class interfaceClaz, JSONObject dic)
	{
		return _createObject(interfaceClaz, dic);
	}
	
	/**
	 * Returns the class-level object JFCache keeps per interface. invalidateCache removes that
	 * entry and then calls _getObject again.
	 */
	public JFObject getObject(Class interfaceClaz)
	{
		return _getObject(interfaceClaz);
	}

	/**
	 * Lazily creates one WatcherManager per JFObject, and later calls with an equal object get the
	 * same manager back.
	 */
	public WatcherManager getWatcherManager(JFObject jfObject)
	{
		WatcherManager manager = (WatcherManager) mWatcherManagerCache.get(jfObject);
		
		if(manager == null)
		{
			manager = new WatcherManager();
			mWatcherManagerCache.put(jfObject, manager);
		}
		return manager;
	}
	
	/**
	 * Drops the class-level cached object for jfObject's interface and moves its WatcherManager,
	 * if it had one, onto the object _getObject now returns, so watchers follow the replacement.
	 * The manager is looked up for the cached object, not for jfObject itself.
	 */
	public void invalidateCache(JFObject jfObject)
	{
		Class interfaceClaz = implToInterface(jfObject.getClass());
		JFObject cachedObj = (JFObject) mClassObjectCache.get(interfaceClaz);
		WatcherManager manager = (WatcherManager) mWatcherManagerCache.get(cachedObj);
		
		// The removal comes before _getObject, so that call does not find the dropped entry in
		// mClassObjectCache.
		mClassObjectCache.remove(interfaceClaz);
		
		this.switchObjectForWatchManager(manager, _getObject(interfaceClaz));
	}
	
	/**
	 * Installs the public-read ACL as Parse's default. Parse applies a default ACL to objects
	 * created after this call.
	 */
	public void setDefaultACL() {
		ParseACL.setDefaultACL(getDefaultACL(), true);
	}
	/**
	 * Re-keys an existing manager from whichever object holds it to jfObj and points the manager
	 * at jfObj. A null manager is ignored, and a manager not in the cache throws
	 * IllegalArgumentException. If jfObj already had a manager of its own, that entry is replaced.
	 */
	public void switchObjectForWatchManager(WatcherManager manager, JFObject jfObj)
	{
		if(manager != null)
		{
			// Managers are matched by identity, and the scan is linear in the number of cached
			// managers.
			Iterator<JFObject> itr = mWatcherManagerCache.keySet().iterator();
			JFObject foundObject = null;
			while(itr.hasNext())
			{
				JFObject jfObject = itr.next();
				WatcherManager cacheManager = (WatcherManager) mWatcherManagerCache.get(jfObject);
				if(manager == cacheManager)
				{
					foundObject = jfObject;
					// The loop ends before the map changes, so the removal below cannot disturb
					// the iterator.
					break;
				}
			}
			if(foundObject == null)
			{
				throw new IllegalArgumentException("The manager " + manager + " is not cached.");
			}
			else
			{
				mWatcherManagerCache.remove(foundObject);
				mWatcherManagerCache.put(jfObj, manager);
				manager.setObject(jfObj);
			}
		}
	}
	
	/**
	 * Maps each JFObject to its WatcherManager. getWatcherManager fills it, and
	 * switchObjectForWatchManager re-keys it.
	 */
	private Map mWatcherManagerCache = new HashMap();
	/**
	 * Maps each interface to its proxy class. The static block assigns a fresh map to it before
	 * filling it.
	 */
	private static Map sInterfaceToImplClazMap = new HashMap();
	/**
	 * Maps each interface to its Parse table name.
	 */
	private static Map sInterfaceToDBTableMap;
	/**
	 * Maps each interface to the value for its type column, or null where it has none.
	 */
	private static Map sInterfaceToDBObjectTypeColumnMap;
	private static JFObjectFactory sInstance;
	
	static {
		sInterfaceToImplClazMap = new HashMap();
		// JFUser, JFWayBill and JFTeamMemberUser map to JFAbstractObjectProxy, while every other
		// interface gets its own proxy class.
		sInterfaceToImplClazMap.put(JFUser.class, JFAbstractObjectProxy.class);
		sInterfaceToImplClazMap.put(JFUserDriver.class, JFUserDriverProxy.class);
		sInterfaceToImplClazMap.put(JFUserShipper.class, JFUserShipperProxy.class);
		sInterfaceToImplClazMap.put(JFUserDispatcher.class, JFUserDispatcherProxy.class);
		sInterfaceToImplClazMap.put(JFUserMoneyTree.class, JFUserMoneyTreeProxy.class);
		sInterfaceToImplClazMap.put(JFUserFreightRecipient.class, JFUserFreightRecipientProxy.class);
		
		sInterfaceToImplClazMap.put(JFFreight.class, JFFreightProxy.class);
		sInterfaceToImplClazMap.put(JFLocationRecord.class, JFLocationRecordProxy.class);
		sInterfaceToImplClazMap.put(JFLogisticGroup.class, JFLogisticGroupProxy.class);
		sInterfaceToImplClazMap.put(JFLogisticGroupTeam.class, JFLogisticGroupTeamProxy.class);
		sInterfaceToImplClazMap.put(JFFeedback.class, JFFeedbackProxy.class);
		sInterfaceToImplClazMap.put(JFTeamMemberDriver.class, JFTeamMemberDriverProxy.class);
		sInterfaceToImplClazMap.put(JFInstall.class, JFInstallProxy.class);
		sInterfaceToImplClazMap.put(JFCashOutApplication.class, JFCashOutApplicationProxy.class);
		sInterfaceToImplClazMap.put(JFGuarantyCard.class, JFGuarantyCardProxy.class);
		sInterfaceToImplClazMap.put(JFInsuranceTransaction.class, JFInsuranceTransactionProxy.class);
		sInterfaceToImplClazMap.put(JFPaymentTransaction.class, JFPaymentTransactionProxy.class);
		sInterfaceToImplClazMap.put(JFBalanceSheet.class, JFBalanceSheetProxy.class);
		sInterfaceToImplClazMap.put(JFCoinBalanceSheet.class, JFCoinBalanceSheetProxy.class);
		sInterfaceToImplClazMap.put(JFReview.class, JFReviewProxy.class);
		
		sInterfaceToImplClazMap.put(JFWayBill.class, JFAbstractObjectProxy.class);
		sInterfaceToImplClazMap.put(JFWayBillLogisticGroupToDriver.class, JFWayBillLogisticGroupToDriverProxy.class);
		sInterfaceToImplClazMap.put(JFWayBillLogisticGroupToShipper.class, JFWayBillLogisticGroupToShipperProxy.class);
		sInterfaceToImplClazMap.put(JFWayBillShipperToDriver.class, JFWayBillShipperToDriverProxy.class);
		sInterfaceToImplClazMap.put(JFWayBillShipperToLogisticGroup.class, JFWayBillShipperToLogisticGroupProxy.class);

		sInterfaceToImplClazMap.put(JFTeamMemberUser.class, JFAbstractObjectProxy.class);
		// JFTeamMemberDriver was already put above with the same class, so this put leaves the map
		// unchanged.
		sInterfaceToImplClazMap.put(JFTeamMemberDriver.class, JFTeamMemberDriverProxy.class);
		sInterfaceToImplClazMap.put(JFTeamMemberManager.class, JFTeamMemberManagerProxy.class);
		
		sInterfaceToDBTableMap = new HashMap();
		// The six user interfaces map to a null table name rather than a string.
		sInterfaceToDBTableMap.put(JFUser.class, null);
		sInterfaceToDBTableMap.put(JFUserDriver.class, null);
		sInterfaceToDBTableMap.put(JFUserShipper.class, null);
		sInterfaceToDBTableMap.put(JFUserDispatcher.class, null);
		sInterfaceToDBTableMap.put(JFUserMoneyTree.class, null);
		sInterfaceToDBTableMap.put(JFUserFreightRecipient.class, null);
		
		sInterfaceToDBTableMap.put(JFFreight.class, "Freight");
		sInterfaceToDBTableMap.put(JFLocationRecord.class, "Loc");
		sInterfaceToDBTableMap.put(JFLogisticGroup.class,"LGroup");
		sInterfaceToDBTableMap.put(JFLogisticGroupTeam.class,"LTeam");
		sInterfaceToDBTableMap.put(JFFeedback.class,"Feedback");
		sInterfaceToDBTableMap.put(JFInstall.class,"Install");
		sInterfaceToDBTableMap.put(JFCashOutApplication.class,"CashOut");
		sInterfaceToDBTableMap.put(JFGuarantyCard.class,"Guaranty");
		sInterfaceToDBTableMap.put(JFInsuranceTransaction.class,"Insur");
		sInterfaceToDBTableMap.put(JFPaymentTransaction.class,"Pay");
		sInterfaceToDBTableMap.put(JFBalanceSheet.class,"Balance");
		sInterfaceToDBTableMap.put(JFCoinBalanceSheet.class,"Coin");
		sInterfaceToDBTableMap.put(JFReview.class,"Review");
		
		// The five waybill interfaces share the Waybill table, as the three team-member interfaces
		// share TeamUser. They differ only by their entry in the type-value map below.
		sInterfaceToDBTableMap.put(JFWayBill.class,"Waybill");
		sInterfaceToDBTableMap.put(JFWayBillLogisticGroupToDriver.class, "Waybill");
		sInterfaceToDBTableMap.put(JFWayBillLogisticGroupToShipper.class, "Waybill");
		sInterfaceToDBTableMap.put(JFWayBillShipperToDriver.class, "Waybill");
		sInterfaceToDBTableMap.put(JFWayBillShipperToLogisticGroup.class, "Waybill");

		sInterfaceToDBTableMap.put(JFTeamMemberUser.class,"TeamUser");
		sInterfaceToDBTableMap.put(JFTeamMemberDriver.class,"TeamUser");
		sInterfaceToDBTableMap.put(JFTeamMemberManager.class,"TeamUser");

		
		sInterfaceToDBObjectTypeColumnMap = new HashMap();
		sInterfaceToDBObjectTypeColumnMap.put(JFUser.class,null);
		// Each user subtype stores its UserType name. For example, JFUserDriver stores the Driver
		// constant's string.
		sInterfaceToDBObjectTypeColumnMap.put(JFUserDriver.class,JFUser.UserType.Driver.toString());
		sInterfaceToDBObjectTypeColumnMap.put(JFUserDispatcher.class,JFUser.UserType.Dispatcher.toString());
		sInterfaceToDBObjectTypeColumnMap.put(JFUserShipper.class,JFUser.UserType.Shipper.toString());
		sInterfaceToDBObjectTypeColumnMap.put(JFUserMoneyTree.class,JFUser.UserType.MoneyTree.toString());
		sInterfaceToDBObjectTypeColumnMap.put(JFUserFreightRecipient.class,JFUser.UserType.FreightRecipient.toString());
		
		sInterfaceToDBObjectTypeColumnMap.put(JFFreight.class,null);
		sInterfaceToDBObjectTypeColumnMap.put(JFLocationRecord.class,null);
		sInterfaceToDBObjectTypeColumnMap.put(JFLogisticGroup.class,null);
		sInterfaceToDBObjectTypeColumnMap.put(JFLogisticGroupTeam.class,null);
		sInterfaceToDBObjectTypeColumnMap.put(JFFeedback.class,null);
		sInterfaceToDBObjectTypeColumnMap.put(JFInstall.class,null);
		sInterfaceToDBObjectTypeColumnMap.put(JFCashOutApplication.class,null);
		sInterfaceToDBObjectTypeColumnMap.put(JFGuarantyCard.class,null);
		sInterfaceToDBObjectTypeColumnMap.put(JFInsuranceTransaction.class,null);
		sInterfaceToDBObjectTypeColumnMap.put(JFPaymentTransaction.class,null);
		sInterfaceToDBObjectTypeColumnMap.put(JFBalanceSheet.class,null);
		sInterfaceToDBObjectTypeColumnMap.put(JFCoinBalanceSheet.class,null);
		sInterfaceToDBObjectTypeColumnMap.put(JFReview.class,null);
		sInterfaceToDBObjectTypeColumnMap.put(JFTeamMemberDriver.class,null);
		
		sInterfaceToDBObjectTypeColumnMap.put(JFWayBill.class,null);
		// Each typed waybill stores its WayBillType name, so JFWayBillShipperToDriver stores S2D,
		// while the base JFWayBill has none.
		sInterfaceToDBObjectTypeColumnMap.put(JFWayBillLogisticGroupToDriver.class, JFWayBill.WayBillType.L2D.toString());
		sInterfaceToDBObjectTypeColumnMap.put(JFWayBillLogisticGroupToShipper.class, JFWayBill.WayBillType.L2S.toString());
		sInterfaceToDBObjectTypeColumnMap.put(JFWayBillShipperToDriver.class, JFWayBill.WayBillType.S2D.toString());
		sInterfaceToDBObjectTypeColumnMap.put(JFWayBillShipperToLogisticGroup.class, JFWayBill.WayBillType.S2L.toString());

		sInterfaceToDBObjectTypeColumnMap.put(JFTeamMemberUser.class,null);
		// This replaces the null put earlier for JFTeamMemberDriver, because HashMap keeps the
		// last put for a key, so the final value is TD.
		sInterfaceToDBObjectTypeColumnMap.put(JFTeamMemberDriver.class, JFTeamMemberUser.TeamUserType.TD.toString());
		sInterfaceToDBObjectTypeColumnMap.put(JFTeamMemberManager.class, JFTeamMemberUser.TeamUserType.TP.toString());

	}
	
	// Appends the queried objects to the already cached ones before handing them on.
	private class JFObjectFactoryQueryResultListener implements JFQueryResultListener
	{
		/**
		 * This is the same list fetchObject filled with cache hits, so results are added to it in
		 * place rather than copied.
		 */
		private List _mergedResult;
		private JFQueryResultListener _innerListener;
		private JFObjectFactoryQueryResultListener(List cachedResults, JFQueryResultListener listener)
		{
			this._innerListener = listener;
			this._mergedResult = cachedResults;
		}
		@Override
		public void onQueryResult(List result) {
			for(int i = 0; i < result.size(); i++)
			{
				_mergedResult.add(result.get(i));
			}
			
			_innerListener.onQueryResult(_mergedResult);
		}

		@Override
		public void onQueryFailed(JFException error) {
			_innerListener.onQueryFailed(error);
		}
		
	}
}
