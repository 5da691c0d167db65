/*
 * Shows the phone call records between the current user and one contact as a list, with a button
 * that calls that contact. onCreate reads the contact's object id and class from the intent and
 * fetches the contact, and calls select() only once the fetch succeeds. loadData, bindCallRecord
 * and queryNextPage all read contactUser, so they depend on that fetch having finished. Each
 * record becomes a row showing the call's direction, the caller's location, its date and time, and
 * its duration.
 */
package com.ralrotix.kongchepei.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.filter.JFPhoneRecordFilter;
import com.ralrotix.kongchepei.model.pushmessage.JFPhoneCallRecord;

import java.text.SimpleDateFormat;
import java.util.List;

public class ContactHistoryDetailActivity extends BaseListActivity {
	/**
	 * Row view ids passed to the base list through getColumnIds. bindCallRecord looks up each one
	 * in the holder's views.
	 */
	private final Integer[] detailViewIds = new Integer[] { R.id.calldir,
			R.id.callloc, R.id.date_detail_content, R.id.time_detail_content,
			R.id.call_length };
	JFPhoneRecordFilter recordFilter;
	int recordCount = 0;
	/**
	 * Set by the fetch in onCreate and null until it returns.
	 */
	JFUser contactUser;

	@Override
	protected void onItemClick(AdapterView parent, View view, int position,
			long id) {
	}

	@Override
	protected void loadData(final JFQueryResultListener listener) {
		// Re-reads count from the intent and builds a new filter on each load.
		mMainHandler.post(new Runnable() {

			@Override
			public void run() {
				recordCount = getIntent().getIntExtra("count", 0);
				recordFilter = new JFPhoneRecordFilter(1, recordCount);
				JFUserFactory
						.getInstance()

						.getCurrentLoginUser()
						.queryPhoneCallRecords(recordFilter, contactUser,
								listener);
			}

		});

	}

	@Override
	protected void bindItem(RowViewHolder holder, int position, Object data) {
		bindCallRecord(holder, position, (JFPhoneCallRecord) data);
	}

	protected void bindCallRecord(RowViewHolder holder, int pos,
			JFPhoneCallRecord data) {
		SparseArray views = holder.getViews();
		TextView locView = (TextView) views.get(R.id.callloc);

		TextView dateView = (TextView) views.get(R.id.date_detail_content);
		TextView timeView = (TextView) views.get(R.id.time_detail_content);
		ImageView directionView = (ImageView) views.get(R.id.calldir);
		TextView callLengthView = (TextView) views.get(R.id.call_length);
		// A record whose callee is this contact gets the from-arrow, and any other record gets the
		// to-arrow.
		if (TextUtils.equals(data.getCalleeObjectId(), contactUser.getObjectId())) {
			directionView.setImageResource(R.drawable.ic_from_arrow);
		} else {
			directionView.setImageResource(R.drawable.ic_to_arrow);
		}

		dateView.setText(new SimpleDateFormat("yyyy年MM月dd日")
				.format(data.getBeginningTime()));

		timeView.setText(new SimpleDateFormat("HH:mm:ss")
				.format(data.getBeginningTime()));

		int length = data.getLengthInSeconds();
		String lengthString = "";

		// Builds the duration from hours, minutes and seconds. 3725 s gives 5 s, then 62 min,
		// shown as 2 min, then 1 h, so "1小时2分钟5秒". Hours appear only when minutes are non-zero,
		// and zero parts in between are kept, so 3600 s gives "1小时0分钟0秒".
		lengthString = length % 60 + "秒";

		int minutes = length / 60;
		if (minutes > 0) {
			lengthString = minutes % 60 + "分钟" + lengthString;
			int hours = length / 3600;
			if (hours > 0) {
				lengthString = hours + "小时" + lengthString;
			}
		}

		callLengthView.setText(lengthString);

		// An empty location leaves the view's text unchanged.
		if (!TextUtils.isEmpty(data.getCallerLocation()))
			locView.setText(data.getCallerLocation());

	}

	@Override
	protected void queryNextPage(JFQueryResultListener listener) {
		// Does nothing until loadData has created the filter. Each call advances that same
		// filter's skip.
		if (recordFilter != null) {
			JFUserFactory
					.getInstance()

					.getCurrentLoginUser()
					.queryPhoneCallRecords(
							(JFPhoneRecordFilter) recordFilter.increaseSkip(),
							contactUser, listener);
		}
	}

	@Override
	protected Integer[] getColumnIds() {
		return detailViewIds;
	}

	@Override
	protected int getItemLayoutId() {
		return R.layout.contact_time_detail_item;
	}

	@Override
	public int getLayoutId() {
		return R.layout.contact_history_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(R.string.contact_call_detail);
		pulldownMenu.setVisibility(View.INVISIBLE);

		ImageView infoIcon = (ImageView) findViewById(R.id.info_icon);
		ImageView freightIcon = (ImageView) findViewById(R.id.freight_icon);
		TextView dateView = (TextView) findViewById(R.id.date_view);

		infoIcon.setImageResource(R.drawable.bt_make_call_no_text);

		dateView.setVisibility(View.GONE);
		// Load-more is switched off for this list.
		setLoadMoreEnabled(false);

		infoIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any failure to start the call, such as a contact that has not loaded yet, closes
				// the screen.
				try {
					Intent intent = new Intent(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel://" + contactUser.getMobileNo()));
					ContactHistoryDetailActivity.this.startActivity(intent);
				} catch (Exception e) {
					finish();
				}
			}
		});

		recordCount = getIntent().getIntExtra("count", 0);
		String contactId = getIntent().getStringExtra("objectId");
		// Without a contact id there is nothing to show, so the screen closes.
		if (TextUtils.isEmpty(contactId)) {
			finish();
		} else {
			Class objClass = (Class) getIntent().getSerializableExtra(
					"objectClass");
			if (objClass == null) {
				finish();
			}

			createDialog();
			JFObjectFactory.getInstance().fetchObject(objClass,
					new String[] { contactId }, new JFQueryResultListener() {

						@Override
						public void onQueryFailed(JFException e) {
							cancelDialog();
						}

						@Override
						public void onQueryResult(List objects) {
							// An empty result leaves contactUser null, and select() is not called.
							if (objects != null && objects.size() > 0) {
								contactUser = (JFUser) objects.get(0);
								select();
							}

							cancelDialog();
						}

					});
		}
	}

}
