/*
 * Owns the single SQLiteOpenHelper for the plugin database and hands out writable or readable
 * SQLiteDatabase handles from it. All three static methods are synchronized on the class, so the
 * shared mDbHelper field is created, checked and replaced by one thread at a time. The helper
 * builds both tables when the database is first created and rebuilds them on upgrade. When opening
 * a database fails, the helper is discarded so that the next call builds a fresh one.
 */
package com.baidu.sumeru.implugin.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.baidu.android.imsdk.utils.LogUtils;

import java.io.File;

public class IMDatabase{
	private static DbOpenHelper mDbHelper = null;
	private static class DbOpenHelper extends SQLiteOpenHelper{
            
        public DbOpenHelper(Context context, String name, int version) {
            super(context,name,null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Dropping first lets creation succeed even if either table is already present in the
            // file.
            dropTable(db);
            createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            //没有升级策略
            dropTable(db);
            // Both tables come back empty, so every stored action and menu row is lost on upgrade.
            createTable(db);
        }

        private void dropTable(SQLiteDatabase db) {
            try {
            	db.execSQL("DROP TABLE IF EXISTS " + TableDefine.DB_TABLE_USER_ACTION);
            	db.execSQL("DROP TABLE IF EXISTS " + TableDefine.DB_TABLE_USER_MENU);
            } catch (Exception e) {
                // Errors are only logged, so createTable still runs after a failed drop and
                // neither onCreate nor onUpgrade throws.
                Log.e("IMDatabase", "dropTable:" , e);
            }
        }

        private void createTable(SQLiteDatabase db) {
            try {
                db.execSQL(TableDefine.SQL_CREATE_TABLE_USER_ACTION);
                db.execSQL(TableDefine.SQL_CREATE_TABLE_USER_MEUN);
            } catch (Exception e) {
                // Swallowed as in dropTable, so the open helper still goes on to record the new
                // version.
                Log.e("IMDatabase", "createTable:" , e);
            }
        }
    }
	    
	    
    public synchronized static SQLiteDatabase  getWritableDb(Context context,String name,long owner) {
        SQLiteDatabase db = null;
        DbOpenHelper dbHelper = getDBOpenHelper(context);
        if (dbHelper == null) {
            return null;
        }
        try {
            db = dbHelper.getWritableDatabase();
        } catch (SQLException e) {
            // Clearing the shared helper makes the next call construct a new one instead of
            // reusing one that failed to open; this call returns null.
            mDbHelper = null;
            e.printStackTrace();
        }

        return db;
    }

    public synchronized static SQLiteDatabase  getReadableDb(Context context){
        SQLiteDatabase db = null;
        DbOpenHelper dbHelper = getDBOpenHelper(context);
        if (dbHelper == null) {
            return null;
        }
        try {
            db = dbHelper.getReadableDatabase();
        } catch (SQLException e) {
            mDbHelper = null;
            e.printStackTrace();
        }
        
        return db;
    }

    private synchronized static DbOpenHelper getDBOpenHelper(Context context) {
    		try {
    		    if (mDbHelper == null) {
    		        // The application context is used so that the long-lived static helper holds
    		        // no shorter-lived context.
    		        mDbHelper = new DbOpenHelper(context.getApplicationContext(), TableDefine.DB_NAME_PREFIX +".db", TableDefine.DB_VERSION);
    		    }else{
    		        // Opens a readable database just to read its file path. A helper whose file
    		        // name differs from the name is closed and replaced.
    		        String path = mDbHelper.getReadableDatabase().getPath();
    		        if(!new File(path).getName().equals(TableDefine.DB_NAME_PREFIX +".db")){
    		        	mDbHelper.close();
    		        	mDbHelper = null;
    		        	mDbHelper = new DbOpenHelper(context.getApplicationContext(), TableDefine.DB_NAME_PREFIX +".db",TableDefine.DB_VERSION);
    		        }
    		    }
    		}catch (Exception e) {
    				// On any error the current mDbHelper is returned as it stands, which is null
    				// if construction failed.
    				LogUtils.e("DbOpenHelper err", e.getMessage());
    		}
        return mDbHelper;
	}

	
}
