/*
 * Owns one lazily built SQLiteOpenHelper for the Wofang database at version 5 and one shared
 * writable handle that all DAOs use. The first getDatabase call opens the file. That open runs
 * onCreate for a new database or onUpgrade for an older version, and closeDatabase releases the
 * handle.
 */
package com.wf.wofangapp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wf.wofangapp.application.WoFangApplication;

public class DatabaseHelper extends SQLiteOpenHelper {

    // 版本号：可以自己定义
    private static final int DB_VERSION = 5;
    // 数据库名：也可以自己定义
    private static final String DB_NAME = "Wofang";
    /**
     * Prefix joined with a table name to empty that table, for example "delete from
     * HnCityHistoryTable".
     */
    private static final String CLEAR_TABLE_DATA = "delete from ";
    private static final String DROP_TABLE = "drop table if exists ";

    private static DatabaseHelper instance = null;
    private static SQLiteDatabase db = null;

    /**
     * 构造方法
     *
     * @param context      上下文
     * @param name         数据库名称
     * @param factory
     * @param version      版本号
     */
    private DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Static synchronized methods share the class lock, so concurrent first calls build only one
     * helper and one handle.
     */
    private static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            // Needs WoFangApplication.AppContext, so it must not run before the application's
            // onCreate.
            instance = new DatabaseHelper(WoFangApplication.AppContext, DB_NAME, null, DB_VERSION);
        }
        return instance;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (db == null) {
            db = getInstance().getWritableDatabase();

        }
        return db;
    }

    /**
     * The static db field is reset to null here, so getDatabase after this opens a fresh
     * handle.
     */
    public static synchronized void closeDatabase() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建相关的表
        db.execSQL(CityHistoryTable.CREATE_TABLE);
        db.execSQL(SearchHistoryTable.CREATE_TABLE);
        db.execSQL(HnCityHistoryTable.CREATE_TABLE);
    }

    /**
     * The switch falls through, so every step from oldVersion onward runs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // For example, oldVersion 2 empties HnCityHistoryTable and creates SearchHistoryTable,
        // while 3 or 4 only creates SearchHistoryTable; any other value matches no case and
        // changes nothing.
        switch (oldVersion) {
            case 1:
                db.execSQL(CityHistoryTable.CREATE_TABLE);
            case 2:
                db.execSQL(CLEAR_TABLE_DATA + HnCityHistoryTable.TABLENAME);
            case 3:
            case 4:
                db.execSQL(SearchHistoryTable.CREATE_TABLE);
                break;
        }
    }
}
