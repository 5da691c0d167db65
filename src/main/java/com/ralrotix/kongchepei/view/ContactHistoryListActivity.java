/*
 * Lists the current login user's phone contacts through the BaseListActivity hooks. onCreate sets
 * up the header and calls select. loadData asks the user object for its phone contacts and passes
 * the answer to the listener it is given. bindItem fills the three column views of each row. A tap
 * passes the contact's user id, its model interface and the call count to
 * ContactHistoryDetailActivity.
 */
package com.ralrotix.kongchepei.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.common.JFPhoneContact;

import java.text.SimpleDateFormat;

/**
 * The people the driver has phone calls with, the latest call first; a row opens the calls with
 * that person (ContactHistoryDetailActivity).
 */
public class ContactHistoryListActivity extends BaseListActivity {
	/**
	 * These are handed to RowViewHolder for each new row (see ListRowAdapter), and bindItem looks
	 * up exactly these three ids, so a new column needs its id both here and in
	 * contact_history_item.
	 */
	private final Integer[] columnIds = {
		R.id.contact_name,
		R.id.contact_calls,
		R.id.contact_last_time,
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(R.string.screens_contact_history_title);
		pulldownMenu.setVisibility(View.INVISIBLE);
		// All contacts come in one answer
		setLoadMoreEnabled(false);
		select();
	}

	@Override
	protected void loadData(JFQueryResultListener listener) {
		JFUserFactory.getInstance().getCurrentLoginUser().queryPhoneContacts(listener);
	}

	@Override
	protected int getItemLayoutId() {
		return R.layout.contact_history_item;
	}

	@Override
	protected Integer[] getColumnIds() {
		return columnIds;
	}

	/**
	 * Items are JFPhoneContact, as the contact query returns them; a null last call time shows as
	 * an empty cell rather than a date.
	 */
	@Override
	protected void bindItem(RowViewHolder holder, int position, Object item) {
		JFPhoneContact contact = (JFPhoneContact) item;
		SparseArray<View> views = holder.getViews();
		// A shipper is named by the company, when it has one
		String name = contact.getUser().getMobileNo();
		if (contact.getUser() instanceof JFUserShipper) {
			String company = ((JFUserShipper) contact.getUser()).getCompanyName();
			// An empty or null company name falls back to the mobile number, so a shipper with no
			// company shows the same way as any other user.
			name = TextUtils.isEmpty(company) ? name : company;
		}
		((TextView) views.get(R.id.contact_name)).setText(name);
		((TextView) views.get(R.id.contact_calls)).setText(
				getString(R.string.screens_contact_calls, contact.getCallCount()));
		((TextView) views.get(R.id.contact_last_time)).setText(
				contact.getLastCallTime() == null ? ""
						: new SimpleDateFormat("yyyy.MM.dd HH:mm").format(contact.getLastCallTime()));
	}

	@Override
	protected void onItemClick(AdapterView parent, View view, int position, long id) {
		JFPhoneContact contact = (JFPhoneContact) parent.getItemAtPosition(position);
		JFUser user = contact.getUser();
		Intent intent = new Intent(this, ContactHistoryDetailActivity.class);
		intent.putExtra("objectId", user.getObjectId());
		// implToInterface maps the user's implementation class to its model interface, which the
		// detail screen receives as objectClass along with the object id.
		intent.putExtra("objectClass", JFObjectFactory.getInstance().implToInterface(user.getClass()));
		intent.putExtra("count", contact.getCallCount());
		startActivity(intent);
	}
}
