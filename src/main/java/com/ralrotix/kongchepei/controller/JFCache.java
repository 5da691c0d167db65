package com.ralrotix.kongchepei.controller;

import com.parse.ParseObject;
import com.parse.ParseUser;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.model.parse.JFObjectProxy;

import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Makes and keeps the model objects. Three maps describe each model interface: its proxy class,
 * its table (null for the user table) and the value of its type column in a shared table. An
 * interface whose proxy is JFAbstractObjectProxy takes the concrete interface from that column.
 */
public class JFCache {
	protected Map mObjIdObjectCache = new HashMap();
	protected Map mClassObjectCache = new HashMap();

	private final Map mInterfaceToImplClazMap;
	private final Map mInterfaceToDBTableMap;
	private final Map mInterfaceToDBObjectTypeColumnMap;

	public JFCache(Map interfaceToImplClazMap, Map interfaceToDBTableMap,
			Map interfaceToDBObjectTypeColumnMap) {
		mInterfaceToImplClazMap = interfaceToImplClazMap;
		mInterfaceToDBTableMap = interfaceToDBTableMap;
		mInterfaceToDBObjectTypeColumnMap = interfaceToDBObjectTypeColumnMap;
	}

	public String interfaceToDBTable(Class interfaceClaz) {
		return (String) mInterfaceToDBTableMap.get(interfaceClaz);
	}

	/** The value of the type column that marks rows of this interface, or null. */
	public String interfaceToTypeValue(Class interfaceClaz) {
		return (String) mInterfaceToDBObjectTypeColumnMap.get(interfaceClaz);
	}

	/** The interface whose rows in the table (null: users) carry this type value. */
	public Class typeToInterface(String table, String typeValue) {
		Iterator it = mInterfaceToDBObjectTypeColumnMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			Object entryTable = mInterfaceToDBTableMap.get(entry.getKey());
			if (typeValue != null && typeValue.equals(entry.getValue())
					&& (table == null ? entryTable == null : table.equals(entryTable))) {
				return (Class) entry.getKey();
			}
		}
		return null;
	}

	public Class implToInterface(Class implClaz) {
		Iterator it = mInterfaceToImplClazMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			if (entry.getValue() == implClaz) {
				return (Class) entry.getKey();
			}
		}
		return null;
	}

	/** A new, unsaved object of the interface. */
	protected JFObject _createObjectForClassType(Class interfaceClaz) {
		String table = interfaceToDBTable(interfaceClaz);
		ParseObject parseObject = table == null ? new ParseUser() : ParseObject.create(table);
		String type = interfaceToTypeValue(interfaceClaz);
		if (type != null) {
			parseObject.put(JFObject.CommonProps.type.toString(), type);
		}
		return _createObject(interfaceClaz, parseObject);
	}

	protected JFObject _createObject(Class interfaceClaz, ParseObject parseObject) {
		Class concrete = concreteInterface(interfaceClaz,
				parseObject.has(JFObject.CommonProps.type.toString())
						? parseObject.getString(JFObject.CommonProps.type.toString()) : null);
		try {
			JFObjectProxy proxy = (JFObjectProxy) ((Class) mInterfaceToImplClazMap.get(concrete))
					.newInstance();
			proxy.setParseObject(parseObject);
			return (JFObject) proxy;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("No proxy for " + concrete, e);
		}
	}

	/** An object made from its JSON form (as in a push): objectId and plain values. */
	protected JFObject _createObject(Class interfaceClaz, JSONObject json) {
		Class concrete = concreteInterface(interfaceClaz,
				json.optString(JFObject.CommonProps.type.toString(), null));
		String table = interfaceToDBTable(concrete);
		String objectId = json.optString(JFObject.CommonProps.objectId.toString(), null);
		ParseObject parseObject = ParseObject.createWithoutData(table == null ? "_User" : table,
				objectId);
		Iterator keys = json.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			if (!key.equals(JFObject.CommonProps.objectId.toString()) && !key.equals("createdAt")
					&& !key.equals("updatedAt") && !json.isNull(key)) {
				parseObject.put(key, json.opt(key));
			}
		}
		return _createObject(concrete, parseObject);
	}

	/** The one object of the interface that is shared in the app (made on first use). */
	protected JFObject _getObject(Class interfaceClaz) {
		JFObject object = (JFObject) mClassObjectCache.get(interfaceClaz);
		if (object == null) {
			object = _createObjectForClassType(interfaceClaz);
			mClassObjectCache.put(interfaceClaz, object);
		}
		return object;
	}

	// An interface whose proxy is abstract takes the interface of the row's type instead
	private Class concreteInterface(Class interfaceClaz, String typeValue) {
		Class impl = (Class) mInterfaceToImplClazMap.get(interfaceClaz);
		if (impl != null && !Modifier.isAbstract(impl.getModifiers())) {
			return interfaceClaz;
		}
		Class concrete = typeToInterface(interfaceToDBTable(interfaceClaz), typeValue);
		if (concrete == null) {
			throw new IllegalArgumentException("No model class for " + interfaceClaz.getName()
					+ " of type " + typeValue);
		}
		return concrete;
	}
}
