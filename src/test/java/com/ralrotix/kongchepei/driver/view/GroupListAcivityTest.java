/*
 * Exercises the driver's logistics-group list, fed by InviteD2L pushes. group() saves LGroup rows
 * whose service phones hold a dispatcher's objectId, invite() builds the push JSON, and
 * signUpDispatcher makes that dispatcher's row publicly readable. The test accepts one invite
 * through the dialog the list raises and another through its row button, then checks the joined
 * groups on the server and on screen. It then opens a group's detail, about and promise screens
 * and places a call. Finally it delivers a third invite through newIntent to the open list.
 */
package com.ralrotix.kongchepei.driver.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseACL;
import com.parse.ParseObject;
import com.parse.ParseReset;
import com.parse.ParseUser;
import com.ralrotix.kongchepei.Outcome;
import com.ralrotix.kongchepei.TestSupport;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.driver.R;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.parse.JFLogisticGroupProxy;
import com.ralrotix.kongchepei.model.parse.JFObjectProxy;
import com.ralrotix.kongchepei.model.parse.JFUserProxy;
import com.ralrotix.kongchepei.view.LogisticgroupAboutActivity;
import com.ralrotix.kongchepei.view.LogisticgroupDetailActivity;
import com.ralrotix.kongchepei.view.LogisticgroupPromiseActivity;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GroupListAcivityTest {
	@Rule
	public ParseReset parse = new ParseReset();

	@Test
	public void invitesAcceptedByRowAndByDialogMakeGroupsThatOpenAndCall() throws Exception {
		String dispatcherPhone = TestSupport.freshPhone();
		JFUser dispatcher = signUpDispatcher(dispatcherPhone);
		JFUserDriver driver = Outcome.signUpDriver(TestSupport.freshPhone());
		ParseObject byRow = group("顺达物流", dispatcher);
		ParseObject byDialog = group("远通货运", dispatcher);
		TestSupport.sendPush(invite(byRow));
		// The first push also starts the list screen; that intent is discarded so that the next
		// one read belongs to the second push.
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The second invite's push opens the list, which asks about it at once
		TestSupport.sendPush(invite(byDialog));
		Intent pushed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<GroupListAcivity> opened = Robolectric.buildActivity(GroupListAcivity.class, pushed).setup();
		GroupListAcivity list = opened.get();
		ListView rows = (ListView) list.findViewById(R.id.group_list_view);
		// Both invites are listed as rows before the dialog is answered.
		TestSupport.waitFor("the invites", () -> rows.getChildCount() == 2);
		// OK on the latest dialog accepts the invite the list asked about on opening, which is
		// byDialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_ok).performClick();
		// After that accept, one group is joined and one invite is left, and there are still two
		// rows: one for the group and one for the invite.
		TestSupport.waitFor("the group joined by the dialog", () -> list.joinedGroups.size() == 1
				&& list.invitationMessages.size() == 1 && rows.getChildCount() == 2);
		// The invite comes first; the joined group's row, recycled for it, keeps no score
		View joinedRow = rows.getAdapter().getView(1, null, rows);
		View inviteRow = rows.getAdapter().getView(0, joinedRow, rows);
		// The recycled invite row's credit_score container must hold no children left from the
		// group row.
		assertEquals(0, ((ViewGroup) inviteRow.findViewById(R.id.credit_score)).getChildCount());
		// The accept button on row 0, the remaining invite, joins byRow.
		rows.getChildAt(0).findViewById(R.id.btn_accept).performClick();

		TestSupport.waitFor("both groups joined", () -> list.joinedGroups.size() == 2
				&& list.invitationMessages.isEmpty() && rows.getChildCount() == 2);
		Outcome mine = new Outcome();
		// The server side must hold both groups as well, read back through the driver's own fetch.
		driver.fetchMyLogisticGroups(mine);
		assertEquals(2, mine.await().found.size());

		// The order of joinedGroups is not fixed, so byRow's row is 0 when it comes first and 1
		// otherwise.
		int row = ((JFLogisticGroup) list.joinedGroups.get(0)).getObjectId().equals(byRow.getObjectId()) ? 0 : 1;
		rows.performItemClick(rows.getChildAt(row), row, row);
		LogisticgroupDetailActivity detail = Robolectric.buildActivity(LogisticgroupDetailActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("顺达物流", text(detail, R.id.logisticgroup_name_view1));

		detail.findViewById(R.id.driver_detail_view).performClick();
		LogisticgroupAboutActivity about = Robolectric.buildActivity(LogisticgroupAboutActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		// The about and promise texts were saved as the group name plus fixed suffixes by group(),
		// so both screens must show byRow's own.
		assertEquals("顺达物流的介绍", text(about, R.id.id_logisticgroup_description));

		detail.findViewById(R.id.logisticgroup_promise_view).performClick();
		LogisticgroupPromiseActivity promise = Robolectric.buildActivity(
				LogisticgroupPromiseActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals("顺达物流承诺准时发车", text(promise, R.id.id_logisticgroup_promise_content));

		// makeCall is called directly with a null view. Each poll takes the next started activity
		// and discards it unless it is a call to the dispatcher's phone, which the app must find
		// from the objectId saved in the service phones.
		detail.makeCall(null);
		TestSupport.waitFor("the call", () -> {
			Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			return call != null && Intent.ACTION_CALL.equals(call.getAction())
					&& call.getData().toString().equals("tel:" + dispatcherPhone);
		});

		// An invite pushed while the list is open is asked about
		TestSupport.sendPush(invite(group("安达运输", dispatcher)));
		// The push's started intent is handed to the open list through newIntent, as a push
		// arriving while the list is shown.
		opened.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		TestSupport.waitFor("the new invite asked about", () -> {
			// The new dialog must name the third group.
			TextView asked = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_message);
			return asked != null && asked.getText().toString().contains("安达运输");
		});
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The message id is "i" plus the group's objectId, so each group's invite has its own id; the
	 * name is read from the saved row.
	 */
	private static String invite(ParseObject group) {
		return "{\"type\":\"InviteD2L\",\"id\":\"i" + group.getObjectId() + "\",\"group\":{\"objectId\":\""
				+ group.getObjectId() + "\",\"name\":\"" + group.getString(JFLogisticGroupProxy.NAME) + "\"}}";
	}

	/**
	 * Saves a group whose description and promise are the name plus the suffixes the detail
	 * screens are later checked for.
	 */
	private static ParseObject group(String name, JFUser dispatcher) throws Exception {
		ParseObject group = ParseObject.create("LGroup");
		group.put(JFLogisticGroupProxy.NAME, name);
		group.put(JFLogisticGroupProxy.DESCRIPTION, name + "的介绍");
		group.put(JFLogisticGroupProxy.SERVICE_AGREEMENT, name + "承诺准时发车");
		// The service phones hold the dispatcher's objectId rather than a number.
		group.put(JFLogisticGroupProxy.SERVICE_PHONES, Arrays.asList(dispatcher.getObjectId()));
		group.save();
		return group;
	}

	// Readable by all, so the driver may fetch its number
	private static JFUser signUpDispatcher(String phone) throws Exception {
		// A scratch dispatcher is given the phone and username "SP" + phone, then signed up; the
		// callback's result must be success.
		JFUser dispatcher = JFUserFactory.getInstance().createScratchUser(JFUserDispatcher.class);
		dispatcher.setMobileNo(phone);
		((JFUserProxy) dispatcher).setUsername("SP" + phone);
		Outcome signedUp = new Outcome();
		JFUserFactory.getInstance().signUpScratchUser(null, dispatcher, signedUp);
		assertEquals("success", signedUp.await().result);
		// The ACL is owned by the current user, which is the dispatcher just signed up, with
		// public read added.
		ParseACL acl = new ParseACL(ParseUser.getCurrentUser());
		acl.setPublicReadAccess(true);
		((JFObjectProxy) dispatcher).getParseObject().setACL(acl);
		((JFObjectProxy) dispatcher).getParseObject().save();
		return dispatcher;
	}
}
