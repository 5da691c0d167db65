/*
 * Turns this user's call records into one contact per other party. The records must arrive newest
 * first with both Caller and Callee included, as queryPhoneContacts sets up. A LinkedHashMap keeps
 * the parties in the order they first appear, which is therefore by latest call. Each contact gets
 * the other user as a model object, the number of calls with them and the start time of the newest
 * call. For example, calls with A at t3, B at t2 and A at t1 give A (2, t3) then B (1, t2). Errors
 * go to the listener's failure method.
 */
package com.ralrotix.kongchepei.model.parse;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.common.JFPhoneContact;
import com.ralrotix.kongchepei.model.pushmessage.JFPhoneCallRecord;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Groups the user's calls, newest first, by the other party
class PhoneContactsCallback implements FindCallback<ParseObject> {
	final String userObjectId;
	final JFQueryResultListener listener;

	PhoneContactsCallback(String userObjectId, JFQueryResultListener listener) {
		this.userObjectId = userObjectId;
		this.listener = listener;
	}

	@Override
	public void done(List<ParseObject> objects, ParseException e) {
		if (e != null) {
			listener.onQueryFailed(JFException.getException(e));
			return;
		}
		// The map's insertion order is the order of each party's newest call, because the rows
		// come in newest first.
		Map<String, List<ParseObject>> callsByContact = new LinkedHashMap<String, List<ParseObject>>();
		for (ParseObject call : objects) {
			String otherId = otherParty(call).getObjectId();
			if (!callsByContact.containsKey(otherId)) {
				callsByContact.put(otherId, new ArrayList<ParseObject>());
			}
			callsByContact.get(otherId).add(call);
		}
		List<JFPhoneContact> contacts = new ArrayList<JFPhoneContact>();
		for (List<ParseObject> calls : callsByContact.values()) {
			// The first call in each list is the newest, so its BeginAt is the last contact time.
			ParseObject last = calls.get(0);
			JFUser user = (JFUser) JFObjectFactory.getInstance().getJFObject(JFUser.class,
					otherParty(last));
			contacts.add(new JFPhoneContact(user, calls.size(), last.getDate(JFPhoneCallRecord.BEGIN_AT)));
		}
		listener.onQueryResult(contacts);
	}

	private ParseObject otherParty(ParseObject call) {
		ParseObject caller = call.getParseObject(JFPhoneCallRecord.CALLER);
		// If this user made the call, the other party is the callee; otherwise it is the caller.
		// The caller pointer must be present, or this throws.
		return userObjectId.equals(caller.getObjectId())
				? call.getParseObject(JFPhoneCallRecord.CALLEE) : caller;
	}
}
