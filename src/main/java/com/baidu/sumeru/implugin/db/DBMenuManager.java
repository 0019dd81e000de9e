/*
 * Saves and loads public-account menus as JSON rows keyed by the signed-in user's uk and the
 * account id. A single instance holds the application context. Both methods are synchronized on
 * it, so a read cannot run in the middle of a write's delete and insert. When the host returns no
 * uk, 0 is used as the key.
 */
package com.baidu.sumeru.implugin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.sumeru.implugin.db.TableDefine.MenuColumns;
import com.baidu.sumeru.implugin.menu.MenuInfo;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;

/**
 * Keeps each public account's menu (its JSON) for the signed-in user in the userMenu table.
 */
public class DBMenuManager {
    private static final String TAG = DBMenuManager.class.getSimpleName();
    private static DBMenuManager mInstance = null;
    private final Context mContext;

    private DBMenuManager(Context context) {
        // The application context is kept so the singleton holds no activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static synchronized DBMenuManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DBMenuManager(context);
        }
        return mInstance;
    }

    /**
     * Returned as a string because the selection arguments are strings; a null uk gives "0".
     */
    private String myUk() {
        Long uk = PluginHostFactory.getInstance().getUK(mContext);
        return String.valueOf(uk == null ? 0 : uk);
    }

    /**
     * The stored menu of the account, or null when none is stored.
     */
    public synchronized MenuInfo getMenu(long paId) {
        // A missing database gives the same null as a missing row.
        SQLiteDatabase db = IMDatabase.getReadableDb(mContext);
        if (db == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = db.query(TableDefine.DB_TABLE_USER_MENU, new String[] {MenuColumns.COLUMN_JSON},
                    MenuColumns.COLUMN_UK + " = ? AND " + MenuColumns.COLUMN_APPID + " = ?",
                    new String[] {myUk(), String.valueOf(paId)}, null, null, null);
            // Only the first matching row is parsed; a parse or query exception is logged and null
            // is returned.
            if (cursor.moveToFirst()) {
                return MenuInfo.getIMMenu(cursor.getString(0));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getMenu", e);
        } finally {
            // Runs on every path, including the early return from inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Replaces the stored menu of the menu's account with this one.
     */
    public synchronized void updateMenu(MenuInfo menu) {
        // The writable database is opened with the name prefix and the menu's account id.
        SQLiteDatabase db = IMDatabase.getWritableDb(mContext, TableDefine.DB_NAME_PREFIX, menu.getPaId());
        if (db == null) {
            return;
        }
        // Read once so the delete and the insert use the same key.
        String uk = myUk();
        try {
            // Any exception before setTransactionSuccessful leaves the transaction unmarked, so
            // endTransaction rolls back the delete and the old menu stays.
            db.beginTransaction();
            db.delete(TableDefine.DB_TABLE_USER_MENU,
                    MenuColumns.COLUMN_UK + " = ? AND " + MenuColumns.COLUMN_APPID + " = ?",
                    new String[] {uk, String.valueOf(menu.getPaId())});
            ContentValues values = new ContentValues();
            // Parsed back to a number so the stored uk compares equal with the query argument.
            values.put(MenuColumns.COLUMN_UK, Long.parseLong(uk));
            values.put(MenuColumns.COLUMN_APPID, menu.getPaId());
            values.put(MenuColumns.COLUMN_JSON, menu.getJson());
            db.insert(TableDefine.DB_TABLE_USER_MENU, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.e(TAG, "updateMenu", e);
        } finally {
            // Commits only when the transaction was marked successful; otherwise it rolls back.
            db.endTransaction();
        }
    }
}
