/*
 * Stores user action records in the userAction table and reads them back, per uk, as JSON stat
 * events. Every public method holds the shared mSyncLock from DBBase while it runs, so inserts,
 * counts, reads and deletes on this table do not interleave with each other. Reading goes through
 * UserActionParse: getUserAction queries up to 200 rows for one uk in ascending _ID order. The
 * parser turns each row into an event object and tracks the largest _ID. That id can then be
 * passed to deleteUserAction to remove the batch once it has been handled.
 */
package com.baidu.sumeru.implugin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Pair;

import com.baidu.sumeru.implugin.db.TableDefine.UserActionColumns;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBUserManager extends DBBase {
	/**
	 * Single instance shared by every caller, created lazily in getInstance under mSyncLock.
	 */
	private static DBUserManager mInstance = null;

	/**
	 * Collects one cursor's rows into a single batch; result stays null unless parseCursor gets a
	 * non-null cursor and finishes without a JSONException.
	 */
	class UserActionParse implements CursorParse {

		Pair<Long, JSONArray> result = null;

		@Override
		public void parseCursor(Cursor cursor) {
			if (cursor == null) {
				return;
			}

			// Starts below any AUTOINCREMENT id, so an empty cursor yields the pair (-1, empty
			// array), and deleting up to -1 removes nothing.
			long maxId = -1;// DBBase 锁保护， 此处同步

			JSONArray actionArray = null;
			try {
				actionArray = new JSONArray();
				while (cursor.moveToNext()) {
					JSONObject root = new JSONObject();
					JSONObject data = new JSONObject();

					long rowId = cursor.getLong(cursor
							.getColumnIndex(BaseColumns._ID));
					long uk = cursor.getLong(cursor
							.getColumnIndex(UserActionColumns.COLUMN_UK));
					String action = cursor.getString(cursor
							.getColumnIndex(UserActionColumns.COLUMN_ACTOIN));
					long timer = cursor.getLong(cursor
							.getColumnIndex(UserActionColumns.COLUMN_TIMER));
					long zhidaId = cursor.getLong(cursor
							.getColumnIndex(UserActionColumns.CLOUMN_ZHIDAID));
					long toUk = cursor.getLong(cursor
							.getColumnIndex(UserActionColumns.COLUMN_TO_UK));
					long groupId = cursor.getLong(cursor
							.getColumnIndex(UserActionColumns.COLUMN_TO_GROUP));
					String sdkVersion = cursor.getString(cursor
							.getColumnIndex(UserActionColumns.COLUMN_SDK_VERSION));

					data.put("uk", uk);
					data.put("key", action);

					// Optional targets are written only when positive, so a row with toUk 0
					// produces no to_uk key at all.
					if (toUk > 0) {
						data.put("to_uk", toUk);

					}

					if (zhidaId > 0) {
						data.put("zdh_id", zhidaId);
					}

					if (groupId > 0) {
						data.put("group_id", groupId);
					}

					data.put("sdk_version", sdkVersion);

					// For example, a row with uk 7, action "open", timer 1000 and all targets 0
					// becomes
					// {"data":{"uk":7,"key":"open","sdk_version":...},"ts":1000,"type":"stat"}.
					root.put("data", data);
					root.put("ts", timer);
					root.put("type", "stat");

					// The comparison keeps the true maximum whatever order the rows arrive in;
					// under the ascending sort this is the last row's id.
					if (rowId > maxId) {
						maxId = rowId;
					}
					actionArray.put(root);
				}
			} catch (JSONException e) {
				// Any JSON failure drops the whole batch rather than returning a partial array, so
				// result stays null.
				actionArray = null;
				e.printStackTrace();
			}

			if (actionArray != null) {
				result = new Pair<Long, JSONArray>(maxId, actionArray);// DBBase
																		// 锁保护，
																		// 此处同步

			}

		}

		/**
		 * Generic accessor required by CursorParse; getResult_2 returns the same pair with its
		 * type.
		 */
		@Override
		public Object getResult() {
			return getResult_2();
		}

		public Pair<Long, JSONArray> getResult_2() {
			return result;
		}

	}

	private DBUserManager(Context context) {
		setContext(context);
	}

	/**
	 * The context from the first call is kept; contexts passed in later calls are ignored once the
	 * instance exists.
	 */
	public static DBUserManager getInstance(Context context) {
		synchronized (mSyncLock) {
			if (mInstance != null) {
			} else {
				mInstance = new DBUserManager(context);
			}

			return mInstance;
		}
	}

	/**
	 * Removes every row of the action table for all uks; closeDatabase runs only when a database
	 * was actually opened.
	 */
	public void cleanAllData() {
		synchronized (mSyncLock) {
			SQLiteDatabase db = openDatabase();
			try {
				if (db != null) {
					db.delete(TableDefine.DB_TABLE_USER_ACTION, null, null);
				}
			} finally {
				if (db != null) {
					closeDatabase();
				}
			}
		}
	}

	/**
	 * 获取用户行为记录的条目数量
	 */
	public long countUserAction(Long uk) {
		synchronized (mSyncLock) {

			String selection = UserActionColumns.COLUMN_UK + " =? ";
			String[] selectionArgs = new String[] { String.valueOf(uk) };
			long count = queryCount(TableDefine.DB_TABLE_USER_ACTION, null,
					selection, selectionArgs);
			return count;
		}

	}

	/**
	 * Returns true only when insert reports a value above zero.
	 */
	public boolean addUserAction(Long uk, String action, long toUid,
			long zhiDaId, long time, long groupId, String sdkVersion) {
		synchronized (mSyncLock) {
			ContentValues values = new ContentValues();
			values.put(UserActionColumns.COLUMN_UK, uk);
			values.put(UserActionColumns.CLOUMN_ZHIDAID, zhiDaId);
			values.put(UserActionColumns.COLUMN_ACTOIN, action);
			values.put(UserActionColumns.COLUMN_TIMER, time);
			values.put(UserActionColumns.COLUMN_TO_UK, toUid);
			values.put(UserActionColumns.COLUMN_TO_GROUP, groupId);
			values.put(UserActionColumns.COLUMN_SDK_VERSION, sdkVersion);

			return insert(TableDefine.DB_TABLE_USER_ACTION, values) > 0;
		}

	}

	/**
	 * Deletes every row with _ID at or below rowid, whatever its uk, and returns the count
	 * reported by delete.
	 */
	public int deleteUserAction(long rowid) {
		synchronized (mSyncLock) {
			String whereClause = BaseColumns._ID + " <=?";
			String[] whereArgs = new String[] { String.valueOf(rowid) };
			return delete(TableDefine.DB_TABLE_USER_ACTION, whereClause,
					whereArgs);

		}
	}

	/**
	 * Same cut-off limited to one uk; with maxId 57 from getUserAction it removes that uk's rows
	 * with _ID up to 57, which under the ascending sort and AUTOINCREMENT are the rows just
	 * returned.
	 */
	public int deleteUserAction(long rowid, long uk) {
		synchronized (mSyncLock) {
			String whereClause = UserActionColumns.COLUMN_UK + " =? AND "
					+ BaseColumns._ID + " <=?";
			String[] whereArgs = new String[] { String.valueOf(uk),
					String.valueOf(rowid) };
			return delete(TableDefine.DB_TABLE_USER_ACTION, whereClause,
					whereArgs);

		}
	}

	public Pair<Long, JSONArray> getUserAction(long uk) {
		synchronized (mSyncLock) {

			UserActionParse parse = new UserActionParse();
			String selection = UserActionColumns.COLUMN_UK + " =? ";
			String sortBy = BaseColumns._ID + " asc ";
			String[] selectionArgs = new String[] { String.valueOf(uk) };
			// The limit of 200 with ascending _ID returns the oldest 200 rows of that uk, so
			// repeated read-then-delete cycles drain the table in insertion order.
			query(TableDefine.DB_TABLE_USER_ACTION, null, selection,
					selectionArgs, null, null, sortBy, " 200 ", parse);
			// May be null when the parser produced no result.
			Pair<Long, JSONArray> resPair = parse.getResult_2();

			return resPair;
		}
	}

}
