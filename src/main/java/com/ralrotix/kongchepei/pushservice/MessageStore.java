/*
 * Keeps push messages on the device in one SQLite table keyed by message id, with type and state
 * stored by enum name beside the raw JSON. Messages enter through addMessage and come back through
 * read, which rebuilds each from its JSON and state column; markRead and setMessageState change
 * only that column, and queries return the newest first.
 */
package com.ralrotix.kongchepei.pushservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.filter.JFPushMessageFilter;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The push messages kept on the device (SQLite): each message's JSON, type and state; newest
 * first.
 */
public class MessageStore extends SQLiteOpenHelper {
	private static final String TABLE = "message";

	MessageStore(Context context) {
		// Schema version 1; onCreate builds the table when the database file is new.
		super(context, "push_messages.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE
				+ " (id TEXT PRIMARY KEY, type TEXT NOT NULL, state TEXT NOT NULL, data TEXT NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Keeps a new message; one already kept under its id stays as it is. */
	void addMessage(PushMessage message) {
		ContentValues values = new ContentValues();
		values.put("id", message.getMessageId());
		values.put("type", message.getMessageType().toString());
		values.put("state", message.getMessageState().toString());
		values.put("data", message.getData().toString());
		// CONFLICT_IGNORE skips a push whose id is already kept, so a repeated delivery keeps the
		// stored state rather than turning unread again.
		getWritableDatabase().insertWithOnConflict(TABLE, null, values,
				SQLiteDatabase.CONFLICT_IGNORE);
	}

	/** The message kept under the id; IllegalArgumentException when there is none. */
	public PushMessage getMessage(String messageId) {
		// Columns in the order read expects: data first, then state.
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT data, state FROM " + TABLE + " WHERE id = ?", new String[] { messageId });
		try {
			if (!cursor.moveToFirst()) {
				throw new IllegalArgumentException("No push message " + messageId);
			}
			return read(cursor);
		} finally {
			cursor.close();
		}
	}

	/**
	 * The messages of the filter's type and states (any, when unset), newest first, by the
	 * filter's page.
	 */
	public List findMessages(JFPushMessageFilter filter) {
		// WHERE 1 is always true, so every filter below can be appended with AND.
		StringBuilder sql = new StringBuilder("SELECT data, state FROM " + TABLE + " WHERE 1");
		List<String> args = new ArrayList<String>();
		if (filter.getMessageType() != null) {
			sql.append(" AND type = ?");
			args.add(filter.getMessageType().toString());
		}
		if (!filter.getMessageStates().isEmpty()) {
			StringBuilder marks = new StringBuilder();
			for (MessageState state : filter.getMessageStates()) {
				// One placeholder per state: two states give state IN (?, ?).
				marks.append(marks.length() == 0 ? "?" : ", ?");
				args.add(state.toString());
			}
			sql.append(" AND state IN (" + marks + ")");
		}
		// Descending rowid puts later inserts first.
		sql.append(" ORDER BY rowid DESC");
		if (filter.getNumberOfResults() > 0) {
			sql.append(" LIMIT ? OFFSET ?");
			args.add(String.valueOf(filter.getNumberOfResults()));
			// Skip counts pages, not rows: skip 2 with 20 results gives OFFSET 40, rows 41 to 60.
			// With no positive result count the whole list comes back and skip is unused.
			args.add(String.valueOf(filter.getSkip() * filter.getNumberOfResults()));
		}
		List result = new ArrayList();
		Cursor cursor = getReadableDatabase().rawQuery(sql.toString(),
				args.toArray(new String[args.size()]));
		try {
			while (cursor.moveToNext()) {
				result.add(read(cursor));
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	/** findMessages, handed to the listener. */
	public void queryMessages(JFPushMessageFilter filter, JFQueryResultListener listener) {
		// The query runs on the caller's thread and the listener is called before this returns.
		listener.onQueryResult(findMessages(filter));
	}

	/** An unread message becomes read. */
	public void markRead(String messageId) {
		ContentValues values = new ContentValues();
		values.put("state", MessageState.Read.toString());
		// The state condition leaves read or processed messages untouched, so a processed one
		// never falls back to read.
		getWritableDatabase().update(TABLE, values, "id = ? AND state = ?",
				new String[] { messageId, MessageState.Unread.toString() });
	}

	public void setMessageState(String messageId, MessageState state) {
		ContentValues values = new ContentValues();
		values.put("state", state.toString());
		// Unlike markRead, this overwrites any state.
		getWritableDatabase().update(TABLE, values, "id = ?", new String[] { messageId });
	}

	public void removeMessage(String messageId) {
		getWritableDatabase().delete(TABLE, "id = ?", new String[] { messageId });
	}

	/**
	 * The number of unread freight pushes; invitations are counted apart, until answered
	 * (JFUserDriver.getLogisticGroupInvitationNotifications).
	 */
	public int getUnreadCount() {
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE,
				"type = ? AND state = ?", new String[] { JFPushMessageType.PublishFreight.toString(),
						MessageState.Unread.toString() });
	}

	private static PushMessage read(Cursor cursor) {
		try {
			// The state comes from its column, not the JSON, since only the column is updated; bad
			// JSON becomes an unchecked IllegalStateException.
			return PushMessage.fromJSON(new JSONObject(cursor.getString(0)),
					MessageState.valueOf(cursor.getString(1)));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
