/*
 * Defines the database name and version and the schema of its two tables, userAction and userMenu,
 * as column-name constants and CREATE TABLE statements that IMDatabase executes. DBUserManager
 * builds its queries and JSON from the same userAction constants.
 */
package com.baidu.sumeru.implugin.db;

import android.provider.BaseColumns;

/**
 *
 * 此类定义了客户端本地数据库的表结构
 */
public class TableDefine {

    public static final String DB_NAME_PREFIX = "bdimplugin";
    /**
     * Raising this value makes IMDatabase's helper drop and recreate both tables, wiping stored
     * rows.
     */
    public static final int DB_VERSION = 4;

    public static final String DB_TABLE_USER_ACTION = "userAction";
    /**
     * AUTOINCREMENT keeps _ID values rising and never reused, which the _ID cut-off in
     * deleteUserAction relies on to remove only rows already read. Under SQLite affinity rules the
     * LONG columns get NUMERIC affinity, which stores whole numbers as integers.
     */
    public static final String SQL_CREATE_TABLE_USER_ACTION = "CREATE TABLE " + DB_TABLE_USER_ACTION + "("
            + BaseColumns._ID + " INTEGER " + " PRIMARY KEY" + " AUTOINCREMENT" + ", "
            + TableDefine.UserActionColumns.COLUMN_UK + " LONG, " + TableDefine.UserActionColumns.CLOUMN_ZHIDAID
            + " LONG, " + TableDefine.UserActionColumns.COLUMN_ACTOIN + " TEXT, "
            + TableDefine.UserActionColumns.COLUMN_TIMER + " LONG, "
            + TableDefine.UserActionColumns.COLUMN_TO_GROUP + " LONG, "
            + TableDefine.UserActionColumns.COLUMN_SDK_VERSION + " TEXT, "
            + TableDefine.UserActionColumns.COLUMN_TO_UK + " LONG" + ");";

    public static final String DB_TABLE_USER_MENU = "userMenu";
    public static final String SQL_CREATE_TABLE_USER_MEUN = "CREATE TABLE " + DB_TABLE_USER_MENU + "("
            + BaseColumns._ID + " INTEGER " + " PRIMARY KEY" + " AUTOINCREMENT" + ", "
            + TableDefine.MenuColumns.COLUMN_UK + " LONG, " + TableDefine.MenuColumns.COLUMN_APPID
            + " LONG, " + TableDefine.MenuColumns.COLUMN_JSON + " TEXT" + ");";

    public static final class UserActionColumns implements BaseColumns {
        public static final String COLUMN_UK = "uk";
        /**
         * Stored in a column named appid; DBUserManager emits it under the JSON key zdh_id.
         */
        public static final String CLOUMN_ZHIDAID = "appid";
        public static final String COLUMN_ACTOIN = "action";
        public static final String COLUMN_TIMER = "timer";
        public static final String COLUMN_TO_UK = "toUk";
        public static final String COLUMN_TO_GROUP = "groupid";
        public static final String COLUMN_SDK_VERSION = "sdkversion";
    }

    /**
     * Columns of the userMenu table: uk and appid are LONG, json is TEXT.
     */
    public static final class MenuColumns implements BaseColumns {
        public static final String COLUMN_UK = "uk";
        public static final String COLUMN_APPID = "appid";
        public static final String COLUMN_JSON = "json";
    }
}
